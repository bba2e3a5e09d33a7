/*
 * Carries a question or follow-up being submitted: type, title, description, category id and tags,
 * plus images, either as local file paths still to upload or as uploaded keys with their sizes.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.util.List;

/**
 * Description：<提交提问/追问的内容></br>
 */
public class AskQuestionBean {
    private int problemsType;//问题类型
    private String title;//标题
    private String describe;//描述
    /**
     * Several tags are joined into one string with commas; for example, tags "A" and "B" become
     * "A,B".
     */
    private String tag;//标签，逗号分隔
    private int category;//课程分类id
    /**
     * Holds images still on the device; picList holds those that already have a storage key, so
     * the two lists describe different stages.
     */
    private List<String> file;//本地图片路径
    private List<Pic> picList;//已上传的图片

    public int getProblemsType() {
        return problemsType;
    }

    public void setProblemsType(int problemsType) {
        this.problemsType = problemsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public List<String> getFile() {
        return file;
    }

    public void setFile(List<String> file) {
        this.file = file;
    }

    public List<Pic> getPicList() {
        return picList;
    }

    public void setPicList(List<Pic> picList) {
        this.picList = picList;
    }

    /**
     * 已上传图片：七牛key与文件大小（字节）
     */
    public static class Pic {
        private String key;
        private long size;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
