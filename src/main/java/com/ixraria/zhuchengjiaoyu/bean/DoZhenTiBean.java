/*
 * Holds one question of a past or mock paper together with the user's answer, score, result and
 * favourite state. The option text sits in answer and the answer key in rightAnswer. Case-analysis
 * questions keep their sub-questions in topicList. The bean is Serializable and Cloneable, and
 * clone makes a shallow copy, so copies share their strings and the sub-question list.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description：<真题/模拟试卷的一道题></br>
 * 由DoZhenTiModel按题目json手动填充：answer→rightAnswer，describe→answer，
 * topicType→subjectType，topicResolve→analysisAnswer
 */
public class DoZhenTiBean implements Serializable, Cloneable {
    private int id;//题目id
    private String title;//题干（图文混排）
    private String rightAnswer;//正确答案，如"A,C"
    private int subjectType;//1单选 2多选 5案例分析
    private String answer;//json的describe：选项以"|"分隔，案例分析为案例题干
    private int state;//0未收藏 1已收藏
    private String analysisAnswer;//解析
    private String userAnswer;//用户答案
    private String imageDomain;//图片域名
    private int needExplain;//1已申请视频讲解
    private double score;//用户得分
    private int result;//0未答 1答对 2答错
    /**
     * Serializing this bean also serializes this list, so the list and its items must be
     * Serializable whenever it is set. A clone shares this same list object.
     */
    private List<CaseAnalysisItemBean> topicList;//案例分析小题
    private int parentPosition;//在整套题中的位置

    /**
     * Object.clone copies each field as it is. Primitives such as score and result become
     * independent, but changing items inside the clone's topicList also changes the original's.
     */
    @Override
    public DoZhenTiBean clone() {
        try {
            // This succeeds because the class implements Cloneable.
            return (DoZhenTiBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // This branch cannot run because the class is Cloneable. AssertionError reports it as
            // impossible, so callers need not catch a checked exception.
            throw new AssertionError(e);
        }
    }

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

    public String getAnswer() {
        return answer;
    }

    /**
     * getAnswer and getDescribe read this same field, so a value set here changes what both
     * return.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * The parser keeps the JSON "describe" in answer; for a case question it is the case text.
     */
    public String getDescribe() {
        // This returns the same field as getAnswer.
        return answer;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAnalysisAnswer() {
        return analysisAnswer;
    }

    public void setAnalysisAnswer(String analysisAnswer) {
        this.analysisAnswer = analysisAnswer;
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

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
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
