/*
 * Plays one URL with Android's MediaPlayer and shows it on a TextureView inside a black container,
 * with the controller overlay above it. start() registers with NiceVideoPlayerManager, builds the
 * player and view, and prepares asynchronously. MediaPlayer callbacks then move an int state
 * machine, and every state change is pushed to the controller. For full screen the container, not
 * this view, is moved into the Activity's content view. release() saves the position under the URL
 * so that the next prepare of the same URL can seek back to it. It then returns the player to
 * IDLE, the only state in which start() works again.
 */
package com.ixraria.zhuchengjiaoyu.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

/**
 * 视频播放器：一个 FrameLayout，里面的容器放着显示画面的 TextureView 和盖在上面的控制器，
 * 用系统的 MediaPlayer 播放；全屏时把容器挪到 Activity 的 content 里并横屏。
 */
public class NiceVideoPlayer extends FrameLayout {

    /**
     * State codes passed to NiceVideoPlayerController.onPlayStateChanged; IDLE means no
     * MediaPlayer exists.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /** 播放中缓冲 */
    public static final int STATE_BUFFERING_PLAYING = 5;
    /** 暂停时缓冲 */
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /**
     * Mode codes passed to onPlayModeChanged; they are numbered apart from the states so the two
     * cannot be confused.
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;

    /**
     * The container is created once and reused. Both the TextureView and the controller live
     * inside it, so moving it for full screen carries the picture and the overlay together.
     */
    private final Context mContext;
    private final FrameLayout mContainer;
    private NiceVideoPlayerController mController;
    private VideoTextureView mTextureView;
    /**
     * Kept across full-screen moves and handed back to the TextureView when it is reattached; only
     * release() frees it and clears it to null.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private int mPlayerType;
    /**
     * Changed through setState() so the controller is notified. release() sets IDLE directly and
     * calls the controller's reset() instead.
     */
    private int mCurrentState = STATE_IDLE;
    private int mCurrentMode = MODE_NORMAL;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mBufferPercentage;
    private boolean mContinueFromLastPosition = true;
    private float mSpeed = 1f;
    /**
     * Set from window visibility. The prepared callback reads it to decide between starting and
     * ending in PAUSED.
     */
    private boolean mWindowHidden;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * The container fills this view; in normal mode it is the only child, and enterFullScreen
     * takes it out again.
     */
    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 页面传入的内核类型（111 网络视频，222 本地视频）。两种都由系统 MediaPlayer 播放，这里只记下。
     */
    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    /**
     * @param url     播放地址
     * @param headers 请求头，可以为 null
     */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * setNiceVideoPlayer must come before reset(), because the controller's reset reads the
     * player. Reporting the current mode afterwards lets a controller set during full screen draw
     * its full-screen buttons.
     */
    public void setController(NiceVideoPlayerController controller) {
        if (mController != null) {
            mController.reset();
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.setNiceVideoPlayer(this);
        mController.reset();
        mContainer.addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mController.onPlayModeChanged(mCurrentMode);
    }

    /**
     * 准备好后是否从该地址上次保存的位置接着播，默认是
     */
    public void continueFromLastPosition(boolean continueFromLastPosition) {
        mContinueFromLastPosition = continueFromLastPosition;
    }

    /**
     * 倍速，Android 6.0 起生效；暂停时设置的倍速在继续播放时生效
     */
    void setSpeed(float speed) {
        // In other states the speed is only stored. The prepared callback applies it when it is
        // not 1, and restart() applies it on resume.
        mSpeed = speed;
        if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_BUFFERING_PLAYING) {
            applySpeed();
        }
    }

    /**
     * 只有空闲时能开始：建 MediaPlayer 和 TextureView，异步准备，准备好后自动播放
     */
    public void start() {
        if (mCurrentState != STATE_IDLE) {
            LogUtil.i("NiceVideoPlayer只有在空闲状态时才能start，当前状态：" + mCurrentState);
            return;
        }
        // Registering first lets the manager release any other player that is playing before this
        // one takes audio focus.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        // Saving 0 on completion makes the next open of this URL start from the beginning rather
        // than near the end.
        mMediaPlayer.setOnCompletionListener(mp -> {
            mContainer.setKeepScreenOn(false);
            NiceUtil.savePlayPosition(mContext, mUrl, 0);
            setState(STATE_COMPLETED);
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and the state stays ERROR.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogUtil.i("NiceVideoPlayer onError what=" + what + " extra=" + extra);
            mContainer.setKeepScreenOn(false);
            setState(STATE_ERROR);
            return true;
        });
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> mTextureView.adaptVideoSize(width, height));
        // The TextureView goes in at index 0, under the controller. Its surface usually arrives
        // later, in onSurfaceTextureAvailable, which attaches it to the player then.
        mTextureView = new VideoTextureView(mContext);
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        mContainer.addView(mTextureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        openMediaPlayer();
    }

    /**
     * Shared by start() and by restart() after a completion or error; in the second case the
     * MediaPlayer has just been reset() so that setDataSource is legal again.
     */
    private void openMediaPlayer() {
        mContainer.setKeepScreenOn(true);
        mBufferPercentage = 0;
        try {
            mMediaPlayer.setDataSource(mContext, Uri.parse(mUrl), mHeaders);
            // On the first start the surface is usually still null. The surface listener attaches
            // it once the TextureView is laid out, and prepareAsync does not need it.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            LogUtil.i("NiceVideoPlayer打开播放地址出错：" + mUrl + " " + e);
            mContainer.setKeepScreenOn(false);
            setState(STATE_ERROR);
        }
    }

    /**
     * Runs once per prepare. If the window was hidden meanwhile, playback is not started and the
     * state ends as PAUSED; resumeNiceVideoPlayer later picks that up through restart().
     */
    private final MediaPlayer.OnPreparedListener mOnPreparedListener = mp -> {
        boolean hidden = mWindowHidden;
        if (!hidden) {
            mp.start();
            if (mSpeed != 1f) {
                applySpeed();
            }
        }
        if (mContinueFromLastPosition) {
            long position = NiceUtil.getSavedPlayPosition(getContext(), mUrl);
            // The seek is used only when the saved value is strictly inside the video. A stored 0,
            // for example after completion, skips it.
            if (position > 0 && position < mp.getDuration()) {
                mp.seekTo((int) position);
            }
        }
        // PREPARED is reported before PLAYING or PAUSED so the controller can seek and start its
        // progress timer before it reacts to the playing state.
        setState(STATE_PREPARED);
        setState(hidden ? STATE_PAUSED : STATE_PLAYING);
    };

    private final MediaPlayer.OnInfoListener mOnInfoListener = (mp, what, extra) -> {
        // The buffering state keeps whether the user had paused, so that BUFFERING_END returns to
        // the same PLAYING or PAUSED state.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED
                    ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mCurrentState == STATE_BUFFERING_PLAYING) {
                setState(STATE_PLAYING);
            } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
                setState(STATE_PAUSED);
            }
        }
        return true;
    };

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The first texture is wrapped in a Surface for the MediaPlayer. Later calls come from
            // the view being reattached after a full-screen move.
            if (mSurfaceTexture == null) {
                mSurfaceTexture = surfaceTexture;
                mSurface = new Surface(surfaceTexture);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            } else {
                // 全屏切换时 TextureView 换了父布局，接回原来的画面
                mTextureView.setSurfaceTexture(mSurfaceTexture);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // 已接到 MediaPlayer 的 SurfaceTexture 自己留着（全屏切换还要用），由 release 释放
            return mSurfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Assigns first and then notifies, so a controller calling back into isPlaying() or
     * getDuration() during the callback sees the new state.
     */
    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    private void applySpeed() {
        // PlaybackParams exists only from API 23 (M); on older devices the stored speed is
        // silently ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mMediaPlayer != null) {
            try {
                mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
            } catch (IllegalStateException | IllegalArgumentException e) {
                LogUtil.i("NiceVideoPlayer设置倍速失败：" + e);
            }
        }
    }

    /**
     * 暂停后继续；播放完或出错后从头重新打开
     */
    public void restart() {
        if (mMediaPlayer == null) {
            return;
        }
        // Resuming keeps the buffering flavour: PAUSED becomes PLAYING, and BUFFERING_PAUSED
        // becomes BUFFERING_PLAYING until buffering ends.
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            applySpeed();
            setState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            applySpeed();
            setState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            // The same URL and headers are opened again, so after an error this retries, and after
            // completion playback starts from 0 because 0 was saved.
            mMediaPlayer.reset();
            openMediaPlayer();
        } else {
            LogUtil.i("NiceVideoPlayer在状态" + mCurrentState + "时不能restart");
        }
    }

    /**
     * Any other state, such as IDLE or PREPARING, is ignored, so this is harmless to call from
     * window visibility changes.
     */
    public void pause() {
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    /**
     * The long position is cast to int milliseconds; calls before preparation are dropped.
     */
    public void seekTo(long position) {
        if (hasMedia()) {
            mMediaPlayer.seekTo((int) position);
        }
    }

    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    /** 播放中（含播放中缓冲） */
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING || mCurrentState == STATE_BUFFERING_PLAYING;
    }

    /** 暂停中（含暂停时缓冲） */
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED;
    }

    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    /** 准备好以后 MediaPlayer 才有时长和位置 */
    private boolean hasMedia() {
        return mMediaPlayer != null && (isPlaying() || isPaused()
                || mCurrentState == STATE_PREPARED || mCurrentState == STATE_COMPLETED);
    }

    /** 视频总时长，毫秒；未准备好为 0 */
    public long getDuration() {
        return hasMedia() ? mMediaPlayer.getDuration() : 0;
    }

    /** 当前播放位置，毫秒；未准备好为 0 */
    public long getCurrentPosition() {
        return hasMedia() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Last percentage from the buffering callback; it is reset to 0 each time the media is opened.
     */
    int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * 横屏全屏：容器挪到 Activity 的 content 里铺满
     */
    public void enterFullScreen() {
        // Does nothing when already in full screen or when no Activity wraps the context. In that
        // case the mode stays NORMAL and the controller is not told.
        Activity activity = NiceUtil.scanForActivity(mContext);
        if (mCurrentMode == MODE_FULL_SCREEN || activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the container moves; this view stays in its parent as an empty placeholder so
        // exitFullScreen can put the container back in place.
        removeView(mContainer);
        content.addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrentMode = MODE_FULL_SCREEN;
        if (mController != null) {
            mController.onPlayModeChanged(mCurrentMode);
        }
    }

    /**
     * 退出全屏，回到竖屏；不在全屏时返回 false
     */
    public boolean exitFullScreen() {
        // Returns false without changes when not in full screen or without an Activity; the
        // manager's back handling relies on this result.
        Activity activity = NiceUtil.scanForActivity(mContext);
        if (mCurrentMode != MODE_FULL_SCREEN || activity == null) {
            return false;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.removeView(mContainer);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrentMode = MODE_NORMAL;
        if (mController != null) {
            mController.onPlayModeChanged(mCurrentMode);
        }
        return true;
    }

    /**
     * 保存播放位置（播完记 0），退出全屏，释放 MediaPlayer 和画面，控制器复位
     */
    public void release() {
        // The position is saved before the MediaPlayer is released, because getCurrentPosition
        // needs a prepared player. States such as PREPARING or ERROR save nothing.
        if (mCurrentState == STATE_COMPLETED) {
            NiceUtil.savePlayPosition(mContext, mUrl, 0);
        } else if (isPlaying() || isPaused()) {
            NiceUtil.savePlayPosition(mContext, mUrl, getCurrentPosition());
        }
        // Leaving full screen first returns the container to this view before its TextureView is
        // removed.
        exitFullScreen();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mContainer.setKeepScreenOn(false);
        // Set directly instead of through setState, so the controller gets reset() rather than a
        // state callback.
        mCurrentState = STATE_IDLE;
        if (mController != null) {
            mController.reset();
        }
    }

    /**
     * 页面退到后台（窗口不可见）时暂停，回来由页面调 resumeNiceVideoPlayer 继续
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The flag is kept even when nothing is playing yet, so a prepare that finishes while in
        // the background does not start audio. Becoming visible again does not resume playback by
        // itself.
        mWindowHidden = visibility != View.VISIBLE;
        if (visibility != View.VISIBLE) {
            pause();
        }
    }

    /**
     * 按视频宽高比缩放到容器内的 TextureView
     */
    private static class VideoTextureView extends TextureView {

        private int mVideoWidth;
        private int mVideoHeight;

        VideoTextureView(Context context) {
            super(context);
        }

        /**
         * Layout is requested only when the size really changes, so repeated size callbacks with
         * the same values cost nothing.
         */
        void adaptVideoSize(int videoWidth, int videoHeight) {
            if (mVideoWidth != videoWidth || mVideoHeight != videoHeight) {
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Starts from the full space offered by the parent, then shrinks one side to keep the
            // video's ratio. Example: a 1920x1080 video in 1080x1920 gives 1920*1920 > 1080*1080,
            // so height becomes 1080*1080/1920 = 607 and the view is 1080x607. The long casts keep
            // the products from overflowing int.
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                    height = (int) ((long) width * mVideoHeight / mVideoWidth);
                } else {
                    width = (int) ((long) height * mVideoWidth / mVideoHeight);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
