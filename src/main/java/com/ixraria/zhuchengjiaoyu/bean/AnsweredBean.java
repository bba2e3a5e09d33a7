/*
 * Holds one entry of the user's question list: id, title, ask and answer times and a read flag. It
 * is Serializable, so it can be put into an Intent or Bundle.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

/**
 * Description：<我的提问列表项（已回答/未回答）></br>
 */
public class AnsweredBean implements Serializable {
    private int id;//问题id
    private String title;//问题标题
    private String createDate;//提问时间
    private String answerDate;//回答时间
    /**
     * Two of the three values mean unread, so check read by testing for 1, not by testing for 0.
     */
    private int read;//0、2未查阅 1已查阅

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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAnswerDate() {
        return answerDate;
    }

    public void setAnswerDate(String answerDate) {
        this.answerDate = answerDate;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
