/*
 * One message in a question-and-answer thread, from a student or a teacher. It carries the author,
 * avatar, title, text, time, attached images and the question round. There are getters only.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.util.List;

/**
 * Description：<问答详情中的一条（学员提问或老师回答）></br>
 */
public class QuestionDetailBean {
    private int type;//1学员 2老师
    private String userName;//提问人/回答人
    private String headPortraitUrl;//头像
    private String title;//标题
    private String describe;//内容
    private String createDate;//时间
    /**
     * One address per attached picture; the getter returns the stored list itself.
     */
    private List<String> relatedImage;//图片地址
    private int problemNumber;//第几次提问（9次后不能追问）

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<String> getRelatedImage() {
        return relatedImage;
    }

    public int getProblemNumber() {
        return problemNumber;
    }
}
