/*
 * Maps one page of trial lessons from JSON through Gson. The page list sits under "datas", and
 * several lesson fields use underscored keys such as media_url. Fields without an annotation, such
 * as name, viewers, time and defaultMediaImage, must match their JSON keys exactly.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description：<首页试听课程（分页）></br>
 */
public class HomeAuditionBean {
    /**
     * The page's items arrive under "datas".
     */
    @SerializedName("datas")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一节试听课程；json键与试听课程列表页解析的一致（media_url、teacher_name、image_url、media_id）
     */
    public static class DataBean {
        /**
         * Gson fills this from "media_id". Renaming the Java field leaves parsing unchanged as
         * long as the annotation stays.
         */
        @SerializedName("media_id")
        private int medIdId;//视频id
        /**
         * There is no annotation, so Gson expects the JSON key to be exactly "name".
         */
        private String name;//课程名称
        @SerializedName("teacher_name")
        private String teacherName;//讲师
        @SerializedName("image_url")
        private String imageUrl;//封面
        @SerializedName("media_url")
        private String mediaUrl;//视频地址
        /**
         * Stored as an int; the getter returns it unchanged.
         */
        private int viewers;//播放次数
        private String time;//时长
        private String defaultMediaImage;//默认视频封面

        public int getMedIdId() {
            return medIdId;
        }

        public String getName() {
            return name;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public int getViewers() {
            return viewers;
        }

        public String getTime() {
            return time;
        }

        public String getDefaultMediaImage() {
            return defaultMediaImage;
        }
    }
}
