/*
 * A read-only pair of one calendar day's date string and its practice state; there are no setters.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<每日一练日历上某天的做题状态></br>
 */
public class DateBean {
    private String date;//日期 yyyy-MM-dd
    private int state;//0、1、2 三种做题状态，各显示一种颜色

    public String getDate() {
        return date;
    }

    public int getState() {
        return state;
    }
}
