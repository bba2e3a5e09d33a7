/*
 * Read-only description of one daily-practice question: stem, options, correct answer,
 * explanation, favourite flag and the user's earlier answer and result. It exposes getters only.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<每日一练题目></br>
 */
public class DaySubjectBean {
    private int id;//题目id
    private String title;//题干
    private String answer;//正确答案
    private int topicType;//1单选 2多选
    private String topicResolve;//解析
    /**
     * For example, four options arrive as one string containing three '|' separators.
     */
    private String describe;//选项，以"|"分隔
    private int state;//0未收藏 1已收藏
    private int result;//0未答 1答对 2答错
    private String userAnswer;//用户答案

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    public int getTopicType() {
        return topicType;
    }

    public String getTopicResolve() {
        return topicResolve;
    }

    public String getDescribe() {
        return describe;
    }

    public int getState() {
        return state;
    }

    public int getResult() {
        return result;
    }

    public String getUserAnswer() {
        return userAnswer;
    }
}
