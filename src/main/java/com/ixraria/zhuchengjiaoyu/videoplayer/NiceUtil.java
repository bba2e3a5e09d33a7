/*
 * Stateless static helpers for the player classes. They find the hosting Activity of a Context,
 * format millisecond times for display, check for a WiFi connection, and read or write three
 * private SharedPreferences files. The play-position file is keyed by playback URL, the duration
 * file by video title, and the cover file by folder name; each lookup returns 0 or "" when there
 * is no record.
 */
package com.ixraria.zhuchengjiaoyu.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * 播放器工具：时间格式化、网络判断，以及存在 SharedPreferences 里的播放位置、视频总时长和视频封面。
 */
public class NiceUtil {

    private static final String PLAY_POSITION = "nice_video_play_position";
    private static final String VIDEO_DURATION = "nice_video_duration";
    private static final String VIDEO_IMG_URL = "video_img";

    /**
     * 从 Context 一层层往外找到所在的 Activity，找不到返回 null
     */
    public static Activity scanForActivity(Context context) {
        // Walks the getBaseContext() chain. The loop ends at the first context that is not a
        // ContextWrapper, and that case falls through to null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 毫秒格式化成 mm:ss，满一小时为 HH:mm:ss；负数或超过一天显示 00:00
     */
    public static String formatTime(long milliseconds) {
        // The upper bound is exactly one day in milliseconds (86,400,000), so that value and
        // anything above it format as "00:00", the same as zero or a negative value.
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        // Example: 3,725,000 ms gives 3725 s, which is 5 seconds, 62 % 60 = 2 minutes and 1 hour,
        // so the result is "01:02:05". 65,000 ms has no hours and gives "01:05". Locale.US keeps
        // the digits ASCII.
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 当前连的是否是 WiFi
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both end as false, so a device with no connection
        // is treated like mobile data.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 按播放地址保存播放到的位置（毫秒），播完时存 0
     */
    public static void savePlayPosition(Context context, String url, long position) {
        // apply() writes asynchronously, so a read straight after sees the in-memory value even
        // before it reaches disk.
        context.getSharedPreferences(PLAY_POSITION, Context.MODE_PRIVATE).edit().putLong(url, position).apply();
    }

    /**
     * 取出该播放地址上次播放到的位置，没有记录为 0
     */
    public static long getSavedPlayPosition(Context context, String url) {
        return context.getSharedPreferences(PLAY_POSITION, Context.MODE_PRIVATE).getLong(url, 0);
    }

    /**
     * 按视频标题保存视频总时长（毫秒）
     */
    public static void saveVideoDuration(Context context, String title, long duration) {
        context.getSharedPreferences(VIDEO_DURATION, Context.MODE_PRIVATE).edit().putLong(title, duration).apply();
    }

    public static long getVideoDuration(Context context, String title) {
        return context.getSharedPreferences(VIDEO_DURATION, Context.MODE_PRIVATE).getLong(title, 0);
    }

    /**
     * 课程文件夹对应的封面地址，没有记录为空串
     */
    public static String getVideoImgUrl(Context context, String name) {
        return context.getSharedPreferences(VIDEO_IMG_URL, Context.MODE_PRIVATE).getString(name, "");
    }
}
