/*
 * Describes one course video as display strings, URLs, play and download state, and a download
 * callback, each held in a field behind a getter and setter, on top of whatever EncryptionBean
 * carries. The five-argument constructor fills only the image URL, title, teacher, id and download
 * flag, leaving the rest at null, 0 or false. equals decides identity by title alone, and toString
 * prints only part of the state.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import com.lzy.okserver.Bean.EncryptionBean;
import com.ixraria.zhuchengjiaoyu.calback.AbstractDownloadCallBack;

import java.io.Serializable;

public class CourseVideoBean extends EncryptionBean implements Serializable {
    private String videoImgUrl; //视频图片的url
    private String videoTitle;  //视频的标题
    private String videoTeacher; //视频的讲师名字
    private String videoPlayNum; //视频被播放数量
    private String videoUrl;  //视频的播放地址
    private String time;   //视频的时间长度
    private int id;     //视频id
    private long duration; //视频时长
    private String playUrl; //播放url地址
    private String fatherName; //父布局名字
    private String downloadUrl; //下载视频的地址
    /**
     * The callback is set through setDownloadListener rather than a setter named after the field,
     * and getListener returns that same reference.
     */
    private AbstractDownloadCallBack listener; //下载文件监听器
    private int isPlaying;
    private boolean isExpanding;//是否在扩大
    private int watchProgress;
    private int media_status;//播放状态 0不可用 1正常 2默认视频
    private String defaultMediaImage;
    private int progress;   //下载进度
    private int download;   //能否下载

    public int getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }


    public boolean isExpanding() {
        return isExpanding;
    }

    public void setExpanding(boolean expanding) {
        isExpanding = expanding;
    }

    public int getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(int watchProgress) {
        this.watchProgress = watchProgress;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoTeacher() {
        return videoTeacher;
    }

    public void setVideoTeacher(String videoTeacher) {
        this.videoTeacher = videoTeacher;
    }

    public String getVideoPlayNum() {
        return videoPlayNum;
    }

    public void setVideoPlayNum(String videoPlayNum) {
        this.videoPlayNum = videoPlayNum;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Every field not passed here, videoUrl and playUrl included, stays null or zero until a
     * setter runs.
     */
    public CourseVideoBean(String videoImgUrl, String videoTitle, String videoTeacher, int id, int download) {
        this.videoImgUrl = videoImgUrl;
        this.videoTitle = videoTitle;
        this.videoTeacher = videoTeacher;
        this.id = id;
        this.download = download;
    }

    /**
     * This leaves videoTitle null, so equals must not be called on such an object before
     * setVideoTitle.
     */
    public CourseVideoBean() {
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloadListener(AbstractDownloadCallBack listener) {
        this.listener = listener;
    }

    public AbstractDownloadCallBack getListener() {
        return listener;
    }

    public int getMedia_status() {
        return media_status;
    }

    public void setMedia_status(int media_status) {
        this.media_status = media_status;
    }

    public String getDefaultMediaImage() {
        return defaultMediaImage;
    }

    public void setDefaultMediaImage(String defaultMediaImage) {
        this.defaultMediaImage = defaultMediaImage;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    /**
     * Only ten fields appear: fatherName, downloadUrl, the play and expand flags, both progress
     * values, media_status, defaultMediaImage and download are left out, and the listener is
     * printed through its own toString.
     */
    @Override
    public String toString() {
        return "CourseVideoBean{" +
                "videoImgUrl='" + videoImgUrl + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoTeacher='" + videoTeacher + '\'' +
                ", videoPlayNum='" + videoPlayNum + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", time='" + time + '\'' +
                ", id=" + id +
                ", duration=" + duration +
                ", playUrl='" + playUrl + '\'' +
                ", listener=" + listener +
                '}';
    }

    /**
     * Two beans count as equal when obj is an instance of this object's runtime class and their
     * titles match. Ids and URLs are ignored, so beans with ids 1 and 2 and the same title are
     * equal. A null obj fails isInstance and gives false. The check is one-way: a base instance
     * can equal a subclass instance with the same title, but not the reverse.
     */
    @Override
    public boolean equals(Object obj) {
        //如果另一个类继承自CourseVideoBean，就需要下面的验证
        if (!this.getClass().isInstance(obj)) {
            return false;
        }
        CourseVideoBean videoBean = (CourseVideoBean) obj;
        // This object's videoTitle must be non-null here or the call throws NullPointerException;
        // a null title on the other bean only gives false.
        return videoTitle.equals(videoBean.getVideoTitle());
    }
}
