/* Stand-in for the okgo library's model.Progress (not served): the state of one download (tag,
 * url, where the file goes, sizes, fraction, speed, status, error and two caller extras), as kept
 * by DownloadManager and reported to download listeners and FileCallback. */
package com.lzy.okgo.model;

import com.lzy.okgo.request.base.Request;

import java.io.File;

public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    /** Bytes per second. */
    public long speed;
    public volatile int status = NONE;
    public Throwable exception;
    public Object extra1;
    public Object extra2;
    /** The request that (re)starts the download. */
    @SuppressWarnings("rawtypes")
    public Request<File, ? extends Request> request;

    private long lastTime;
    private long lastSize;

    /** Counts n more bytes written; returns true when a progress report is due (every 300 ms). */
    public boolean addBytes(long n) {
        long now = System.nanoTime() / 1000000;
        if (lastTime == 0) {
            lastTime = now;
            lastSize = currentSize;
        }
        currentSize += n;
        fraction = totalSize > 0 ? Math.min(1f, (float) currentSize / totalSize) : 0f;
        if (now - lastTime < 300) return false;
        // Speed is the rate over this one interval; okgo's Progress averages it over the last
        // several intervals.
        speed = (currentSize - lastSize) * 1000 / (now - lastTime);
        lastTime = now;
        lastSize = currentSize;
        return true;
    }
}
