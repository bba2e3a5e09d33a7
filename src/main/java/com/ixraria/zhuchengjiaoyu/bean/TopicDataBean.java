/*
 * A bundle of settings handed to the practice, wrong-question, favourites and record pages. It
 * holds the page title, intent and subject ids, the bank id and its type code and name, the mode
 * flags, and the resume details. It is Serializable, so the whole bundle can be written out as one
 * object.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

/**
 * Description：<进入做题/错题收藏/做题记录页面时传递的题库参数></br>
 */
public class TopicDataBean implements Serializable {
    private String title;//页面标题
    /**
     * Read together with chapterExercise: these 1/2 codes apply only when chapterExercise is
     * false.
     */
    private int type;//1错题集 2收藏夹
    private int intentId;//意向id
    private int subjectId;//科目id
    private int topicBankId;//题库id
    /**
     * A text code here, while OldSimulationBean keeps topicBankType as an int, so the two cannot
     * be copied across directly.
     */
    private String topicBankType;//CHAPTER、OLD_EXAM、SIMULATION、DAY
    private String topicBankString;//题库类型名称
    private boolean chapterExercise;//是否章节练习（否则为错题/收藏）
    /**
     * Same 1–3 codes as OldSimulationBean.state.
     */
    private int state;//1查看答案 2重新开始 3继续做题
    /**
     * Ints default to 0, so an unset recordId, finishNum or topicId reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int recordId;//最近做题记录id
    private int finishNum;//已做题数
    private int topicId;//当前题目id

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIntentId() {
        return intentId;
    }

    public void setIntentId(int intentId) {
        this.intentId = intentId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getTopicBankId() {
        return topicBankId;
    }

    public void setTopicBankId(int topicBankId) {
        this.topicBankId = topicBankId;
    }

    public String getTopicBankType() {
        return topicBankType;
    }

    public void setTopicBankType(String topicBankType) {
        this.topicBankType = topicBankType;
    }

    public String getTopicBankString() {
        return topicBankString;
    }

    public void setTopicBankString(String topicBankString) {
        this.topicBankString = topicBankString;
    }

    public boolean isChapterExercise() {
        return chapterExercise;
    }

    public void setChapterExercise(boolean chapterExercise) {
        this.chapterExercise = chapterExercise;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
