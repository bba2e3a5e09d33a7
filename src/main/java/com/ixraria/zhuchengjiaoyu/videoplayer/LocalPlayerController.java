package com.ixraria.zhuchengjiaoyu.videoplayer;

import android.content.Context;

import com.lzy.okserver.CodeUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;

import java.io.File;

/**
 * 已下载视频的控制器：界面同 TxVideoPlayerController，视频经本机服务（127.0.0.1，端口 R.string.k4）播放，
 * 点开始时先交给页面检查文件（ILocalControllerListener.startPlay），页面再调 startPaly 开始。
 */
public class LocalPlayerController extends TxVideoPlayerController {

    private ILocalControllerListener localControllerListener;

    public LocalPlayerController(Context context) {
        super(context);
    }

    public interface ILocalControllerListener {
        /** 点了开始，页面检查文件后调 startPaly */
        void startPlay();

        /** 全屏时点了选集 */
        void openVideoListDialog();

        /** 点了重新播放 */
        void replay();

        /** 点了下一集 */
        void playNext();

        void LocalPlayPause();

        void localPlayStart();
    }

    public void setLocalControllerListener(ILocalControllerListener listener) {
        localControllerListener = listener;
    }

    /**
     * 开始播放（空闲时开始，出错或播完后重新打开）
     */
    public void startPaly() {
        startPlayer();
    }

    /**
     * 显示出错界面（如文件不存在、本地服务启动失败），可在任意线程调用
     */
    public void playError() {
        mHandler.post(() -> onPlayStateChanged(NiceVideoPlayer.STATE_ERROR));
    }

    /**
     * 换成另一个已下载视频，从该地址上次保存的位置播
     */
    @Override
    public void startVideoListitem(CourseVideoBean bean) {
        String name = new File(bean.getVideoUrl()).getName();
        play(name, "", "http://127.0.0.1:" + getResources().getString(R.string.k4) + "/" + CodeUtils.string2Unicode(name), null, 0);
    }

    /**
     * 播完后重播（播完时保存的位置是 0，所以从头开始）
     */
    @Override
    public void replayVideo(CourseVideoBean bean) {
        startVideoListitem(bean);
    }

    @Override
    protected void onStartClick() {
        if (localControllerListener != null) {
            localControllerListener.startPlay();
        } else {
            startPaly();
        }
    }

    @Override
    protected void onRetryClick() {
        onStartClick();
    }

    @Override
    protected void onReplayClick() {
        if (localControllerListener != null) {
            localControllerListener.replay();
        } else {
            startPaly();
        }
    }

    @Override
    protected void onNextClick() {
        if (localControllerListener != null) localControllerListener.playNext();
    }

    @Override
    protected void onListClick() {
        if (localControllerListener != null) localControllerListener.openVideoListDialog();
    }

    @Override
    protected void notifyState(int playState) {
        if (localControllerListener == null) return;
        if (playState == NiceVideoPlayer.STATE_PLAYING) {
            localControllerListener.localPlayStart();
        } else if (playState == NiceVideoPlayer.STATE_PAUSED) {
            localControllerListener.LocalPlayPause();
        }
    }
}
