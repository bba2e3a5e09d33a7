/*
 * Groups live rooms under one date: the outer object pairs a date string with a list of RoomBean
 * entries. Each RoomBean is a flat set of room, teacher, flower and state fields behind getters
 * and setters. No method validates, sorts or parses anything, so the date string and each room's
 * liveTime are kept exactly as set, and nothing checks that they agree.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description：<直播数据对象></br>
 */
public class LiveNoticeBean implements Serializable {

    private String date;
    /**
     * room is null until setRoom runs. setRoom keeps the caller's list reference and getRoom hands
     * back that same list, so edits made through either side show in the other.
     */
    private List<RoomBean> room;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<RoomBean> getRoom() {
        return room;
    }

    public void setRoom(List<RoomBean> room) {
        this.room = room;
    }

    /**
     * A single live room entry. It is static so Gson can build it without an outer instance. The
     * class implements Serializable itself.
     */
    public static class RoomBean implements Serializable {

        /**
         * ccRoomId is a string and roomId an int; they are separate fields, and nothing keeps one
         * in step with the other or with ccId.
         */
        private String ccRoomId;
        private int roomId;
        private String roomName;
        private int speak;
        private String teacherName;
        private String teacherPhoto;
        private String intention;
        private String cover;
        /**
         * sendFlowers and sendFlowerState are independent ints, and setting one never changes the
         * other.
         */
        private int sendFlowers;
        private int sendFlowerState;
        private String seasonName;
        private int nature;
        /**
         * liveState, nature, speak and templateType are int codes with no range checks, so any int
         * is accepted and an unset field reads 0.
         */
        private int liveState;
        /**
         * telephone, like the other string fields, is stored as given with no format check and
         * reads null when unset.
         */
        private String telephone;
        private int templateType;
        private String tag;
        private String subject;
        /**
         * liveTime is a raw string, as is the outer date field, and splitting it into times is
         * left to callers.
         */
        private String liveTime;
        private String ccId;
        /**
         * subscribe is an int, not a boolean, so a caller toggling it writes the code it wants
         * directly.
         */
        private int subscribe;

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

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public int getSendFlowerState() {
            return sendFlowerState;
        }

        public void setSendFlowerState(int sendFlowerState) {
            this.sendFlowerState = sendFlowerState;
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

        public String getIntention() {
            return intention;
        }

        public void setIntention(String intention) {
            this.intention = intention;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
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

        public int getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(int subscribe) {
            this.subscribe = subscribe;
        }
    }
}
