/*
 * One subject tab with an id and a display title. It is Serializable, so both fields are written
 * out.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description：<科目标签（TabLayout标题）></br>
 */
public class TabLayoutTitleBean implements Serializable {
    private int id;//科目id
    /**
     * The subject lists name it "subject_name".
     */
    @SerializedName("subject_name")
    private String title;//科目名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes the same field Gson fills, so a title set here replaces the parsed value.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
