/*
 * Holds one question as the practice pages use it: stem, options, correct answer, explanation and
 * type filled from the question JSON, the user's answer and result, the favourite and explain
 * flags, and, for case-analysis questions, the sub-question list. It is Serializable and can be
 * shallow-copied.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description：<章节练习/错题收藏/每日一练的一道题></br>
 * 由页面按题目json手动填充：title→subject、title，answer→rightAnswer，describe→answer、describe，
 * topicType→subjectType，topicResolve→analysisAnswer
 */
public class ChapterExerciseBean implements Serializable, Cloneable {
    private int id;//题目id
    private String subject;//题干
    private String title;//题干（案例分析的小题标题来自topicList）
    private String rightAnswer;//正确答案，如"A,C"
    private int subjectType;//1单选 2多选 5案例分析
    private String analysisAnswer;//解析
    /**
     * Despite its name this field holds the option list, and the correct key lives in rightAnswer,
     * so a user's answer is not compared with it.
     */
    private String answer;//选项，以"|"分隔
    private String describe;//选项/案例题干
    private int state;//0未收藏 1已收藏
    /**
     * The values 0, 1 and 2 match CaseAnalysisItemBean's result, so the same checks work for whole
     * questions and sub-questions.
     */
    private int result;//0未答 1答对 2答错
    private String userAnswer;//用户答案
    private String imageDomain;//图片域名
    private int needExplain;//1已申请视频讲解
    /**
     * Stays null unless setTopicList is called, so check it before iterating.
     */
    private List<CaseAnalysisItemBean> topicList;//案例分析小题
    private int parentPosition;//在整套题中的位置

    @Override
    public ChapterExerciseBean clone() {
        try {
            // super.clone copies the fields one by one, so the copy shares topicList and its
            // sub-question beans; changing a sub-question's answer through the copy also changes
            // the original.
            return (ChapterExerciseBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not reached; wrapping the error in
            // AssertionError keeps clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public String getAnalysisAnswer() {
        return analysisAnswer;
    }

    public void setAnalysisAnswer(String analysisAnswer) {
        this.analysisAnswer = analysisAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    public int getNeedExplain() {
        return needExplain;
    }

    public void setNeedExplain(int needExplain) {
        this.needExplain = needExplain;
    }

    public List<CaseAnalysisItemBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<CaseAnalysisItemBean> topicList) {
        this.topicList = topicList;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }
}
