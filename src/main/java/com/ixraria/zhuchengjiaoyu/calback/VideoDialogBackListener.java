/*
 * Callback from the video list dialog carrying two video beans and the chosen position.
 */
package com.ixraria.zhuchengjiaoyu.calback;

import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;

/**
 * 视频列表对话框选中视频后回调宿主 Activity
 */
public interface VideoDialogBackListener {
    void backListener(CourseVideoBean bean, CourseVideoBean backBean, int position);
}
