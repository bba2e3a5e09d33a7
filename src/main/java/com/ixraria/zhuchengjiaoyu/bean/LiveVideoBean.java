/*
 * Describes one live broadcast as a flat record of strings and ints, each with a getter and setter
 * and no logic. It carries the same room, teacher and flower fields as LiveNoticeBean.RoomBean
 * except intention and subject, and adds date, type, ymd and allowSendFlower. Any conversion
 * between the two has to account for those differences.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

/**
 * 直播列表
 */
public class LiveVideoBean implements Serializable {

    /**
     * date and ymd are two separate strings, with no link kept between them or to liveTime.
     */
    private String date;
    /**
     * type is an int code with no range check; an unset value reads 0.
     */
    private int type;
    private String cover;
    /**
     * ccRoomId and ccId are strings beside the int roomId, and no field is derived from another.
     */
    private String ccRoomId;
    private int roomId;
    private String ccId;
    private String ymd;

    private String roomName;
    /**
     * sendFlowers, sendFlowerState and allowSendFlower are three independent ints; none is updated
     * when another changes.
     */
    private int sendFlowers;
    private String seasonName;
    private int sendFlowerState;
    /**
     * nature, liveState, templateType, speak and subscribe are int codes stored as given, and
     * nothing restricts their values.
     */
    private int nature;
    private int liveState;

    private String tag;
    private int templateType;
    private String teacherName;
    private String teacherPhoto;
    /**
     * telephone is kept as a raw string with no format check.
     */
    private String telephone;
    private int speak;
    private int subscribe;
    private int allowSendFlower;

    /**
     * liveTime stays a single unparsed string, and extracting the day or the start and end times
     * from it is left to callers.
     */
    private String liveTime;// 2020-10-13 09:05:00-10:05:00

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public int getAllowSendFlower() {
        return allowSendFlower;
    }

    public void setAllowSendFlower(int allowSendFlower) {
        this.allowSendFlower = allowSendFlower;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }

    public int getNature() {
        return nature;
    }

    public void setNature(int nature) {
        this.nature = nature;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public int getSendFlowers() {
        return sendFlowers;
    }

    public void setSendFlowers(int sendFlowers) {
        this.sendFlowers = sendFlowers;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public int getSpeak() {
        return speak;
    }

    public void setSpeak(int speak) {
        this.speak = speak;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSendFlowerState() {
        return sendFlowerState;
    }

    public void setSendFlowerState(int sendFlowerState) {
        this.sendFlowerState = sendFlowerState;
    }

}
