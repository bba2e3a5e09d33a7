/*
 * Holds one folder or paper record as plain fields, each read and written through its own getter
 * and setter, with no checks and no derived values. Nothing ties the counts together, so finishNum
 * is not kept at or below topicNum, and every field accepts any value of its type.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

public class CollectionFolderDataBean implements Serializable {

    /**
     * id : 3
     * headLine : 给卫生专业技术资格考试报考小程序用
     * title : 2019年中级临床医学检验临床化学（105期）
     * finishNum : 0
     * topicNum : 80
     * viewers : 0
     * type : 1
     */

    private int id;
    private String headLine;
    private String title;
    /**
     * finishNum and topicNum are independent counts, so a progress ratio built from them needs
     * topicNum above zero.
     */
    private int finishNum;
    private int topicNum;
    private int viewers;
    private int type;
    /**
     * easyType and topicBankType are absent from the sample block above; both read 0 until set,
     * and 0 is one of the codes listed for topicBankType.
     */
    private int easyType;
    private int topicBankType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeadLine() {
        return headLine;
    }

    public void setHeadLine(String headLine) {
        this.headLine = headLine;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public int getViewers() {
        return viewers;
    }

    public void setViewers(int viewers) {
        this.viewers = viewers;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getEasyType() {
        return easyType;
    }

    public void setEasyType(int easyType) {
        this.easyType = easyType;
    }

    /**
     * @功能描述：0看做页面  1模拟考试  2真题
     */
    public int getTopicBankType() {
        return topicBankType;
    }

    public void setTopicBankType(int topicBankType) {
        this.topicBankType = topicBankType;
    }
}
