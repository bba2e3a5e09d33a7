/* Stand-in for the okserver library's Bean.EncryptionBean (not served): what a video download
 * needs to be stored in the app's protected format (see DownloadTask): whether it is a video, the
 * user id, the random filler length, that length AES-encrypted by the app, and the header length
 * (offset) that precedes the filler. */
package com.lzy.okserver.Bean;

import java.io.Serializable;

public class EncryptionBean implements Serializable {
    private boolean video;
    private Integer userId;
    private int random;
    private String aesRandom;
    private int offset;

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    /** Boxed: callers compare it with equals. */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRandom() {
        return random;
    }

    public void setRandom(int random) {
        this.random = random;
    }

    public String getAesRandom() {
        return aesRandom;
    }

    public void setAesRandom(String aesRandom) {
        this.aesRandom = aesRandom;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
