/*
 * Holds the id and name of the located area, read and written through plain accessors.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<定位所在地区></br>
 */
public class AreaBean {
    private int id;//地区id
    private String name;//地区名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
