/*
 * One system notice as listed to the user: id, send time, title, body, detail address, type string
 * and read flag, plus a separate selection flag used while editing. Every field has a setter.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<系统消息></br>
 */
public class SystemMsgBean {
    private int id;//消息id
    private String time;//发送时间
    private String title;//标题
    private String content;//内容
    private String url;//详情地址
    private String messageType;//消息类型
    /**
     * Kept apart from check, so selecting a message for editing leaves its read state unchanged.
     */
    private boolean readOrNot;//是否已读
    private boolean check;//编辑时是否选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public boolean isReadOrNot() {
        return readOrNot;
    }

    public void setReadOrNot(boolean readOrNot) {
        this.readOrNot = readOrNot;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
