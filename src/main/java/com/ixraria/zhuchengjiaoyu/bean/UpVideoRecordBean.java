/*
 * One viewing-progress report for a lesson video. It holds the position reached, the video and
 * chapter ids, and a watching or finished status, all set through setters.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<上传的视频观看记录></br>
 */
public class UpVideoRecordBean {
    /**
     * A long count of milliseconds; for example, 90,000 means 1 minute 30 seconds into the video.
     */
    private long duration;//观看位置（毫秒）
    private int mediaId;//视频id
    private int chapterId;//章节id
    private int status;//1观看中 2已看完

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
