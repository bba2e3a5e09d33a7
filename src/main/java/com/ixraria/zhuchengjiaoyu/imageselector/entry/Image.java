/*
 * Describes one image by path, time and name, plus a flag for whether the path is a network
 * address; all fields are final and set in the constructors.
 */
package com.ixraria.zhuchengjiaoyu.imageselector.entry;

import java.io.Serializable;

/**
 * 一张图片：本地文件路径或网络地址，加上时间和名称。PreviewActivity 通过 Intent 传递列表，所以可序列化。
 */
public class Image implements Serializable {

    private final String path;
    private final long time;
    private final String name;
    /** true 表示 path 是网络地址（域名 + 路径），false 表示本地文件 */
    private final boolean isNet;

    /**
     * Local-file form, so isNet is always false.
     */
    public Image(String path, long time, String name) {
        this(path, time, name, false);
    }

    public Image(String path, long time, String name, boolean isNet) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.isNet = isNet;
    }

    public String getPath() {
        return path;
    }

    public boolean isNet() {
        return isNet;
    }
}
