/*
 * Plain stand-in for the CC live-class SDK's DWLivePlayer (the player is not rebuilt): it keeps its
 * surface, listeners and play state; with no stream it never prepares and reports no video size.
 */
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DWLivePlayer implements IMediaPlayer {
    private Surface surface;
    private boolean playing;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnPreparedListener onPreparedListener;

    public DWLivePlayer(Context context) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void start() {
        playing = surface != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void reset() {
        playing = false;
        surface = null;
    }

    public void release() {
        reset();
        onVideoSizeChangedListener = null;
        onPreparedListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }
}
