/*
 * Wraps one live-time string, unparsed, in a serializable object with a getter and a setter.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

/**
 * Description：<直播日期对象></br>
 */
public class LiveDateBean implements Serializable{
    private String liveTime;

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }
}
