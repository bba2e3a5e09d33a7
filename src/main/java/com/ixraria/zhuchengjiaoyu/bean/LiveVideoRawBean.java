/*
 * Raw live-room list: date groups read from the JSON key "datas", each holding a date and that
 * day's rooms as LiveVideoBean items.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description：<直播列表原始数据：按日期分组的直播间></br>
 */
public class LiveVideoRawBean {
    /**
     * The date groups arrive under "datas".
     */
    @SerializedName("datas")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 某一天的直播间
     */
    public static class DataBean {
        private String date;//日期
        /**
         * getRoom returns this stored list itself, so edits to it change this bean.
         */
        private List<LiveVideoBean> room;//当天的直播间

        public String getDate() {
            return date;
        }

        public List<LiveVideoBean> getRoom() {
            return room;
        }
    }
}
