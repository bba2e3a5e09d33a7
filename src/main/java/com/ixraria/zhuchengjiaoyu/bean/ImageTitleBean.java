/*
 * One segment of mixed text and image content, held as a text field and an image-path field with
 * plain getters and setters.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<图文混排的一段：文字或图片路径，二者只有其一></br>
 */
public class ImageTitleBean {
    private String title;//文字
    /**
     * Relative to an image domain, such as the one DoZhenTiBean keeps in imageDomain.
     */
    private String img;//图片路径（不含图片域名）

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
