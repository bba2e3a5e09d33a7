/*
 * Sends informational messages to the Android log under one fixed tag, so every player class logs
 * into the same filterable stream.
 */
package com.ixraria.zhuchengjiaoyu.videoplayer;

import android.util.Log;

/**
 * 播放器及各页面共用的日志输出
 */
public class LogUtil {

    private static final String TAG = "NiceVideoPlayer";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
