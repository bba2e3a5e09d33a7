/*
 * Holds one banner entry as two strings, an image path and a target value, with plain accessors.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeBannerBean implements Serializable {

    /**
     * content : /static/media/banner1.6ab75d8b.png
     * url : 1
     */

    private String content;
    /**
     * Gson reads and writes this field under the JSON key url, not dataUrl.
     */
    @SerializedName("url")
    private String dataUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
