/*
 * Base for overlays that sit on top of the video. NiceVideoPlayer links itself in through
 * setNiceVideoPlayer, then calls the abstract hooks for state changes, mode changes and reset.
 * Subclasses start and stop a progress refresh that runs every second on the main thread and calls
 * updateProgress.
 */
package com.ixraria.zhuchengjiaoyu.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * 控制器基类：盖在视频画面上，由 NiceVideoPlayer 通知播放状态和播放模式的变化，播放期间每秒刷新一次进度。
 */
public abstract class NiceVideoPlayerController extends FrameLayout {

    protected NiceVideoPlayer mNiceVideoPlayer;
    /**
     * Bound to the main looper so updateProgress and any posted UI work run on the UI thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself 1000 ms after each run, so it keeps going until cancelUpdateProgressTimer
     * removes it.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mHandler.postDelayed(this, 1000);
        }
    };

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    /**
     * Called by NiceVideoPlayer.setController before reset(), so subclasses can use the player in
     * reset.
     */
    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    /**
     * @param playState NiceVideoPlayer.STATE_*
     */
    protected abstract void onPlayStateChanged(int playState);

    /**
     * @param playMode NiceVideoPlayer.MODE_NORMAL / MODE_FULL_SCREEN
     */
    protected abstract void onPlayModeChanged(int playMode);

    /**
     * 播放器释放后回到未播放时的样子
     */
    protected abstract void reset();

    /**
     * 刷新进度条和时间
     */
    protected abstract void updateProgress();

    /**
     * Removing first ensures only one refresh chain runs, even if this is called on every prepare;
     * the first refresh runs right away.
     */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        mHandler.post(mUpdateProgress);
    }

    protected void cancelUpdateProgressTimer() {
        mHandler.removeCallbacks(mUpdateProgress);
    }
}
