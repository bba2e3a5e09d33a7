/*
 * Plays a course video, either streaming its play URL with a bearer token header or playing a
 * downloaded copy that a local HTTP server serves on the loopback address, with an optional
 * playlist beside it. The intent supplies the current bean, an optional list and flags; the
 * presenter fetches play addresses and uploads watch records through the view callbacks. Switching
 * items always goes through backListener, which picks local or online playback by whether
 * OkDownload holds a stored path for the item's download URL. Controller callbacks keep the
 * playlist's play-state markers in step and upload progress on pause, error, completion and exit,
 * and leaving hands the list back as the activity result. Downloads first ask for storage
 * permission, then queue an OkDownload task; returning from the offline screen resets stale
 * download progress in the list.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.watchvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.thread.DefaultThreadFactory;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.CodeUtils;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.WatchVideoAdapter;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.LoginStateBean;
import com.ixraria.zhuchengjiaoyu.bean.UpVideoRecordBean;
import com.ixraria.zhuchengjiaoyu.calback.VideoDialogBackListener;
import com.ixraria.zhuchengjiaoyu.service.NIOHttpServer;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.course.offlinecourse.OffLineCourseActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.watchvideo.VideoListDialogFragment;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.NetWorkUtil;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;
import com.ixraria.zhuchengjiaoyu.videoplayer.LocalPlayerController;
import com.ixraria.zhuchengjiaoyu.videoplayer.NiceVideoPlayer;
import com.ixraria.zhuchengjiaoyu.videoplayer.NiceVideoPlayerManager;
import com.ixraria.zhuchengjiaoyu.videoplayer.TxVideoPlayerController;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTitleBtn;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the view for WatchVideoPresenter and as the listener for both player controllers, the
 * playlist adapter, the playlist dialog, the status layout's retry and the permission request. The
 * shared field bean is always the item currently shown, and the rest of the code reads and updates
 * it.
 */
public class WatchVideoActivity extends BaseActivity implements WatchVideoAdapter.IClickItem, View.OnClickListener, VideoDialogBackListener, WatchVideoContract.IWatchVideoView, TxVideoPlayerController.IVideoControllerListener, OnRetryListener, OnPermissionResultListener, LocalPlayerController.ILocalControllerListener {
    private RecyclerView recyclerView;
    private WatchVideoAdapter watchVideoAdapter;
    private LinearLayoutManager manager;
    private List<CourseVideoBean> dataList;
    private VideoListDialogFragment videoListDialogFragment;
    private ImageView offline_cache_img, contact_qq_img;
    @BindView(R.id.action_constraint_layout)
    ConstraintLayout actionConstraintLayout;
    /**
     * Set by moveToPosition when the target row lies below the visible range; the scroll listener
     * clears it after one more alignment scroll.
     */
    private boolean move = false;
    private int mIndex;
    private NiceVideoPlayer video_player;
    private TextView play_title_text, play_teacher_text;
    private Dialog getAddressDialog;
    private CourseVideoBean bean;
    private TxVideoPlayerController controller;
    private LocalPlayerController controllerLocal;
    private boolean isHome;
    private WatchVideoPresenter watchVideoPresenter;
    /**
     * Runs the local video server; onDestroy shuts down whichever pool this field holds at that
     * time.
     */
    private ThreadPoolExecutor singleThreadPool;
    /**
     * Keeps the item chosen for download across the permission request, whose result arrives later
     * in onAllGranted.
     */
    private CourseVideoBean downloadBean;
    /**
     * Playlist index of the playing item, or -1 when none was passed; playNext does nothing while
     * it is -1.
     */
    private int subItemIndex = -1;

    @Override
    protected void initStatusLayout() {
        // Starts in the loading view; getVideoUrlSuccess or the local-play branch of initView
        // switches to content, while showMsg passes the layout to Util.showMsg.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.watch_video_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        statusLayoutManager.showLoading();
    }

    /**
     * Retries only the online address lookup; a download already stored locally never reaches this
     * view, because initView shows content right away.
     */
    @Override
    public void onRetry() {
        if (watchVideoPresenter != null) {
            statusLayoutManager.showLoading();
            watchVideoPresenter.getVideoAddress(false);
        }
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    /**
     * Falls back to a fixed caption when the intent carries no title, or an empty one.
     */
    @Override
    protected String titleString() {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "限时免费";
        }
        return title;
    }

    @Override
    protected void clickBack() {
        back();
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
    }


    /**
     * getIntentData must run before setAdapter and the player setup, since both read bean and
     * dataList. It also uses views that findView looks up, so findView has to have run first.
     */
    @Override
    protected void initView() {
        super.initView();
        getIntentData();
        testCallLogin();
        setAdapter();
        watchVideoPresenter = new WatchVideoPresenter(this);
        // A stored OkDownload path for the item's download URL means a local copy is used; with no
        // download URL, or no stored path, the address is fetched from the server instead.
        String path = null;
        if (bean != null && !TextUtils.isEmpty(bean.getDownloadUrl()))
            path = OkDownload.getInstance().getTagPath(bean.getDownloadUrl());
        if (!TextUtils.isEmpty(path)) {
            bean.setVideoUrl(path);
            Progress progress = OkDownload.getInstance().getTagProgress(bean.getDownloadUrl());
            // When the recorded file is missing and its folder does not belong to the current
            // user, the path is rebuilt under this device's root: "/video", then the part of the
            // recorded folder after "video", then "sign" plus the user id, then the file name.
            if (!new File(bean.getVideoUrl()).exists() && !progress.folder.contains("sign" + Util.getUserId(this))) {
                bean.setVideoUrl(Util.getRootPath(this) + "/video" + progress.folder.split("video")[1] + "sign" + Util.getUserId(this) + "/" + progress.fileName);
            }
            // The local server has to be running before the player is pointed at its loopback URL
            // in initLocalPlayer.
            startLocalService();
            Util.closeLoadingDialog(getAddressDialog);
            // initPlayer also runs here, so the online controller and player type are set first,
            // and then initLocalPlayer replaces them with the local ones.
            if (controllerLocal == null) {
                initPlayer();
                initLocalPlayer(bean);
            } else {
                controllerLocal.startVideoListitem(bean);
            }
            statusLayoutManager.showContent();
        } else {
            watchVideoPresenter.getVideoAddress(false);
        }
        offline_cache_img.setImageResource(R.drawable.ic_download_white);
    }


    @Override
    protected void setListener() {
        super.setListener();
        actionConstraintLayout.setOnClickListener(this);
        contact_qq_img.setOnClickListener(this);
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public CourseVideoBean getVideoBean() {
        return bean;
    }

    /**
     * True when no playlist came with the intent; the list extra is what separates the two ways
     * this screen can be opened.
     */
    @Override
    public boolean homeVideo() {
        return dataList == null;
    }

    /**
     * Pauses playback first so the message is not covered by a running video, then drops any
     * loading dialog left from an address lookup.
     */
    @Override
    public void showMsg(String msg) {
        if (video_player.isPlaying()) video_player.pause();
        Util.showMsg(this, msg, statusLayoutManager);
        Util.closeLoadingDialog(getAddressDialog);
    }

    /**
     * Only playUrl and duration are copied onto the current bean; the rest of its fields stay as
     * they were.
     */
    @Override
    public void getVideoUrlSuccess(CourseVideoBean backBean) {
        bean.setPlayUrl(backBean.getPlayUrl());
        bean.setDuration(backBean.getDuration());
        Util.closeLoadingDialog(getAddressDialog);
        // The first successful lookup builds the online player from bean; later ones reattach the
        // existing controller, which may have been replaced by the local one, and restart it with
        // the new bean.
        if (controller == null) {
            initPlayer();
        } else {
            video_player.setController(controller);
            controller.startVideoListitem(bean);
        }
        statusLayoutManager.showContent();
    }

    @Override
    public void onClick(View view) {
        // NoDoubleClick filters repeat clicks on the same view id, so a quick double tap does not
        // open two screens or two dialogs.
        if (!NoDoubleClick.isFastClick(view.getId())) {
            switch (view.getId()) {
                case R.id.action_constraint_layout:
                    if (video_player.isPlaying()) {
                        video_player.pause();
                    }
                    // Request code 0; onActivityResult reacts to any return from this screen by
                    // resyncing download progress.
                    startActivityForResult(new Intent(this, OffLineCourseActivity.class), 0);
                    break;
                case R.id.contact_qq_img:
                    int random = new Random().nextInt(2);//产生随机数，来控制打开哪个QQ
                    // With the chat app installed, opens a chat with one of two fixed contact ids
                    // picked by the random value; otherwise offers to dial the number shown in the
                    // dialog.
                    if (checkQQExist()) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + (random == 0 ? "10000001" : "10000002") + "&version=1")));
                    } else {
                        CustomDialogTitleBtn customDialogTitleBtn = new CustomDialogTitleBtn(this);
                        customDialogTitleBtn.setTvTitle("是否拨打示例学堂报名热线：");
                        customDialogTitleBtn.getCancelText().setVisibility(View.GONE);
                        customDialogTitleBtn.setActionListener(v -> {
                            // Dashes are stripped from the shown number before dialing, so
                            // "010-1234" becomes "tel:0101234".
                            startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + customDialogTitleBtn.getTvContent().getText().toString().replaceAll("-", ""))));
                            customDialogTitleBtn.dismiss();
                        });
                        customDialogTitleBtn.show();
                    }
                    break;
            }
        }
    }


    /**
     * Clears every list entry's isPlaying marker to 0, so nothing shows as playing until a start
     * or pause callback sets one.
     */
    private void getIntentData() {
        bean = (CourseVideoBean) getIntent().getSerializableExtra("bean");
        isHome = getIntent().getBooleanExtra("isHome", false);
        dataList = (List<CourseVideoBean>) getIntent().getSerializableExtra("data");
        if (dataList != null) {
            for (CourseVideoBean bean : dataList) {
                bean.setIsPlaying(0);
            }
        }
        // A missing bean ends the screen with a toast. The home case, with no list, hides the
        // offline button and shows the contact icon; a playlist shows the offline button and reads
        // the item's index.
        if (bean == null) {
            Util.t(this, "视频出错");
            finish();
        } else {
            setPlayTitle();
            if (dataList == null) {
                actionConstraintLayout.setVisibility(View.GONE);
                contact_qq_img.setVisibility(View.VISIBLE);
            } else {
                subItemIndex = getIntent().getIntExtra("subItemIndex", -1);
                actionConstraintLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setPlayTitle() {
        play_title_text.setText("正在播放：" + bean.getVideoTitle());
        play_teacher_text.setText("——" + bean.getVideoTeacher());
    }

    private void initLocalPlayer(CourseVideoBean bean) {
        String code = CodeUtils.string2Unicode(new File(bean.getVideoUrl()).getName());
        video_player.setPlayerType(222);
        controllerLocal = new LocalPlayerController(WatchVideoActivity.this);
        controllerLocal.setTitle(new File(bean.getVideoUrl()).getName());
        controllerLocal.setSpeed();
        controllerLocal.setLenght("");
        video_player.setUp("http://127.0.0.1:" + getResources().getString(R.string.k4) + "/" + code, null);
        video_player.setController(controllerLocal);
        // The bean's duration field is passed as the play position, so playback resumes where
        // back() or onSwipeBackLayoutExecuted last stored the player position.
        video_player.continueFromLastPosition(true);
        controllerLocal.setPlayPositon(bean.getDuration());
        controllerLocal.setLocalControllerListener(this);
        setPlayTitle();
        if (watchVideoAdapter != null)
            watchVideoAdapter.setPosition(bean.getId());
    }

    /**
     * Sets up online playback: the bearer header carries the stored token with blanks removed, and
     * the cover image is loaded into the controller's image view.
     */
    private void initPlayer() {
        video_player.setPlayerType(111);
        controller = new TxVideoPlayerController(WatchVideoActivity.this);
        controller.setTitle(bean.getVideoTitle());
        controller.setSpeed();
        controller.setLenght(bean.getTime());
        controller.setPlayPositon(bean.getDuration());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + Util.replaceBlank(Util.getToken(this)));
        video_player.setUp(bean.getPlayUrl(), headers);
        GlideUtil.load(ActivityUtils.getTopActivity(), bean.getDefaultMediaImage(), controller.imageView(), null);
        video_player.setController(controller);
        if (watchVideoAdapter != null)
            watchVideoAdapter.setPosition(bean.getId());
        controller.setiVideoControllerListener(this);
        // Playback does not start here; getVideoUrlSuccess and backListener start it through the
        // controller.
        controller.setContinuePlay(false);
    }


    @Override
    public void playCompleted() {
        upMediaRecord(true);
    }

    /**
     * Marks the matching playlist entry with media_status 1 the first time it plays, so the list
     * returned from back() carries that status.
     */
    @Override
    public void firstPlay() {
        if (dataList != null) {
            for (CourseVideoBean videoBean : dataList) {
                if (videoBean.getId() == bean.getId()) {
                    videoBean.setMedia_status(1);
                    break;
                }
            }
        }
    }

    @Override
    public void replay() {
        controller.replayVideo(bean);
    }

    /**
     * Moves to the next entry of the list in place; for example, with subItemIndex 2 and five
     * items it plays item 3, and at index 4 it only shows the "last episode" toast.
     */
    @Override
    public void playNext() {
        try {
            if (dataList != null && subItemIndex != -1) {
                if (subItemIndex == dataList.size() - 1) {
                    Util.t(this, "已经是最后一集了");
                } else {
                    clickItem(dataList.get(subItemIndex + 1), false, subItemIndex + 1);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void LocalPlayPause() {
        videoPause();
    }

    @Override
    public void localPlayStart() {
        videoStart();
    }

    @Override
    public void playPaused() {
        upMediaRecord(false);
        videoPause();
    }

    @Override
    public void playStart() {
        videoStart();
    }

    @Override
    public void playError() {
        upMediaRecord(false);
    }

    @Override
    public void clickRetry() {
        if (watchVideoPresenter != null) {
            watchVideoPresenter.getVideoAddress(true);
        }
    }

    /**
     * Starts local playback only when the file at bean's video URL still exists; otherwise only a
     * toast is shown.
     */
    @Override
    public void startPlay() {
        if (!new File(bean.getVideoUrl()).exists()) {
            Util.t(this, "文件不存在");
        } else {
            controllerLocal.startPaly();
        }
    }

    /**
     * The dialog receives the current id and the whole list; its choice comes back through
     * backListener.
     */
    @Override
    public void openVideoListDialog() {
        if (dataList != null && dataList.size() > 0) {
            videoListDialogFragment = new VideoListDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", bean.getId());
            bundle.putSerializable("data", (Serializable) dataList);
            videoListDialogFragment.setArguments(bundle);
            videoListDialogFragment.show(getSupportFragmentManager(), "VideoListDialogFragment");
        } else {
            Util.t(this, "暂无该类型播放列表");
        }
    }

    /**
     * Switches the screen to a new item. bean is the chosen entry; backBean, when the dialog
     * supplies it, is an entry whose address has already been resolved; position is its index in
     * dataList.
     */
    @Override
    public void backListener(CourseVideoBean bean, CourseVideoBean backBean, int position) {
        try {
            if (this.bean.getId() == bean.getId()) {
                Util.t(this, "该视频正在播放");
            } else {
                // Uploads the outgoing item's progress only when the incoming item has no local
                // copy. This must happen before this.bean is replaced, since upMediaRecord reads
                // bean.
                String path = OkDownload.getInstance().getTagPath(bean.getDownloadUrl());
                if (TextUtils.isEmpty(path)) {
                    upMediaRecord(false);
                }
                this.bean = bean;
                watchVideoAdapter.setPosition(bean.getId());
                setPlayTitle();
                // Without backBean, a local copy plays through the local server; otherwise a
                // loading dialog is shown while the address is fetched, and getVideoUrlSuccess
                // finishes the switch.
                if (backBean == null) {
                    if (!TextUtils.isEmpty(path)) {
                        bean.setVideoUrl(path);
                        Progress progress = OkDownload.getInstance().getTagProgress(bean.getDownloadUrl());
                        if (!new File(bean.getVideoUrl()).exists() && !progress.folder.contains("sign" + Util.getUserId(this))) {
                            bean.setVideoUrl(Util.getRootPath(this) + "/video" + progress.folder.split("video")[1] + "sign" + Util.getUserId(this) + "/" + progress.fileName);
                        }
                        startLocalService();
                        if (controllerLocal == null) {
                            initLocalPlayer(bean);
                        } else {
                            video_player.setController(controllerLocal);
                        }
                        testCallLogin();
                        controllerLocal.startVideoListitem(bean);
                    } else {
                        showDialog();
                        watchVideoPresenter.getVideoAddress(true);
                    }
                } else {
                    // A backBean without a local video URL is handled as a fetched online address;
                    // otherwise it becomes the current bean and plays locally.
                    if (TextUtils.isEmpty(backBean.getVideoUrl())) {
                        getVideoUrlSuccess(backBean);
                    } else {
                        this.bean = backBean;
                        Progress progress = OkDownload.getInstance().getTagProgress(backBean.getDownloadUrl());
                        if (!new File(backBean.getVideoUrl()).exists() && !progress.folder.contains("sign" + Util.getUserId(this))) {
                            backBean.setVideoUrl(Util.getRootPath(this) + "/video" + progress.folder.split("video")[1] + "sign" + Util.getUserId(this) + "/" + progress.fileName);
                        }
                        startLocalService();
                        if (controllerLocal == null) {
                            initLocalPlayer(backBean);
                        } else {
                            video_player.setController(controllerLocal);
                        }
                        testCallLogin();
                        controllerLocal.startVideoListitem(backBean);
                    }
                    // In the backBean branch the dialog is dismissed and both controllers leave
                    // full screen, since the choice may come from the full-screen list.
                    if (videoListDialogFragment != null)
                        videoListDialogFragment.dismiss();
                    if (controllerLocal != null) {
                        controllerLocal.hideFullScreen(0);
                    }
                    if (controller != null) {
                        controller.hideFullScreen(0);
                    }
                }
                // Records the index for playNext, scrolls the list to it and marks the entry as
                // started.
                subItemIndex = position;
                moveToPosition(position);
                dataList.get(position).setMedia_status(1);
            }
        } catch (Exception e) {
        }
    }

    private void showDialog() {
        if (getAddressDialog == null) {
            LoadDialog loadDialog = new LoadDialog();
            getAddressDialog = loadDialog.loadDialog(this, "加载中");
        }
        getAddressDialog.show();
    }

    /**
     * Builds the list only when a playlist was passed. The adapter gets the restored downloading
     * tasks so it can show download state, and the list then scrolls to the current item.
     */
    private void setAdapter() {
        if (dataList != null) {
            manager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            watchVideoAdapter = new WatchVideoAdapter(this, dataList, OkDownload.restore(DownloadManager.getInstance().getDownloading()));
            recyclerView.setAdapter(watchVideoAdapter);
            watchVideoAdapter.setiClickItem(this);
            moveToPosition(watchVideoAdapter.getPositionById(bean.getId()));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Completes a jump started by moveToPosition: once scrolling changes state,
                    // the target row, if visible, is scrolled so its top sits at the top of the
                    // list.
                    if (move) {
                        move = false;
                        int n = mIndex - manager.findFirstVisibleItemPosition();
                        if (0 <= n && n < recyclerView.getChildCount()) {
                            int top = recyclerView.getChildAt(n).getTop();
                            recyclerView.scrollBy(0, top);
                        }
                    }
                }
            });
        }
    }

    /**
     * Three cases, with rows 3 to 7 visible: n 2 jumps directly; n 5 scrolls by the top of child 2
     * so row 5 reaches the top; n 10 jumps there and sets move so the scroll listener can align
     * it.
     */
    private void moveToPosition(int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
            move = true;
        }
    }

    /**
     * With download false, a different entry is played through backListener. With download true,
     * the gate in Util.getDownloadOrNot and a network check come first.
     */
    @Override
    public void clickItem(CourseVideoBean bean, boolean download, int position) {
        if (dataList != null) {
            if (download) {
                if (Util.getDownloadOrNot(this, getIntent().getIntExtra("isAudition", 3))) {
                    if (!NetWorkUtil.isNetworkAvailable(this)) {
                        Util.t(this, "网络异常，请检查网络");
                    } else {
                        downloadBean = bean;
                        if (NetWorkUtil.getNetWorkStatus(this) != 1) {
                            SharedPreferences sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
                            boolean load = sharedPreferences.getBoolean("load", false);
                            if (load) {
                                toDownLoad();
                            } else {
                                CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(this);
                                customDialogTipBtn.getTvTitle().setText(getString(R.string.tip_video_down_wifi));
                                customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(this, R.color.white));
                                customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(this, R.color.c3));
                                customDialogTipBtn.getCancelText().setText("取消");
                                customDialogTipBtn.getSureText().setText("确定");
                                customDialogTipBtn.setActionLisenter(v -> toDownLoad());
                                customDialogTipBtn.show();
                            }
                        } else {
                            toDownLoad();
                        }
                    }
                }
            } else {
                if (this.bean.getId() == bean.getId()) {
                    Util.t(this, "该视频正在播放");
                } else {
                    backListener(bean, null, position);
                }
            }
        }
    }

    /**
     * The permission result arrives in onAllGranted or onDeined; only onAllGranted starts the
     * download.
     */
    private void toDownLoad() {
        new RTPermission.Builder()
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .start(this, this);
    }

    @Override
    public void onAllGranted(String[] allPermissions) {
        startDownload();
    }

    @Override
    public void onDeined(String[] dinedPermissions) {
        Util.t(this, "申请权限失败，无法下载");
    }


    /**
     * The task is keyed by the download URL, the same key that getTagPath and getTagProgress later
     * use to find the file. The bean is stored as extra2 for changeState to read.
     */
    private void startDownload() {
        GetRequest<File> request = OkGo.<File>get(downloadBean.getDownloadUrl()).headers("Authorization", "Bearer " + Util.replaceBlank(Util.getToken(WatchVideoActivity.this)));
        OkDownload.request(downloadBean.getDownloadUrl(), request)
                .folder(getDownloadPath())
                .fileName(StringUtil.getVideoFileName(downloadBean))
                .extra2(downloadBean)
                .save()
                .start();
        Util.t(this, "1个下载任务已添加");
        // After queueing, the server is told about the download through the presenter, and the
        // adapter's task list is refreshed so the row shows the new task.
        watchVideoPresenter.addDownloadRecord(downloadBean.getId());
        if (watchVideoAdapter != null)
            watchVideoAdapter.setTaskList(OkDownload.restore(DownloadManager.getInstance().getDownloading()));
    }


    /**
     * Builds the user's download folder and creates it if absent; for example, root "/r", path
     * extra "abc/" and user 12 give "/r/video/abc/sign12".
     */
    private String getDownloadPath() {
        String path = Util.getRootPath(this) + "/video/" + getIntent().getStringExtra("path") + "sign" + Util.getUserId(this);
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        return path;
    }

    private void findView() {
        recyclerView = findViewById(R.id.recyclerView);
        offline_cache_img = findViewById(R.id.action_image_view);
        video_player = findViewById(R.id.video_player);
        play_title_text = findViewById(R.id.play_title_text);
        play_teacher_text = findViewById(R.id.play_teacher_text);
        contact_qq_img = findViewById(R.id.contact_qq_img);
    }

    @Override
    protected void onStop() {
        LogUtils.i("watch:onStop");
        super.onStop();
    }


    /**
     * Resumes the shared player on return only when it was left paused.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (video_player.isPaused()) {
            NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
        }
        super.onRestart();
    }

    /**
     * The player manager handles back first, for example to leave full screen; when it returns
     * true the screen stays open, otherwise back() uploads progress, sets the result and finishes.
     */
    @Override
    public void onBackPressed() {
        try {
            if (NiceVideoPlayerManager.instance().onBackPressd()) return;
            back();
        } catch (Exception e) {
            back();
        }
        super.onBackPressed();
    }

    /**
     * Uploads a watch record only for playlist screens that received a chapter "id" extra.
     * Completed plays send status 2 with duration 0; otherwise status 1 with the live position, or
     * the stored one when the player is idle.
     */
    private void upMediaRecord(boolean playCompleted) {
        if (dataList != null) {
            int id = getIntent().getIntExtra("id", -1);
            if (id != -1) {
                UpVideoRecordBean upVideoRecordBean = new UpVideoRecordBean();
                long duration = 0;
                if (!playCompleted) {
                    if (video_player.isPlaying() || video_player.isPaused()) {
                        duration = video_player.getCurrentPosition();
                    } else {
                        duration = bean.getDuration();
                    }
                }
                upVideoRecordBean.setDuration(duration);
                upVideoRecordBean.setChapterId(id);
                upVideoRecordBean.setMediaId(bean.getId());
                upVideoRecordBean.setStatus(playCompleted ? 2 : 1);
                watchVideoPresenter.upVideoRecord(upVideoRecordBean);
            }
        }
    }

    /**
     * The record is uploaded before the position is copied into bean and before the player is
     * released, while the live position can still be read. The caller receives the list so it can
     * refresh statuses.
     */
    private void back() {
        upMediaRecord(false);
        bean.setDuration(video_player.getCurrentPosition());
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        Intent intent = new Intent();
        if (dataList != null)
            intent.putExtra("list", (Serializable) dataList);
        setResult(0, intent);
        finish();
    }


    /**
     * 判断手机是否已安装 QQ
     */
    public boolean checkQQExist() {
        // Looks the package up by name; NameNotFoundException means it is not installed, and the
        // result stays false.
        PackageManager packageManager = getPackageManager();
        boolean installed = false;
        try {
            packageManager.getApplicationInfo("com.tencent.mobileqq",
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    /**
     * Any result, including from the offline screen, triggers a resync when a playlist adapter
     * exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (watchVideoAdapter != null) {
                if (dataList != null) {
                    changeState();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * On an IO thread, resets progress to 0 for every list entry whose download URL matches no
     * stored task carrying a bean; then, on the main thread, hands the adapter the current
     * downloading tasks.
     */
    private void changeState() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getAll());
                for (CourseVideoBean bean : dataList) {
                    boolean tag = false;
                    for (DownloadTask task : taskList) {
                        CourseVideoBean videoBean = (CourseVideoBean) task.progress.extra2;
                        // The tag compared here is the download URL that startDownload used as the
                        // task key.
                        if (videoBean != null && bean.getDownloadUrl().equals(task.progress.tag)) {
                            tag = true;
                            break;
                        }
                    }
                    if (!tag) {
                        bean.setProgress(0);
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                if (watchVideoAdapter != null) {
                    watchVideoAdapter.setTaskList(OkDownload.restore(DownloadManager.getInstance().getDownloading()));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

            }
        });
    }

    /**
     * Creates a single-thread pool and starts the local server on the port from R.string.k4. It
     * passes the name of the folder holding the video file and the user id; both callbacks are
     * left empty.
     */
    private void startLocalService() {
        singleThreadPool = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1024),
                new DefaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
        singleThreadPool.execute(() -> NIOHttpServer.getInstance().startServer(Integer.parseInt(getResources().getString(R.string.k4)), new File(new File(bean.getVideoUrl()).getParent()).getName(), Util.getUserId(this), new NIOHttpServer.MyListener() {
            @Override
            public void fail(String message) {
            }

            @Override
            public void success() {
            }
        }));
    }

    //判断是否登录失效
    public void testCallLogin() {
        // Skipped for home entries. An empty stored phone forces a re-login; otherwise it requests
        // the current user, and the response is handled by MyStringCallback's own onSuccess.
        if (!isHome) {
            SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            String phone = sharedPreferences.getString("phone", "");
            if (TextUtils.isEmpty(phone)) {
                Util.reLogin(this, "登录失效，请重新登录");
            } else {
                GetRequest<BaseCallModel<LoginStateBean>> request = RequestUtil.getRequest(this, null, "/auth/user/current", true);
                if (request != null) {
                    request.execute(new MyStringCallback<BaseCallModel<LoginStateBean>>(this) {
                        @Override
                        public void onSuccess(Response<BaseCallModel<LoginStateBean>> response) {
                            super.onSuccess(response);
                        }
                    });
                }
            }
        }
    }

    /**
     * Uploads progress whenever the screen is paused, provided the player view has been found.
     */
    @Override
    protected void onPause() {
        if (video_player != null) {
            upMediaRecord(false);
        }
        super.onPause();
        LogUtils.i("watch:onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (singleThreadPool != null) singleThreadPool.shutdown();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 竖屏时导航栏为白色并允许滑动返回，其余方向为黑色并禁止
        mImmersionBar.navigationBarColor(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? android.R.color.white : android.R.color.black).init();
        mSwipeBackHelper.setSwipeBackEnable(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Clears every entry's marker to 0 and sets the current entry to 3, then refreshes the
     * adapter; only playlist screens have an adapter.
     */
    public void videoPause() {
        if (watchVideoAdapter != null) {
            int position = watchVideoAdapter.getPositionById(bean.getId());
            if (position >= 0) {
                for (CourseVideoBean bean : dataList) {
                    bean.setIsPlaying(0);
                }
                dataList.get(position).setIsPlaying(3);
                watchVideoAdapter.setPosition(bean.getId());
            }
        }
    }

    /**
     * Same as videoPause but sets the current entry's marker to 4.
     */
    public void videoStart() {
        if (watchVideoAdapter != null) {
            int position = watchVideoAdapter.getPositionById(bean.getId());
            if (position >= 0) {
                for (CourseVideoBean bean : dataList) {
                    bean.setIsPlaying(0);
                }
                dataList.get(position).setIsPlaying(4);
                watchVideoAdapter.setPosition(bean.getId());
            }
        }
    }


    /**
     * Mirrors back(): uploads progress, stores the position, releases the player and returns the
     * list, then lets the swipe helper close the screen.
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        upMediaRecord(false);
        bean.setDuration(video_player.getCurrentPosition());
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        Intent intent = new Intent();
        if (dataList != null) {
            intent.putExtra("list", (Serializable) dataList);
        }
        setResult(Activity.RESULT_CANCELED, intent);
        super.onSwipeBackLayoutExecuted();
    }
}
