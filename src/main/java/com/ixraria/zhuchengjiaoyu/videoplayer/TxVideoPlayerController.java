/*
 * Concrete overlay for network videos, built from one layout. It shows a cover and start button
 * while idle, hides the cover during preparation, and shows loading, error, completed or
 * mobile-network panels based on the state the player reports. Title and bottom bars are toggled
 * by taps and hide themselves five seconds after being shown during playback. Buttons and the seek
 * bar are routed to the player, and events that a page must handle, such as retry, replay, next
 * and list, go to IVideoControllerListener. play() switches the player to another video by
 * releasing it, setting the new address, and then going through the same start path as the start
 * button.
 */
package com.ixraria.zhuchengjiaoyu.videoplayer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;

import java.util.Map;

/**
 * 网络视频的控制器：封面、开始按钮、标题栏、底部进度栏（播放/暂停、时间、进度条、倍速、全屏）、
 * 缓冲、出错重试、播完重播/下一集、移动网络提示。播放事件通过 IVideoControllerListener 交给页面。
 */
public class TxVideoPlayerController extends NiceVideoPlayerController {

    /** 倍速按钮依次切换的速度 */
    private static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f};
    /** 播放时标题栏和底部栏自动隐藏的延时 */
    private static final long DISMISS_DELAY = 5000;

    private final ImageView mImage;
    private final ImageView mCenterStart;
    private final TextView mLength;
    private final LinearLayout mTop;
    private final ImageView mBack;
    private final TextView mTitle;
    private final TextView mList;
    private final LinearLayout mBottom;
    private final ImageView mRestartPause;
    private final TextView mPosition;
    private final SeekBar mSeek;
    private final TextView mDuration;
    private final TextView mSpeed;
    private final ImageView mFullScreen;
    private final View mLoading;
    private final View mError;
    private final View mCompleted;
    private final View mMobile;

    /**
     * When null, retry and replay fall back to the player's own restart logic, and next and list
     * do nothing.
     */
    private IVideoControllerListener iVideoControllerListener;
    /**
     * Tracks the bars' intended visibility. The preparing and error states hide views directly
     * without changing it, and the playing state syncs the views back to it.
     */
    private boolean mTopBottomVisible;
    /** 准备好后要跳到的位置（上次看到的地方），用过即清零 */
    private long mPlayPosition;
    /** 用户已同意用移动网络播放 */
    private boolean mContinuePlay;
    /** 这条视频还没真正播起来过 */
    private boolean mFirstPlay = true;
    /**
     * Position in SPEEDS; reset() sets it back to 0 for each new video.
     */
    private int mSpeedIndex;
    /** 页面 setUp 时给的请求头（如 Authorization），换视频时沿用 */
    private Map<String, String> mHeaders;

    /**
     * Posted with a delay and removed whenever bar visibility changes, so at most one hide is
     * pending.
     */
    private final Runnable mDismissTopBottom = () -> setTopBottomVisible(false);

    public TxVideoPlayerController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tx_video_player_controller, this, true);
        mImage = findViewById(R.id.player_image);
        mCenterStart = findViewById(R.id.player_center_start);
        mLength = findViewById(R.id.player_length);
        mTop = findViewById(R.id.player_top);
        mBack = findViewById(R.id.player_back);
        mTitle = findViewById(R.id.player_title);
        mList = findViewById(R.id.player_list);
        mBottom = findViewById(R.id.player_bottom);
        mRestartPause = findViewById(R.id.player_restart_pause);
        mPosition = findViewById(R.id.player_position);
        mSeek = findViewById(R.id.player_seek);
        mDuration = findViewById(R.id.player_duration);
        mSpeed = findViewById(R.id.player_speed);
        mFullScreen = findViewById(R.id.player_full_screen);
        mLoading = findViewById(R.id.player_loading);
        mError = findViewById(R.id.player_error);
        mCompleted = findViewById(R.id.player_completed);
        mMobile = findViewById(R.id.player_mobile);

        // The controller itself also gets the listener, so a tap anywhere on the overlay toggles
        // the bars.
        OnClickListener click = this::onViewClick;
        setOnClickListener(click);
        mCenterStart.setOnClickListener(click);
        mBack.setOnClickListener(click);
        mList.setOnClickListener(click);
        mRestartPause.setOnClickListener(click);
        mSpeed.setOnClickListener(click);
        mFullScreen.setOnClickListener(click);
        findViewById(R.id.player_retry).setOnClickListener(click);
        findViewById(R.id.player_replay).setOnClickListener(click);
        findViewById(R.id.player_next).setOnClickListener(click);
        findViewById(R.id.player_mobile_continue).setOnClickListener(click);
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mNiceVideoPlayer != null) {
                    // Only moves the time text while dragging. Example: a 600,000 ms video with
                    // max 100 at progress 25 gives 150,000 ms, shown as "02:30". Multiplying
                    // before dividing keeps the result from truncating to 0.
                    mPosition.setText(NiceUtil.formatTime(mNiceVideoPlayer.getDuration() * progress / seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the bars from hiding while the thumb is held.
                mHandler.removeCallbacks(mDismissTopBottom);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A drag while paused resumes playback before seeking to the released position.
                if (mNiceVideoPlayer.isPaused()) {
                    mNiceVideoPlayer.restart();
                }
                mNiceVideoPlayer.seekTo(mNiceVideoPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
                mHandler.postDelayed(mDismissTopBottom, DISMISS_DELAY);
            }
        });
    }

    public interface IVideoControllerListener {
        /** 播放完 */
        void playCompleted();

        /** 这条视频第一次播起来 */
        void firstPlay();

        /** 点了重新播放 */
        void replay();

        /** 点了下一集 */
        void playNext();

        void playPaused();

        void playStart();

        void playError();

        /** 出错后点了重试 */
        void clickRetry();

        /** 全屏时点了选集 */
        void openVideoListDialog();
    }

    /**
     * Replaces any earlier listener; passing null turns page callbacks off.
     */
    public void setiVideoControllerListener(IVideoControllerListener listener) {
        iVideoControllerListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 封面图，由页面加载图片
     */
    public ImageView imageView() {
        return mImage;
    }

    /**
     * 封面右下角显示的视频时长，空串则不显示
     */
    public void setLenght(String length) {
        mLength.setText(length);
        // The length badge is shown only on the idle cover; once playback has begun, setting a
        // length stores the text but keeps the badge hidden.
        mLength.setVisibility(TextUtils.isEmpty(length) || !isPlayerIdle() ? GONE : VISIBLE);
    }

    /**
     * 打开倍速按钮（系统播放器 6.0 起才支持倍速）；每条视频从 1.0 倍开始
     */
    public void setSpeed() {
        // On older devices the button stays in whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mSpeed.setVisibility(VISIBLE);
        }
    }

    /**
     * 准备好后从这个位置（毫秒）开始播
     */
    public void setPlayPositon(long position) {
        // Consumed once when the player reports PREPARED, and then cleared.
        mPlayPosition = position;
    }

    /**
     * 是否已同意用移动网络播放；为 false 时非 WiFi 下点开始先提示（设置里打开了“移动网络播放”则不提示）
     */
    public void setContinuePlay(boolean continuePlay) {
        mContinuePlay = continuePlay;
    }

    /**
     * 换成列表里的另一条视频，从它上次看到的位置播
     */
    public void startVideoListitem(CourseVideoBean bean) {
        // Passes the headers captured from the player by reset(), so switching videos keeps the
        // same request headers. The bean's getDuration() value becomes the start position.
        play(bean.getVideoTitle(), bean.getTime(), bean.getPlayUrl(), mHeaders, bean.getDuration());
    }

    /**
     * 从头重播这条视频
     */
    public void replayVideo(CourseVideoBean bean) {
        // Passing 0 skips the controller's seek. release() inside play() has already saved 0 for a
        // completed URL, so the player's own resume seek is skipped too.
        play(bean.getVideoTitle(), bean.getTime(), bean.getPlayUrl(), mHeaders, 0);
    }

    /**
     * 过 delay 毫秒隐藏标题栏和底部栏
     */
    public void hideFullScreen(int delay) {
        // Replaces any pending hide, so a later call resets the delay.
        mHandler.removeCallbacks(mDismissTopBottom);
        mHandler.postDelayed(mDismissTopBottom, delay);
    }

    /**
     * 释放当前视频（保存其位置），换上新地址并开始；网络视频带上页面给的请求头
     */
    protected void play(String title, String length, String url, Map<String, String> headers, long position) {
        // Must come first. It saves the old video's position, and its reset() captures the old
        // headers. It also returns the player to IDLE, which startPlayer needs to call start().
        mNiceVideoPlayer.release();
        setTitle(title);
        // Called after release, so the player is idle and a non-empty length shows on the cover.
        setLenght(length);
        setPlayPositon(position);
        mNiceVideoPlayer.setUp(url, headers);
        onStartClick();
    }

    /**
     * 空闲时开始，暂停/播完/出错时继续或重新打开
     */
    protected void startPlayer() {
        // start() only works from IDLE, and restart() covers paused, completed and error states.
        // Any other state is ignored by the player.
        if (mNiceVideoPlayer.isIdle()) {
            mNiceVideoPlayer.start();
        } else {
            mNiceVideoPlayer.restart();
        }
    }

    /** 点了开始 */
    protected void onStartClick() {
        // On a non-WiFi connection, the mobile-data panel is shown instead of playing unless the
        // user already agreed here or the "play" flag in the "setting" preferences is on. WiFi
        // always plays directly.
        if (!mContinuePlay && !NiceUtil.isWifiConnected(getContext())
                && !getContext().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("play", false)) {
            mCenterStart.setVisibility(GONE);
            mLength.setVisibility(GONE);
            mMobile.setVisibility(VISIBLE);
            return;
        }
        startPlayer();
    }

    /** 出错后点了重试：由页面重新取地址 */
    protected void onRetryClick() {
        // With a listener the page handles the retry; without one the player reopens the same URL
        // through restart().
        if (iVideoControllerListener != null) {
            iVideoControllerListener.clickRetry();
        } else {
            startPlayer();
        }
    }

    protected void onReplayClick() {
        if (iVideoControllerListener != null) {
            iVideoControllerListener.replay();
        } else {
            mNiceVideoPlayer.restart();
        }
    }

    protected void onNextClick() {
        if (iVideoControllerListener != null) iVideoControllerListener.playNext();
    }

    protected void onListClick() {
        if (iVideoControllerListener != null) iVideoControllerListener.openVideoListDialog();
    }

    /** 播放状态交给页面 */
    protected void notifyState(int playState) {
        if (iVideoControllerListener == null) return;
        switch (playState) {
            case NiceVideoPlayer.STATE_PLAYING:
                if (mFirstPlay) {
                    mFirstPlay = false;
                    iVideoControllerListener.firstPlay();
                }
                iVideoControllerListener.playStart();
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                iVideoControllerListener.playPaused();
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                iVideoControllerListener.playCompleted();
                break;
            case NiceVideoPlayer.STATE_ERROR:
                iVideoControllerListener.playError();
                break;
        }
    }

    private boolean isPlayerIdle() {
        return mNiceVideoPlayer == null || mNiceVideoPlayer.isIdle();
    }

    private String speedText() {
        // Float concatenation gives "1.0X", "1.25X", "1.5X" and "2.0X".
        return SPEEDS[mSpeedIndex] + "X";
    }

    private void onViewClick(View v) {
        int id = v.getId();
        if (v == this) {
            // Taps on the overlay toggle the bars only while playing or paused; they do nothing on
            // the idle cover, during loading, or after an error or completion.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused()) {
                setTopBottomVisible(!mTopBottomVisible);
            }
        } else if (id == R.id.player_center_start) {
            // The start button works only while idle; later starts go through the retry, replay or
            // continue buttons.
            if (mNiceVideoPlayer.isIdle()) onStartClick();
        } else if (id == R.id.player_back) {
            mNiceVideoPlayer.exitFullScreen();
        } else if (id == R.id.player_list) {
            onListClick();
        } else if (id == R.id.player_restart_pause) {
            if (mNiceVideoPlayer.isPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused()) {
                mNiceVideoPlayer.restart();
            }
        } else if (id == R.id.player_speed) {
            // Example: at index 3 (2x), (3 + 1) % 4 = 0, which returns to 1x.
            mSpeedIndex = (mSpeedIndex + 1) % SPEEDS.length;
            mSpeed.setText(speedText());
            mNiceVideoPlayer.setSpeed(SPEEDS[mSpeedIndex]);
        } else if (id == R.id.player_full_screen) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
        } else if (id == R.id.player_retry) {
            onRetryClick();
        } else if (id == R.id.player_replay) {
            onReplayClick();
        } else if (id == R.id.player_next) {
            onNextClick();
        } else if (id == R.id.player_mobile_continue) {
            // Remembering consent means later starts of this controller skip the prompt until
            // setContinuePlay(false).
            mContinuePlay = true;
            mMobile.setVisibility(GONE);
            startPlayer();
        }
    }

    /**
     * Any pending hide is dropped. A new one is posted only when the bars are shown during
     * playback, so bars shown while paused stay up.
     */
    private void setTopBottomVisible(boolean visible) {
        mTop.setVisibility(visible ? VISIBLE : GONE);
        mBottom.setVisibility(visible ? VISIBLE : GONE);
        mTopBottomVisible = visible;
        mHandler.removeCallbacks(mDismissTopBottom);
        if (visible && mNiceVideoPlayer != null && mNiceVideoPlayer.isPlaying()) {
            mHandler.postDelayed(mDismissTopBottom, DISMISS_DELAY);
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case NiceVideoPlayer.STATE_PREPARING:
                // Preparing hides the cover and all panels, including the bars, and shows only the
                // loading view.
                mImage.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                mLength.setVisibility(GONE);
                mError.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mMobile.setVisibility(GONE);
                mTop.setVisibility(GONE);
                mBottom.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                // Runs after the player's own seek to the saved position, so a position set
                // through play() is requested last. It is used only when strictly inside the
                // video, for example 0 < p < duration.
                if (mPlayPosition > 0 && mPlayPosition < mNiceVideoPlayer.getDuration()) {
                    mNiceVideoPlayer.seekTo(mPlayPosition);
                }
                mPlayPosition = 0;
                // The timer keeps running through pause and buffering and is stopped only by
                // error, completion or reset.
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(android.R.drawable.ic_media_pause);
                // Reapplying the current flag restores the bars after preparing hid them, and
                // restarts their auto-hide when shown.
                setTopBottomVisible(mTopBottomVisible);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(android.R.drawable.ic_media_play);
                // Pausing always shows the bars, and setTopBottomVisible posts no hide because the
                // player is not playing.
                setTopBottomVisible(true);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                mLoading.setVisibility(VISIBLE);
                mRestartPause.setImageResource(android.R.drawable.ic_media_pause);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                mLoading.setVisibility(VISIBLE);
                mRestartPause.setImageResource(android.R.drawable.ic_media_play);
                break;
            case NiceVideoPlayer.STATE_ERROR:
                cancelUpdateProgressTimer();
                // The flag is set to false first, then only the title bar is forced visible so
                // back and title stay reachable while a tap still counts as bars hidden.
                setTopBottomVisible(false);
                mTop.setVisibility(VISIBLE);
                mCenterStart.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mError.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                cancelUpdateProgressTimer();
                // One last refresh after the timer stops, so the seek bar and times show the final
                // position.
                updateProgress();
                setTopBottomVisible(false);
                mTop.setVisibility(VISIBLE);
                mImage.setVisibility(VISIBLE);
                mCompleted.setVisibility(VISIBLE);
                break;
        }
        // The page is told only after the overlay has updated, so page callbacks see the new
        // views.
        notifyState(playState);
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        boolean fullScreen = playMode == NiceVideoPlayer.MODE_FULL_SCREEN;
        // Back and list buttons exist only in full screen, where back leaves full screen.
        mBack.setVisibility(fullScreen ? VISIBLE : GONE);
        mList.setVisibility(fullScreen ? VISIBLE : GONE);
        mFullScreen.setImageResource(fullScreen ? R.drawable.player_shrink : R.drawable.player_enlarge);
    }

    @Override
    protected void reset() {
        // Headers are kept only when the player has some, so a setUp with null headers does not
        // erase the ones saved earlier.
        if (mNiceVideoPlayer.getHeaders() != null) {
            mHeaders = mNiceVideoPlayer.getHeaders();
        }
        cancelUpdateProgressTimer();
        mHandler.removeCallbacks(mDismissTopBottom);
        mTopBottomVisible = false;
        mFirstPlay = true;
        mSpeedIndex = 0;
        mSpeed.setText(speedText());
        // Also puts the player's stored speed back to 1. release() has already set IDLE, so this
        // only stores the value and does not call PlaybackParams.
        mNiceVideoPlayer.setSpeed(SPEEDS[0]);
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mPosition.setText(NiceUtil.formatTime(0));
        mDuration.setText(NiceUtil.formatTime(0));
        mRestartPause.setImageResource(android.R.drawable.ic_media_play);
        mImage.setVisibility(VISIBLE);
        mCenterStart.setVisibility(VISIBLE);
        // The length badge returns with the cover only if a length text was set.
        mLength.setVisibility(TextUtils.isEmpty(mLength.getText()) ? GONE : VISIBLE);
        mTop.setVisibility(VISIBLE);
        mBottom.setVisibility(GONE);
        mLoading.setVisibility(GONE);
        mError.setVisibility(GONE);
        mCompleted.setVisibility(GONE);
        mMobile.setVisibility(GONE);
    }

    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        // The buffer percent is scaled to the bar's max; for example 40% with max 100 gives 40.
        mSeek.setSecondaryProgress(mNiceVideoPlayer.getBufferPercentage() * mSeek.getMax() / 100);
        // A duration of 0 or less, which is what the player returns before preparation, gives
        // progress 0 and avoids dividing by zero. Example: 150,000 of 600,000 ms with max 100
        // gives 25.
        mSeek.setProgress(duration <= 0 ? 0 : (int) (position * mSeek.getMax() / duration));
        mPosition.setText(NiceUtil.formatTime(position));
        mDuration.setText(NiceUtil.formatTime(duration));
    }
}
