/*
 * Holds a new-version record: download URL, force-update flag, update notes and version number,
 * each a plain String read and written through getters and setters.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<新版本信息></br>
 * The getters are for the home screen's update dialog (HomeContract's getVersionSuccess).
 */
public class VersionBean {
    private String url;//安装包下载地址
    /**
     * Typed as String, not boolean, so reading it as a yes/no flag means comparing its text.
     */
    private String forceUpdate;//是否强制更新
    private String updateLog;//更新说明
    private String versionNo;//版本号

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
