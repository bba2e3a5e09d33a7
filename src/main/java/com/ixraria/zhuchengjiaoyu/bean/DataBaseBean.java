/*
 * Describes one downloadable document: its id, its title, a download address, its byte size and a
 * progress value that the setters let download code update in place.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

/**
 * Description：<资料（可下载的pdf）></br>
 * Serializable: a download task keeps it as its extra.
 */
public class DataBaseBean implements Serializable {
    private int id;//资料id
    private String title;//资料名称，也是下载任务的tag
    private String url;//下载地址
    /**
     * Held as a long, so sizes beyond the int range of about 2.1 GB still fit.
     */
    private long size;//文件大小（字节）
    /**
     * The setter stores the value as given; keeping it within 0–100 is the caller's job.
     */
    private int progress;//下载进度 0-100

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
