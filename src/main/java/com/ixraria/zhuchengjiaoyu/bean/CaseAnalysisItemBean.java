/*
 * Describes one sub-question of a case-analysis question: stem, options, correct answer,
 * explanation, type and full score, plus the user's answer, result and score. itemType is kept
 * apart from topicType so the multi-type list can pick a row layout per item.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Description：<案例分析题的小题（题目json中的topicList）></br>
 * itemType 由页面按 topicType 设置：1 单选，2 多选，11/22 图片单选/多选，4 问答
 */
public class CaseAnalysisItemBean implements MultiItemEntity, Serializable {
    private int id;//小题id
    private String title;//小题题干（图文混排）
    /**
     * String.split takes a regex, so splitting these options needs the bar escaped as "\\|"; for
     * example, "A.x|B.y" then gives two options.
     */
    private String describe;//选项，以"|"分隔；问答题为空
    private String answer;//正确答案，如"A,C"
    private String topicResolve;//解析（图文混排）
    private int topicType;//1单选 2多选 4问答
    private double topicScore;//小题满分
    private String userAnswer;//用户答案
    private int result;//0未答 1答对 2答错
    private double score;//用户得分
    private int parentId;//所属大题id
    /**
     * Set by the page from topicType; for example, an image single-choice item gets 11 while its
     * topicType stays 1.
     */
    private int itemType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTopicResolve() {
        return topicResolve;
    }

    public int getTopicType() {
        return topicType;
    }

    public double getTopicScore() {
        return topicScore;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
