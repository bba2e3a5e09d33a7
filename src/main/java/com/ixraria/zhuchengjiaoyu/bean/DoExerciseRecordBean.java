/*
 * Carries one answered or skipped question for submission as practice history: the bank and its
 * type, the question, the user's answer, a result code, a record state and a score. Every field
 * has a setter, so the caller builds it field by field.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<提交的一条做题记录></br>
 */
public class DoExerciseRecordBean {
    private int topicBankId;//题库id
    private int topicBankType;//题库类型
    private int topicId;//题目id
    private String answer;//用户答案，未答为空串
    private int result;//0未答 1答对 2答错
    private int state;//记录状态
    /**
     * A double, so partial marks such as 1.5 fit.
     */
    private double score;//得分

    public int getTopicBankId() {
        return topicBankId;
    }

    public void setTopicBankId(int topicBankId) {
        this.topicBankId = topicBankId;
    }

    public int getTopicBankType() {
        return topicBankType;
    }

    public void setTopicBankType(int topicBankType) {
        this.topicBankType = topicBankType;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
