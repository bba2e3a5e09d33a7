package com.ixraria.zhuchengjiaoyu.calback;

/**
 * 下载文件监听器（CourseVideoBean 持有，运行时设置，不参与解析）
 */
public abstract class AbstractDownloadCallBack {
}
