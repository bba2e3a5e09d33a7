/*
 * Holds one live-room chat message: sender id, name and avatar, private and own-message flags,
 * text and time. itemType picks the row layout in the multi-type chat list.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description：<直播间聊天消息></br>
 * itemType：0 别人的消息，1 自己的消息，2 送花消息
 */
public class ChatEntity implements MultiItemEntity {
    private String userId;//发送者id
    private String userName;//发送者名称
    private String userAvatar;//发送者头像
    private boolean isPrivate;//是否私聊
    private boolean isPublisher;//是否自己发送
    private String msg;//消息内容
    private String time;//消息时间
    /**
     * getItemType reads only this field, not isPublisher, so an own message gets the own-message
     * row only if itemType is also set to 1.
     */
    private int itemType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setPublisher(boolean isPublisher) {
        this.isPublisher = isPublisher;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
