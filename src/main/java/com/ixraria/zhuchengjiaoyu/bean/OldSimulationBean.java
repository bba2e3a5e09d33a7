/*
 * One paper card in the lists of past exams, mock papers and online tests. It combines facts about
 * the paper (year, number of questions, difficulty, average score, number of takers) with the
 * user's own progress. State codes choose what opening the card leads to. Every field has a
 * setter, so list code can build or adjust the card.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

/**
 * Description：<历年真题/模拟试卷/在线测试的一套试卷></br>
 */
public class OldSimulationBean implements Serializable {
    private int id;//题库id
    private String title;//试卷名称
    private String headLine;//年份（json的year）
    private int topicNum;//总题数
    private int rightNum;//做对题数
    /**
     * Progress is finishNum out of topicNum; for example, 12 of 40 done leaves 28 to go.
     */
    private int finishNum;//已做题数
    private int viewers;//做题人数
    private int easyType;//难度（星数）
    private int score;//人均得分
    /**
     * A double, so a personal score such as 72.5 fits, while the average in score is whole points.
     */
    private double userScore;//用户得分
    /**
     * For example, 3,600 means one hour spent so far.
     */
    private int duration;//已用时长（秒）
    private int topicBankState;//0未开始，其它为已做过
    private int topicBankType;//题库类型
    private String type;//OLD_EXAM 或 SIMULATION
    private int recordId;//最近做题记录id
    /**
     * Uses the same 1–3 codes as TopicDataBean.state.
     */
    private int state;//1查看解析 2重新开始 3继续做题
    private boolean homeTest;//是否免费在线测试

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadLine() {
        return headLine;
    }

    public void setHeadLine(String headLine) {
        this.headLine = headLine;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getViewers() {
        return viewers;
    }

    public void setViewers(int viewers) {
        this.viewers = viewers;
    }

    public int getEasyType() {
        return easyType;
    }

    public void setEasyType(int easyType) {
        this.easyType = easyType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double getUserScore() {
        return userScore;
    }

    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTopicBankState() {
        return topicBankState;
    }

    public void setTopicBankState(int topicBankState) {
        this.topicBankState = topicBankState;
    }

    public int getTopicBankType() {
        return topicBankType;
    }

    public void setTopicBankType(int topicBankType) {
        this.topicBankType = topicBankType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isHomeTest() {
        return homeTest;
    }

    public void setHomeTest(boolean homeTest) {
        this.homeTest = homeTest;
    }
}
