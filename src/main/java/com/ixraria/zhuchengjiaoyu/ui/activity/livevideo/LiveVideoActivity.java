/*
 * Runs one live class screen on the DWLive singleton, which plays the video on a TextureView
 * surface, renders slides in a DocView and delivers chat and status callbacks through
 * myDWLiveListener. Startup waits for overlay permission, either through a settings round-trip
 * with request code 1101 or through RTPermission before Android M. Only then do initVideo and
 * initChat run, and they create the player and chat list that later callbacks use. When the room
 * has a document view, one of the video and slide panes sits in relTop and the other is shown in a
 * LiveFloatingView; isSwitchVideo records which one floats. Flower gifts are server calls whose
 * new count is broadcast as a marker chat message, so every viewer's flower counter updates from
 * the public chat.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.livevideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.gyf.barlibrary.ImmersionBar;
import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.LivePublicChatAdapter;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.ChatEntity;
import com.ixraria.zhuchengjiaoyu.bean.FlowerNumberBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.WordBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.videoplayer.LogUtil;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogD;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTitleBtn;
import com.ixraria.zhuchengjiaoyu.view.LiveFloatingView;
import com.ixraria.zhuchengjiaoyu.view.RelativeLayoutM;
import com.ixraria.zhuchengjiaoyu.view.heart.widget.HeartLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播
 * doc = PDF
 */

public class LiveVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, OnPermissionResultListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.live_doc)
    DocView liveDoc;
    @BindView(R.id.iv_doc_loading)
    ImageView ivDocLoading;
    @BindView(R.id.lin_doc_loading)
    LinearLayout linDocLoading;
    @BindView(R.id.lin_video_content)
    LinearLayout linVideoContent;
    @BindView(R.id.video_view)
    TextureView videoView;
    @BindView(R.id.pc_portrait_progressBar)
    ImageView pcPortraitProgressBar;
    @BindView(R.id.lin_loading)
    LinearLayout linLoading;
    @BindView(R.id.tv_pc_portrait_prepare)
    TextView tvPcPortraitPrepare;
    @BindView(R.id.lin_doc)
    RelativeLayoutM linDoc;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_double)
    ImageView ivDouble;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_enroll)
    TextView tvEnroll;
    @BindView(R.id.tv_flowers)
    TextView tvFlowers;
    @BindView(R.id.ck_flower)
    ImageView ckFlower;
    @BindView(R.id.rel_video)
    RelativeLayout relVideo;
    @BindView(R.id.rel_full)
    RelativeLayout relFull;
    @BindView(R.id.heart_layout)
    HeartLayout heartLayout;
    @BindView(R.id.rel_top)
    RelativeLayout relTop;
    @BindView(R.id.recyclerView_chat)
    RecyclerView recyclerViewChat;
    @BindView(R.id.lin_main)
    LinearLayout linMain;
    @BindView(R.id.lin_send)
    LinearLayout linSend;
    @BindView(R.id.et_send)
    EditText etSend;
    @BindView(R.id.iv_bar)
    ImageView ivBar;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.rel_bottom)
    RelativeLayout linBottom;
    @BindView(R.id.ck_full)
    CheckBox ckFull;

    /**
     * Adapter over chatData; addChatEntity mutates the list and then notifies this adapter.
     */
    private LivePublicChatAdapter mChatAdapter;
    //悬浮窗布局参数
    private WindowManager.LayoutParams layoutParamsFloating;
    /**
     * Drawables for the floating heart animation; NoLeakHandler picks one at random for each
     * heart.
     */
    private int[] flowers = new int[]{
            R.drawable.flower4,
            R.drawable.flower5,
            R.drawable.flower6,
            R.drawable.flower7,
    };
    /**
     * Floating window holding whichever pane is not in relTop. Null whenever no floating window is
     * shown; it is torn down in onPause and rebuilt in onResume.
     */
    private LiveFloatingView floatingView;//悬浮控件
    /**
     * Room data handed over by callActivity through this static field rather than through intent
     * extras. initData reads it, and onDestroy sets it back to null.
     */
    private static LiveVideoBean liveVideoBean;
    /**
     * Surface over the TextureView's texture; it is null until the texture is available and again
     * after it is destroyed, so onResume only restarts playback when a live surface exists.
     */
    private Surface surfaceN;
    /**
     * Chat items shown in recyclerViewChat; created in initChat and capped in addChatEntity.
     */
    private List<ChatEntity> chatData;
    /**
     * Id of the current viewer, read once in initData; the value "0" is treated as having no
     * identity when chat messages are classified in getChatEntity.
     */
    private String viewerId;
    /**
     * Last content passed to sendPublicChatMsg; onInformation compares it with the bare flower
     * marker to decide between a toast and a local chat item.
     */
    private String sendMsg;
    private static final String VIEW_VISIBLE_TAG = "1";//显示
    private DWLivePlayer player;
    private DWLive dwLive = DWLive.getInstance();


    /**
     * Stores the bean statically before starting the activity, so callActivity must be used to
     * open this screen or initData will read a null bean.
     */
    public static void callActivity(Context context, LiveVideoBean liveListBean) {
        Intent intent = new Intent(context, LiveVideoActivity.class);
        LiveVideoActivity.liveVideoBean = liveListBean;
        context.startActivity(intent);
    }

    @Override
    protected void initStatusLayout() {
        // Uses activity_live_video as the only content view and shows it at once, with no loading
        // or error state.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_live_video)
                .build();
        statusLayoutManager.showContent();
    }

    @Override
    protected void initImmersionBar() {
    }

    /**
     * The status bar spacer ivBar is sized to the real status bar height and handed to
     * ImmersionBar, so content starts below the bar; this is done here rather than in
     * initImmersionBar, which is left empty. While the soft keyboard is up the enroll button is
     * hidden so it does not cover the send bar. Video and chat are only initialised once overlay
     * permission is known to be granted, because the floating pane needs it.
     */
    @Override
    protected void initData() {
        super.initData();
        //将状态栏变成沉浸式的
        ViewGroup.LayoutParams layoutParams = ivBar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight();
        ivBar.setLayoutParams(layoutParams);
        //设置状态栏，适配键盘
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true).statusBarView(ivBar).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .setOnKeyboardListener((isPopup, keyboardHeight) -> {
                    tvEnroll.setVisibility(isPopup ? View.GONE : View.VISIBLE);
                }).init();

        //显示加载中的圈圈
        setLoadingRatingVisible(true);
        // Captured before any chat callback so getChatEntity can tell the viewer's own messages
        // from other people's.
        viewerId = dwLive.getViewer().getId();
        //标题
        title.setText(liveVideoBean.getRoomName());
        //报名按钮
        tvEnroll.setVisibility(liveVideoBean.getNature() == 0 ? View.VISIBLE : View.GONE);
        // Both pane-switch buttons start hidden; setIsSwitchVideoResume and the rel_top tap reveal
        // them later.
        ivSwitch.setVisibility(View.GONE);
        ivDouble.setVisibility(View.GONE);

        //点赞用的
        setEnable(ckFlower, true);
        //不允许发言时隐藏发言栏和聊天列表
        if (liveVideoBean.getSpeak() == 0) {
            linSend.setVisibility(View.GONE);
            recyclerViewChat.setVisibility(View.GONE);
        }
        //适配6.0及以上的悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // Without overlay permission the user is sent to the system settings screen;
                // onActivityResult handles request 1101 and either initialises or finishes.
                CustomDialogD customDialogD = new CustomDialogD(this)
                        .setTvTitle("悬浮窗权限申请")
                        .setViewSplit(View.GONE)
                        .setTvContent("此功能需要开启悬浮窗权限，在上层显示，请确认并开启")
                        .setActionLisenter(v -> {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    startActivityForResult(intent, 1101);
                });
                customDialogD.setCanceledOnTouchOutside(false);
                // Pressing back on this dialog closes the whole activity, since the screen cannot
                // run without the permission; returning false still lets the system handle the
                // key.
                customDialogD.setOnKeyListener((dialog, keyCode, event) -> {
                    //如果返回值true表示该按键被不做处理，否则按键将被系统处理
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        customDialogD.dismiss();
                        finish();
                    }
                    return false;
                });
                customDialogD.show();
            } else {
                //初始化视频
                initVideo();
                //初始化聊天
                initChat();
            }
        } else {
            // Before Android M the permission is requested through RTPermission, and onAllGranted
            // then starts video and chat.
            getPermission();
        }
    }

    /**
     * 直播回调
     */
    private final DWLiveListener myDWLiveListener = new DWLiveListenerM() {
        // PREPARING shows the placeholder text view with empty text; PLAYING hides it and reveals
        // the full screen toggle. SDK callbacks may arrive off the main thread, so view changes
        // are posted with runOnUiThread.
        @Override
        public void onLiveStatus(DWLive.PlayStatus playstatus) {
            super.onLiveStatus(playstatus);
            runOnUiThread(() -> {
                switch (playstatus) {
                    case PREPARING://准备播放
                        tvPcPortraitPrepare.setVisibility(View.VISIBLE);
                        tvPcPortraitPrepare.setText("");
                        break;
                    case PLAYING://正在播放
                        setLoadingRatingVisible(true);
                        tvPcPortraitPrepare.setVisibility(View.GONE);
                        ckFull.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            });
        }

        @Override
        public void onHistoryChatMessage(ArrayList<ChatMessage> arrayList) {
            super.onHistoryChatMessage(arrayList);
            // Any earlier items are dropped so a resend of the history does not duplicate entries.
            chatData.clear();
            if (arrayList == null || arrayList.size() == 0) {
                Log.e("onHistoryChatMessage", "无历史聊天信息");
            } else {
                // History timestamps are seconds offset from the live start time, so each one is
                // converted to an absolute time: an offset of "90" becomes the start time in
                // milliseconds plus 90000. Flower marker messages are skipped so gift traffic is
                // not listed as chat.
                final String liveStartTime = dwLive.getLiveInfo().getLiveStartTime();
                runOnUiThread(() -> {
                    for (int i = 0; i < arrayList.size(); i++) {
                        ChatEntity chatEntity = getChatEntity(arrayList.get(i));
                        long interval = TimeUtils.string2Millis(liveStartTime) + Long.parseLong(chatEntity.getTime()) * 1000;
                        String time = TimeUtils.millis2String(interval);
                        chatEntity.setTime(time);
                        if (!chatEntity.getMsg().contains("hr5Ja80RNPv2RuiF=")) {
                            addChatEntity(chatEntity);
                        }
                    }
                });
            }
        }

        @Override
        public void onPublicChatMessage(ChatMessage chatMessage) {
            super.onPublicChatMessage(chatMessage);
            runOnUiThread(() -> {
                // Public chat times hold only a time of day, so the date part of the live start
                // time, or today's date built as year-month-day when no start time exists, is put
                // in front before parsing.
                String date = dwLive.getLiveInfo().getLiveStartTime();
                if (TextUtils.isEmpty(date)) {
                    Calendar calendar = GregorianCalendar.getInstance(Locale.getDefault());
                    date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    date = date.split(" ")[0];
                }
                ChatEntity chatEntity = getChatEntity(chatMessage);
                long interval = TimeUtils.string2Millis(date + " " + chatEntity.getTime());
                String time = TimeUtils.millis2String(interval);
                chatEntity.setTime(time);
                // A message containing the flower marker carries the new flower total after the
                // "=" and only updates tvFlowers; text that does not parse as an integer is logged
                // and ignored.
                if (chatEntity.getMsg().contains("hr5Ja80RNPv2RuiF=")) {
                    try {
                        tvFlowers.setText(StringUtil.int2String(Integer.parseInt(chatEntity.getMsg().replace("hr5Ja80RNPv2RuiF=", "").trim())));
                    } catch (NumberFormatException e) {
                        LogUtils.i("onPublicChatMessage:" + e.getMessage());
                    }
                } else {
                    addChatEntity(chatEntity);
                }
            });
        }

        @Override
        public void onKickOut() {
            // Being kicked out shows a toast and closes the screen on the UI thread.
            super.onKickOut();
            runOnUiThread(() -> {
                ToastUtils.showLong("您已被踢出直播间");
                finish();
            });
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onStreamEnd(boolean hasPlaybackSource) {
            // When the stream ends, playback is halted and the placeholder view switches to the
            // live_end background.
            super.onStreamEnd(hasPlaybackSource);
            LogUtils.i("直播流：onStreamEnd：" + hasPlaybackSource);
            runOnUiThread(() -> {
                player.pause();
                player.stop();
                player.reset();
                player.pause();
                player.stop();
                player.reset();
                tvPcPortraitPrepare.setBackgroundResource(R.drawable.live_end);
                tvPcPortraitPrepare.setVisibility(View.VISIBLE);
            });
        }

        @Override
        public void onSilenceUserChatMessage(ChatMessage chatMessage) {
            // Messages for a silenced user get the local current time instead of a server time,
            // and are added without any marker check.
            super.onSilenceUserChatMessage(chatMessage);
            runOnUiThread(() -> {
                ChatEntity chatEntity = getChatEntity(chatMessage);
                long interval = System.currentTimeMillis();
                String time = TimeUtils.millis2String(interval);
                chatEntity.setTime(time);
                addChatEntity(chatEntity);
            });
        }

        @Override
        public void onInformation(String msg) {
            super.onInformation(msg);
            LogUtils.i("onInformation:" + msg);
            // Unless the last sent content is exactly the bare flower marker, the information text
            // is shown as a toast. Otherwise a local chat item of type 2 under the viewer's own
            // name is appended.
            if (!"hr5Ja80RNPv2RuiF".equals(sendMsg)) {
                ToastUtils.showLong(msg);
            } else {
                runOnUiThread(() -> runOnUiThread(() -> {
                    ChatEntity chatEntity = new ChatEntity();
                    chatEntity.setUserName(dwLive.getViewer().getName());
                    chatEntity.setItemType(2);
                    chatEntity.setMsg("hr5Ja80RNPv2RuiF");
                    long interval = System.currentTimeMillis();
                    String time = TimeUtils.millis2String(interval);
                    chatEntity.setTime(time);
                    addChatEntity(chatEntity);
                }));
            }
        }

        @Override
        public void onException(DWLiveException e) {
            // Any SDK error replaces the placeholder background with live_error and shows it; the
            // error code and message are only logged.
            super.onException(e);
            runOnUiThread(() -> {
                tvPcPortraitPrepare.setVisibility(View.VISIBLE);
                tvPcPortraitPrepare.setBackgroundResource(R.drawable.live_error);
            });
            LogUtils.i("直播流：onException：" + e.getErrorCode() + "==" + e.getMessage());
        }
    };
    /**
     * Set by initVideo; onResume rebuilds the floating pane only after the player has been
     * created.
     */
    private boolean alreadyInitVideo = false;
    /**
     * Focus changes are only logged; the listener exists so muteAudio has something to register
     * when it requests focus.
     */
    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = focusChange -> LogUtil.i("onAudioFocusChange focusChange = " + focusChange);
    /**
     * Five second timer with one second ticks. Nothing happens on a tick; when it finishes it
     * hides the overlay controls that a tap on rel_top shows.
     */
    CountDownTimer countDownTimer = new CountDownTimer(5 * 1000, 1 * 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            ivDouble.setVisibility(View.GONE);
            ivSwitch.setVisibility(View.GONE);
            linTitle.setVisibility(View.GONE);
            relFull.setVisibility(View.GONE);
        }
    };


    /**
     * Creates the player, registers this activity for size and prepared events and hands the
     * listener, texture listener, doc view and player to DWLive. The screen is kept on for the
     * whole session, and the current flower count is fetched for the room.
     */
    private void initVideo() {
        alreadyInitVideo = true;
        videoView.setSurfaceTextureListener(this);
        player = new DWLivePlayer(this);
        // 设置video宽高变化监听
        player.setOnVideoSizeChangedListener(this);
        // 设置准备监听
        player.setOnPreparedListener(this);
        dwLive.setDWLivePlayParams(myDWLiveListener, this, liveDoc, player);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getFlowersNumber(liveVideoBean.getRoomId());
    }

    /**
     * A fresh list and adapter are built here; every chat callback writes into chatData through
     * addChatEntity, so this must run before chat arrives.
     */
    @SuppressLint("InflateParams")
    private void initChat() {
        recyclerViewChat.setLayoutManager(new LinearLayoutManager(this));
        chatData = new ArrayList<>();
        mChatAdapter = new LivePublicChatAdapter(chatData);
        mChatAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_data_chat_layout, null));
        recyclerViewChat.setAdapter(mChatAdapter);
    }

    /**
     * imgCloseClick is assigned here and attached later to each floating window, so a close from
     * the floating window hides ivDouble and shows ivSwitch, letting the user bring the pane back.
     */
    @Override
    protected void setListener() {
        super.setListener();
        imgCloseClick = v -> {
            floatingView.removeView();
            floatingView.quit();
            floatingView = null;
            ivDouble.setVisibility(View.GONE);
            ivSwitch.setVisibility(View.VISIBLE);
        };

        // Checking the box enters landscape full screen: the status bar spacer and bottom area are
        // hidden, relTop fills the parent instead of 200dp and the video view fills relTop.
        // Unchecking restores portrait with a 200dp top area.
        ckFull.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ivBar.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            linBottom.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isChecked ? ViewGroup.LayoutParams.MATCH_PARENT : ConvertUtils.dp2px(200));
            relTop.setLayoutParams(linearLayoutParams);
            setRequestedOrientation(isChecked ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (isChecked) {
                hideSoftKeyBoard();
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(relativeParams);
            }

            // Video is restarted on the current surface after the layout change; I/O and SDK
            // failures are only printed.
            try {
                dwLive.restartVideo(surfaceN);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (DWLiveException e) {
                e.printStackTrace();
            }

        });

        // Only an Enter key event is handled and consumed; other editor actions return false.
        // Blank text is ignored. Guests get a login prompt. A second send within 2000 ms of the
        // last one, keyed on the field's id, is refused with a toast. Otherwise the text goes
        // through checkWords before it is sent.
        etSend.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            boolean flag = false;
            if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                String s = textView.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    textView.setText("");
                    hideSoftKeyBoard();
                    if (!Util.isLoggedIn()) {
                        //未登录时提示登录
                        CustomDialogTitleBtn customDialogD = new CustomDialogTitleBtn(this)
                                //对话框的内容
                                .setTvContent(liveVideoBean.getTelephone());
                        customDialogD.getTvContent().setBackgroundResource(0);
                        customDialogD.getTvTitle().setText("-- 温馨提示 --");
                        customDialogD.getTvTitle().setTextColor(ContextCompat.getColor(this, R.color.c41240c));
                        customDialogD.getCancelText().setTextColor(ContextCompat.getColor(this, R.color.c3));
                        customDialogD.getTvContent().setTextColor(ContextCompat.getColor(this, R.color.c41240c));
                        customDialogD.setTvContent("登录后即可参与互动~");
                        customDialogD.getSureText().setText("前往登录");
                        customDialogD.setActionListener(v -> {
                            startActivity(new Intent(this, LoginActivity.class));
                        });
                        customDialogD.show();
                    } else {
                        //检查敏感词后发送聊天信息
                        if (NoDoubleClick.isFastClick(etSend.getId(), 2000)) {
                            ToastUtils.showShort("你的发言太频繁啦");
                        } else {
                            checkWords(s);
                        }
                    }
                }
                flag = true;
            }
            return flag;
        });
    }

    //悬浮框的点击事件
    private View.OnClickListener imgCloseClick;

    /**
     * Swaps which pane sits in relTop and which floats. With isDoc true the slide pane is taken
     * out of relTop and floated while the video pane moves into relTop, and isSwitchVideo becomes
     * 1; false does the reverse and sets 0. Any existing floating window is dismantled first, and
     * its window parameters are kept so the new window opens at the same position.
     */
    private void toggleVideoDoc(boolean isDoc) {
        isSwitchVideo = isDoc ? 1 : 0;
        ivSwitch.setSelected(isDoc);
        if (floatingView != null) {
            layoutParamsFloating = floatingView.getWmParams();
            ViewGroup liveLayout = floatingView.getmLiveLayout();
            // The pane inside the old floating window is reset to full size with no padding or
            // background before it returns to the normal layout.
            liveLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            liveLayout.setPadding(0, 0, 0, 0);
            liveLayout.setBackgroundResource(0);
            floatingView.removeView();
            floatingView.quit();
            floatingView = null;
        }
        ViewGroup removeView = isDoc ? linDoc : relVideo;
        ViewGroup addView = isDoc ? relVideo : linDoc;
        relTop.removeView(removeView);
        // Index 0 puts the incoming pane beneath the other children of relTop, such as the overlay
        // controls.
        relTop.addView(addView, 0);
        floatingView = new LiveFloatingView(LiveVideoActivity.this, removeView, layoutParamsFloating);
        floatingView.setImgClick(imgCloseClick);
    }

    //屏幕旋转时，配置修改，横竖屏切换。
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An existing floating window is moved to x 180, y 600 after each rotation. The full
        // screen flag follows the orientation, and the video is resized for the new screen once a
        // player exists.
        super.onConfigurationChanged(newConfig);
        if (floatingView != null) {
            WindowManager.LayoutParams mParams = floatingView.getWmParams();
            mParams.x = 180;
            mParams.y = 600;
            floatingView.updateContainer(mParams);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (player != null) {
            videoView.setLayoutParams(getVideoSizeParams());
        }
    }

    /**
     * Playback restarts only when a surface survived the pause. Audio focus is requested to quiet
     * other players. The floating pane is rebuilt only after initVideo has run, because onPause
     * always removes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceN != null) {
            dwLive.start(surfaceN);
        }
        //暂停背景音乐
        muteAudio(true);
        if (alreadyInitVideo) {
            setIsSwitchVideoResume();
        }
    }

    /**
     * Rooms with a document view get a floating window for the pane named by isSwitchVideo: 0
     * floats the video, 1 floats the slides, and the initial -1 takes the video pane out of
     * linVideoContent and floats it. Errors while creating the window are caught and logged. Rooms
     * without a document view only run the else branch once, while isSwitchVideo is still -1: the
     * slide pane is removed and the video moves into relTop.
     */
    private void setIsSwitchVideoResume() {
        if ("1".equals(dwLive.getTemplateInfo().getPdfView())) {
            try {
                switch (isSwitchVideo) {
                    case 0:
                        floatingView = new LiveFloatingView(LiveVideoActivity.this, relVideo, layoutParamsFloating);
                        break;
                    case 1:
                        floatingView = new LiveFloatingView(LiveVideoActivity.this, linDoc, layoutParamsFloating);
                        break;
                    default:
                        linVideoContent.removeView(relVideo);       // 如果界面已经存在，先移除
                        floatingView = new LiveFloatingView(LiveVideoActivity.this, relVideo, layoutParamsFloating);
                        break;
                }
                ivDouble.setVisibility(View.VISIBLE);
                floatingView.setImgClick(imgCloseClick);
            } catch (Exception e) {
                LogUtil.i("将悬浮窗的弹出时的崩溃捕获");
            }
        } else if (isSwitchVideo == -1) {
            linVideoContent.removeView(relVideo);       // 如果界面已经存在，先移除
            relTop.removeView(linDoc);
            relTop.addView(relVideo, 0);
            isSwitchVideo = 0;
        }
    }

    /**
     * The floating window is removed because it is drawn over other apps and must not outlive the
     * visible screen. The player is paused and DWLive stopped; onResume starts them again on the
     * saved surface.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (floatingView != null) {
            floatingView.removeView();
            floatingView.quit();
            floatingView = null;
        }
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        dwLive.stop();
    }

    /**
     * The player is released before DWLive is destroyed, and the static bean is cleared so the
     * next launch must supply a new one.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            player.pause();
            player.stop();
            player.release();
        }
        liveVideoBean = null;
        dwLive.onDestroy();
        super.onDestroy();
    }

    /**
     * In landscape, back only unchecks the full screen box, whose listener returns to portrait;
     * the activity is closed only in portrait.
     */
    @Override
    public void onBackPressed() {
        if (!ScreenUtils.isPortrait()) {
            ckFull.setChecked(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fits the video inside the screen, using one third of the screen height in portrait, while
     * keeping its aspect ratio, and centres it. Zero sizes fall back to 600 by 400. Example: a
     * 1080 by 1920 portrait screen gives 1080 by 640; a 600 by 400 video fits, its ratio 1.5 is
     * below 1.6875, so zoom is 640/400 = 1.6 and the result is 960 by 640. A 1280 by 720 video is
     * larger, its ratio 1.78 exceeds 1.6875, so zoom is 1280/1080 and the result is about 1080 by
     * 608.
     */
    private RelativeLayout.LayoutParams getVideoSizeParams() {
        RelativeLayout.LayoutParams lp;
        Display display = getWindowManager().getDefaultDisplay();
        Point screenPoint = new Point();
        display.getSize(screenPoint);
        int surfaceWidth = screenPoint.x;
        int surfaceHeight = screenPoint.y;
        if (ScreenUtils.isPortrait()) {
            surfaceHeight = surfaceHeight / 3;
        }
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        if (videoWidth == 0) {
            videoWidth = 600;
        }
        if (videoHeight == 0) {
            videoHeight = 400;
        }
        float displayProportion = (float) surfaceWidth / surfaceHeight;
        float videoProportion = (float) videoWidth / videoHeight;
        float zoom;
        if (videoWidth <= surfaceWidth && videoHeight <= surfaceHeight) {
            if (videoProportion > displayProportion) {
                zoom = (float) surfaceWidth / videoWidth;
            } else {
                zoom = (float) surfaceHeight / videoHeight;
            }
            surfaceWidth = (int) Math.ceil(videoWidth * zoom);
            surfaceHeight = (int) Math.ceil(videoHeight * zoom);
        } else {
            if (videoProportion > displayProportion) {
                zoom = (float) videoWidth / surfaceWidth;
            } else {
                zoom = (float) videoHeight / surfaceHeight;
            }
            surfaceWidth = (int) Math.ceil(videoWidth / zoom);
            surfaceHeight = (int) Math.ceil(videoHeight / zoom);
        }
        lp = new RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        return lp;
    }

    // ****************************** implements *****************************
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // If the player is already running, for example after the texture was recreated, it is
        // only pointed at the new surface; otherwise DWLive starts playback on it.
        surfaceN = new Surface(surfaceTexture);
        if (player.isPlaying()) {
            player.setSurface(surfaceN);
        } else {
            dwLive.start(surfaceN);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Clearing the surface keeps onResume from starting playback on a surface whose texture is
        // gone.
        surfaceN = null;
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Reported sizes of zero come before the real dimensions are known and are only logged; real
     * sizes trigger a relayout through getVideoSizeParams.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if (width == 0 || height == 0) {
            LogUtils.i("onVideoSizeChanged:before");
        } else {
            LogUtils.i("onVideoSizeChanged:After");
            videoView.setLayoutParams(getVideoSizeParams());
        }
    }

    /**
     * Loading spinners and the placeholder are hidden, and playback starts as soon as the stream
     * is prepared.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        setLoadingRatingVisible(false);
        tvPcPortraitPrepare.setVisibility(View.GONE);
        player.start();
    }

    /**
     * Taps arriving too fast for the same view id are rejected with a toast. A tap on rel_top
     * reveals the title bar and full screen control for five seconds, showing ivSwitch when no
     * floating window exists and ivDouble when one does. ivSwitch rebuilds the floating pane, and
     * ivDouble flips its selected state and swaps the panes accordingly.
     */
    @OnClick({R.id.back, R.id.rel_top, R.id.tv_enroll, R.id.ck_flower, R.id.iv_double, R.id.iv_switch})
    public void onViewClicked(View view) {
        //判断点击事件是否过快
        if (NoDoubleClick.isFastClick(view.getId())) {
            ToastUtils.showLong("点击太频繁了哟");
        } else {
            switch (view.getId()) {
                case R.id.back:
                    if (!ScreenUtils.isPortrait()) {
                        ckFull.setChecked(false);
                    } else {
                        finish();
                    }
                    break;
                case R.id.rel_top:
                    if ("1".equals(dwLive.getTemplateInfo().getPdfView())) {
                        if (floatingView == null) {
                            ivDouble.setVisibility(View.GONE);
                            ivSwitch.setVisibility(View.VISIBLE);
                        } else {
                            ivDouble.setVisibility(View.VISIBLE);
                            ivSwitch.setVisibility(View.GONE);
                        }
                    }
                    linTitle.setVisibility(View.VISIBLE);
                    relFull.setVisibility(View.VISIBLE);
                    countDownTimer.start();
                    break;
                case R.id.tv_enroll:
                    clickSign();
                    break;
                case R.id.iv_switch:
                    setIsSwitchVideoResume();
                    break;
                case R.id.iv_double:
                    ivDouble.setSelected(!ivDouble.isSelected());
                    toggleVideoDoc(ivDouble.isSelected());
                    break;
                case R.id.ck_flower:
                    // Sending flowers needs a login. A room whose send flag is 0 shows a tip
                    // dialog instead of calling the server.
                    if (!Util.isLoggedIn()) {
                        //未登录时提示登录
                        CustomDialogTitleBtn customDialogD = new CustomDialogTitleBtn(this)
                                //对话框的内容
                                .setTvContent(liveVideoBean.getTelephone());
                        customDialogD.getTvContent().setBackgroundResource(0);
                        customDialogD.getTvTitle().setText("-- 温馨提示 --");
                        customDialogD.getTvTitle().setTextColor(ContextCompat.getColor(this, R.color.c41240c));
                        customDialogD.getCancelText().setTextColor(ContextCompat.getColor(this, R.color.c3));
                        customDialogD.getTvContent().setTextColor(ContextCompat.getColor(this, R.color.c41240c));
                        customDialogD.getSureText().setText("前往登录");
                        customDialogD.setTvContent("登录后即可参与互动~");
                        customDialogD.setActionListener(v -> {
                            startActivity(new Intent(this, LoginActivity.class));
                        });
                        customDialogD.show();
                    } else {
                        //直播间是否开启送花功能
                        if (liveVideoBean.getSendFlowers() == 0) {
                            CustomDialogTip customDialogTip = new CustomDialogTip(this, "");
                            customDialogTip.getTextView().setText("本直播暂未开通送花互动功能哦~");
                            customDialogTip.getTvTitle().setText("-- 温馨提示 --");
                            customDialogTip.show();
                        } else {
                            sendFlower();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the room id to the send_flower endpoint. On success it plays the heart animation,
     * reads flowerNumber from the reply (0 when absent), shows it and broadcasts the marker
     * followed by that number so other viewers update their counters. Failure code 10045 shows the
     * message, deselects the flower button and makes it unclickable, and clears the room's flower
     * permission in the bean.
     */
    private void sendFlower() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", liveVideoBean.getRoomId());
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showLong("送花失败");
        }
        new MyHttpUtil().getDataNotSame(false, this, "/auth/teacher/get_current", "/online_live/live/send_flower", jsonObject, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // A zero-delay message starts the heart sequence, which continues on its own
                // through NoLeakHandler.
                NoLeakHandler handler = new NoLeakHandler(LiveVideoActivity.this);
                handler.sendEmptyMessageDelayed(0, 0);
                int fowerNumber = 0;
                try {
                    fowerNumber = new JSONObject(s).optInt("flowerNumber");
                    tvFlowers.setText(StringUtil.int2String(fowerNumber));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendPublicChatMsg("hr5Ja80RNPv2RuiF=" + fowerNumber);
            }

            @Override
            public void onFail(String s) {

            }

            @Override
            public void onFail(int code, String msg) {
                if (code == 10045) {
                    ToastUtils.showLong(msg);
                    setEnable(ckFlower, false);
                    liveVideoBean.setAllowSendFlower(0);
                } else {
                    ToastUtils.showLong(msg);
                }
            }
        });
    }

    /**
     * Fetches the room's current flower total and shows it. When RequestUtil returns no request,
     * nothing is sent and the counter keeps its text.
     */
    public void getFlowersNumber(int liveId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<BaseCallModel<FlowerNumberBean>> postRequest = RequestUtil.postRequest(this, null, "/online_live/live/room_flower_number", jsonObject, false);
        if (postRequest != null) {
            postRequest.execute(new MyStringCallback<BaseCallModel<FlowerNumberBean>>(this) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<FlowerNumberBean>> response) {
                    super.onResponseSuccess(response);
                    FlowerNumberBean dataBean = response.body().getData();
                    tvFlowers.setText(StringUtil.int2String(dataBean.getFlowerNumber()));
                }
            });
        }
    }

    /**
     * Sends the typed text to the sensitive word endpoint and publishes the word returned in the
     * reply to public chat, not the original input.
     */
    public void checkWords(String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("word", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<BaseCallModel<WordBean>> postRequest = RequestUtil.postRequest(this, null, "/online_live/live/check_sensitive_word", jsonObject, false);
        if (postRequest != null) {
            postRequest.execute(new MyStringCallback<BaseCallModel<WordBean>>(this) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<WordBean>> response) {
                    super.onResponseSuccess(response);
                    WordBean dataBean = response.body().getData();
                    sendPublicChatMsg(dataBean.getWord());
                }
            });
        }
    }

    /**
     * Drives the flower animation: each message adds one random heart to heartLayout and may
     * schedule another 200 ms later.
     */
    private class NoLeakHandler extends Handler {
        private WeakReference<LiveVideoActivity> mActivity;
        private int count = 0;

        public NoLeakHandler(LiveVideoActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        /**
         * count is compared with a fresh random limit of 2 to 4 each time, so the first three
         * hearts always appear, a fourth follows when the limit is 3 or more, and a fifth only
         * when it is 4; at count 4 the test always fails, so 3 to 5 hearts are shown.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            heartLayout.post(() -> heartLayout.addHeartImgResource(flowers[new Random().nextInt(flowers.length)]));
            if (count++ < new Random().nextInt(3) + 2) {
                sendEmptyMessageDelayed(0, 200);
            }
        }
    }

    //点击报名按钮
    private void clickSign() {
        //显示提示
        Dialog loadDialog = new LoadDialog().loadDialog(this, "执行中");
        // A logged out user signs up with userId "0". The loading dialog is closed on every
        // outcome: on JSON failure, on success and on failure.
        loadDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", liveVideoBean.getRoomId());
            jsonObject.put("userId", Util.isLoggedIn() ? Util.getUserId(this) : "0");
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showLong("获取报名信息失败");
            loadDialog.dismiss();
        }
        new MyHttpUtil().getHomeData(false, this, jsonObject, "/online_live/live/click_sign", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String string) {
                loadDialog.dismiss();
                CustomDialogTitleBtn customDialogD = new CustomDialogTitleBtn(LiveVideoActivity.this)
                        .setTvContent(liveVideoBean.getTelephone());
                customDialogD.getTvTitle().setTextColor(ContextCompat.getColor(LiveVideoActivity.this, R.color.c41240c));
                customDialogD.getCancelText().setVisibility(View.GONE);
                customDialogD.setActionListener(v -> {
                    Intent intent = new Intent();
                    Uri uri = Uri.parse("tel:" + liveVideoBean.getTelephone());
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(uri);
                    startActivity(intent);
                });
                customDialogD.show();
            }

            @Override
            public void onFail(String s) {
                ToastUtils.showLong(s);
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Which pane floats: -1 before the first layout, 0 when the video floats, 1 when the slides
     * float. It is set by toggleVideoDoc and setIsSwitchVideoResume and read on resume.
     */
    private int isSwitchVideo = -1;//是否切换视频

    /**
     * Return point from the overlay settings screen started in initData. If permission is now
     * granted, video and chat start; otherwise a message is shown and the screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    //初始化视频
                    initVideo();
                    //初始化聊天
                    initChat();
                } else {
                    Util.t(this, "获取悬浮窗权限失败");
                    finish();
                }
            } else {
                getPermission();
            }
        }
    }

    /**
     * Converts an SDK message into a list item. Type 0 is someone else's message and type 1 is the
     * viewer's own, where a viewer id of "0" never matches. Any message containing the flower
     * marker becomes type 2, whoever sent it. The time is copied raw; callers replace it with a
     * formatted one.
     */
    private ChatEntity getChatEntity(ChatMessage chatMessage) {
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setUserId(chatMessage.getUserId());
        chatEntity.setUserName(chatMessage.getUserName());
        chatEntity.setPrivate(!chatMessage.isPublic());
        if ("0".equals(viewerId) || !chatMessage.getUserId().equals(viewerId)) {
            chatEntity.setPublisher(false);
        } else {
            chatEntity.setPublisher(true);
        }
        //聊天消息内容
        chatEntity.setMsg(chatMessage.getMessage());
        chatEntity.setTime(chatMessage.getTime());
        chatEntity.setUserAvatar(chatMessage.getAvatar());
        //类型，自己的聊天和别人的聊天不一样
        chatEntity.setItemType(0);
        if (!"0".equals(viewerId) && chatEntity.getUserId().equals(viewerId)) {
            chatEntity.setItemType(1);
        }
        //送花信息
        if (chatEntity.getMsg().contains("hr5Ja80RNPv2RuiF=")) {
            chatEntity.setItemType(2);
        }
        return chatEntity;
    }

    /**
     * Keeps the list bounded: when it already holds 301 items the oldest is removed before the new
     * one is added, so it stays at 301. The whole adapter is refreshed and the list scrolls to the
     * newest item.
     */
    private void addChatEntity(ChatEntity chatEntity) {
        int chatMax = 300;
        if (chatData.size() > chatMax) {
            chatData.remove(0);
        }
        chatData.add(chatEntity);
        mChatAdapter.notifyDataSetChanged();
        recyclerViewChat.smoothScrollToPosition(mChatAdapter.getItemCount() - 1);
    }

    /**
     * Records the content before sending so onInformation, which may report on this send, can
     * check what was last sent.
     */
    public void sendPublicChatMsg(String content) {
        sendMsg = content;
        DWLive.getInstance().sendPublicChatMsg(sendMsg);
    }

    /**
     * Overlay permission request used before Android M; the result arrives in onAllGranted or
     * onDeined on this activity.
     */
    private void getPermission() {
        new RTPermission.Builder()
                .permissions(Manifest.permission.SYSTEM_ALERT_WINDOW)
                .start(this, this);
    }

    /**
     * Same start sequence as in initData and onActivityResult: video first, then chat.
     */
    @Override
    public void onAllGranted(String[] allPermissions) {
        //初始化视频
        initVideo();
        //初始化聊天
        initChat();
    }

    @Override
    public void onDeined(String[] dinedPermissions) {

    }

    //设置背景音乐是否播放
    public boolean muteAudio(boolean bMute) {
        //获取系统AudioManager引用
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // true requests transient music-stream focus so other apps pause their audio; false
        // abandons focus. The result says whether the request was granted and is also logged.
        boolean result;
        if (bMute) {
            //关闭其他播放器的声音
            int status = am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            result = status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            //恢复其他播放器的声音
            int status = am.abandonAudioFocus(null);
            result = status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        LogUtils.i("pauseMusic bMute=" + bMute + " result=" + result);
        return result;
    }

    /**
     * Selected state and clickability move together, so a disabled view also shows as deselected.
     */
    public void setEnable(final View view, final boolean enable) {
        view.setSelected(enable);
        view.setClickable(enable);
    }

    /**
     * Video and slide areas each have their own spinner; showing starts rotation on both, while
     * hiding only changes visibility.
     */
    public void setLoadingRatingVisible(boolean visible) {
        if (visible) {
            linLoading.setVisibility(View.VISIBLE);
            ViewUtil.rotating(pcPortraitProgressBar);
            linDocLoading.setVisibility(View.VISIBLE);
            ViewUtil.rotating(ivDocLoading);
        } else {
            linLoading.setVisibility(View.GONE);
            linDocLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected int titleLayoutId() {
        return 0;
    }

    @Override
    protected String titleString() {
        return "";
    }
}
