/*
 * One area option for the exam calendar: an id and a display name, both settable.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<考试日历的地区（省市）></br>
 */
public class ProvinceBean {
    private int areaId;//地区id
    private String areaName;//地区名称

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
