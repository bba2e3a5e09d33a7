/*
 * One subject in the live page's filter, with an id, a name and a selected flag. The id has no
 * setter, so it is only read.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<直播页按科目筛选的科目></br>
 */
public class LiveCourseBean {
    private int id;//科目id，0为"全部"
    private String subjectName;//科目名称
    /**
     * Flipped through setCheck to mark which filter entry is chosen.
     */
    private boolean check;//是否选中

    public int getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
