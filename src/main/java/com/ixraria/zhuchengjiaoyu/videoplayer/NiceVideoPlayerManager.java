/*
 * Process-wide holder of the single player currently in use. A player registers itself on start,
 * and registering a different one releases the previous one first. Pages use the holder to resume
 * a paused player, release it, and let the back key leave full screen before the page handles it.
 */
package com.ixraria.zhuchengjiaoyu.videoplayer;

/**
 * 记住当前正在用的播放器（同一时间只有一个），供页面恢复、释放和处理返回键。
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    /**
     * Created lazily; synchronized so concurrent first calls still share one instance.
     */
    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    /**
     * 播放器开始播放时登记自己；换了播放器就先释放旧的
     */
    void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        // start() calls this every time, so the identity check keeps a player from releasing
        // itself when it starts again.
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    /**
     * 暂停中的播放器继续播放
     */
    public void resumeNiceVideoPlayer() {
        if (mVideoPlayer != null && mVideoPlayer.isPaused()) {
            mVideoPlayer.restart();
        }
    }

    /**
     * Safe to call repeatedly; after the first call nothing is held.
     */
    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    /**
     * 返回键：全屏时退出全屏并返回 true（页面不再处理），否则返回 false
     */
    public boolean onBackPressd() {
        // True only when the player was in full screen and leaving it succeeded, which needs an
        // Activity to be found.
        return mVideoPlayer != null && mVideoPlayer.isFullScreen() && mVideoPlayer.exitFullScreen();
    }
}
