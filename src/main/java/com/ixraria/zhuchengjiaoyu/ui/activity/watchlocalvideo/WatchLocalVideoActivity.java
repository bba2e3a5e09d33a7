package com.ixraria.zhuchengjiaoyu.ui.activity.watchlocalvideo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.thread.DefaultThreadFactory;
import com.lzy.okserver.CodeUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.WatchLocalVideoAdapter;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.calback.DialogBackListener;
import com.ixraria.zhuchengjiaoyu.service.NIOHttpServer;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.fragment.watchvideo.LocalVideoListDialogFragment;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.videoplayer.LocalPlayerController;
import com.ixraria.zhuchengjiaoyu.videoplayer.NiceUtil;
import com.ixraria.zhuchengjiaoyu.videoplayer.NiceVideoPlayer;
import com.ixraria.zhuchengjiaoyu.videoplayer.NiceVideoPlayerManager;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @ Description:观看本地视频详情
 */
public class WatchLocalVideoActivity extends BaseActivity implements NIOHttpServer.MyListener, LocalPlayerController.ILocalControllerListener, DialogBackListener<CourseVideoBean> {

    @BindView(R.id.play_title_text)
    TextView playTitleText;
    @BindView(R.id.play_teacher_text)
    TextView playTeacherText;
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The video now playing, set from the "bean" extra and replaced by clickItem. Its title is the
     * key for list lookups and saved durations, and its file path gives the server directory and
     * the URL name.
     */
    private CourseVideoBean bean;
    /**
     * Downloaded videos from the "list" extra; may be null, and then no adapter or layout manager
     * is created.
     */
    private List<CourseVideoBean> dataList;
    private WatchLocalVideoAdapter watchVideoAdapter;
    private LinearLayoutManager manager;
    private ThreadPoolExecutor singleThreadPool;
    private LocalVideoListDialogFragment videoListDialogFragment;
    private LocalPlayerController controller;
    /**
     * Set by moveToPosition when the target row lies below the visible rows; the scroll listener
     * then finishes the move once scrolling changes state and clears it.
     */
    private boolean move = false;
    private int mIndex; //要准备移到到得位置
    //正在播放的位置
    private int subItemIndex = -1;

    @Override
    protected void initStatusLayout() {
        // Content is shown at once; nothing in this class switches to the loading, empty or error
        // views.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.watch_video_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .build();
        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "本地视频";
    }

    @Override
    protected void clickBack() {
        back();
    }

    @Override
    protected void initView() {
        // Order matters: getLocalVideoList sets bean, which startLocalService and initPlayer both
        // read, and it creates the adapter that initPlayer marks as playing.
        super.initView();
        getLocalVideoList();
        startLocalService();
        initPlayer();
    }

    /**
     * 获取本地视频下载列表
     */
    private void getLocalVideoList() {
        dataList = (List<CourseVideoBean>) getIntent().getSerializableExtra("list");
        // The "bean" extra is required, since its title is read on the next line; "list" may be
        // absent.
        bean = (CourseVideoBean) getIntent().getSerializableExtra("bean");
        playTitleText.setText("正在播放：" + bean.getVideoTitle());
        // -1 means no index was passed, and playNext then does nothing.
        subItemIndex = getIntent().getIntExtra("subItemIndex", -1);
        setAdapter();
    }

    private void setAdapter() {
        // Builds the vertical list only when dataList exists, sends taps to clickItem, scrolls to
        // the row whose title matches the current video, and adds the listener that completes long
        // moves.
        if (dataList != null) {
            manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            watchVideoAdapter = new WatchLocalVideoAdapter(dataList);
            recyclerView.setAdapter(watchVideoAdapter);
            watchVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
                clickItem(watchVideoAdapter.getItem(position), position);
            });
            moveToPosition(watchVideoAdapter.getPositionByName(bean.getVideoTitle()));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (move) {
                        move = false;
                        // After scrollToPosition the target row is only somewhere on screen; n is
                        // its offset among attached children, e.g. mIndex 12 with first visible 9
                        // gives child 3, whose top is then scrolled to the top of the list. An n
                        // out of range leaves the list as it is.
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
     * Clears every item's isPlaying flag first. If the chosen title equals the current one only a
     * toast appears; otherwise bean and subItemIndex move to the new item, the adapter marks it by
     * title, the controller starts it and the list scrolls to it.
     */
    public void clickItem(CourseVideoBean courseVideoBean, int position) {
        for (CourseVideoBean videoBean : watchVideoAdapter.getData()) {
            videoBean.setIsPlaying(0);
        }
        if (bean.getVideoTitle().equals(courseVideoBean.getVideoTitle())) {
            Util.t(this, "该视频正在播放");
        } else {
            bean = courseVideoBean;
            subItemIndex = position;
            // The heading here uses the file name from the path, while getLocalVideoList used
            // getVideoTitle.
            playTitleText.setText("正在播放：" + new File(bean.getVideoUrl()).getName());
            watchVideoAdapter.setPlayVideo(bean.getVideoTitle());
            controller.startVideoListitem(bean);
            moveToPosition(position);
        }
    }

    /**
     * Picks a case by where n falls among the visible rows, e.g. with rows 3 to 8 visible: n 2
     * calls scrollToPosition, which brings it to the top; n 5 scrolls by the top of child 2 so row
     * 5 reaches the top; n 11 only becomes visible at the bottom, so move is set and the scroll
     * listener aligns it afterwards.
     */
    private void moveToPosition(int n) {
        mIndex = n;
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

    //启动本地服务
    private void startLocalService() {
        // One core and one maximum thread with a queue bounded at 1024; AbortPolicy throws
        // RejectedExecutionException when that queue is full. This keeps startServer off the main
        // thread.
        singleThreadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024), new DefaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
        // The port is the k4 string resource parsed as an int and must match the port in
        // initPlayer's URL. The second argument is the name of the folder holding the video, e.g.
        // a path ending in abc/v.mp4 gives "abc"; the activity is passed as the server's listener.
        singleThreadPool.execute(() -> NIOHttpServer.getInstance().startServer(Integer.parseInt(getResources().getString(R.string.k4)),
                new File(new File(bean.getVideoUrl()).getParent()).getName(), Util.getUserId(this), this));
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // The URL path is the file name converted by CodeUtils.string2Unicode, so the server
        // receives the encoded form, not the raw name.
        String encodeStrName = CodeUtils.string2Unicode(new File(bean.getVideoUrl()).getName());
        videoPlayer.setPlayerType(222);
        controller = new LocalPlayerController(this);
        controller.setTitle(new File(bean.getVideoUrl()).getName());
        controller.setSpeed();
        controller.setLenght("");
        // Same k4 port as startLocalService, so the player reads the file through the local
        // server.
        videoPlayer.setUp("http://127.0.0.1:" + getResources().getString(R.string.k4) + "/" + encodeStrName, null);
        videoPlayer.setController(controller);
        controller.setLocalControllerListener(this);
        // watchVideoAdapter is null when no list was passed.
        if (watchVideoAdapter != null) {
            watchVideoAdapter.setPlayVideo(bean.getVideoTitle());
        }
    }

    @Override
    public void startPlay() {
        // The file must still exist before playing; a missing file goes through fail, which puts
        // the controller in its error state.
        if (!new File(bean.getVideoUrl()).exists()) {
            fail("文件不存在");
            return;
        }
        controller.startPaly();
    }

    @Override
    public void openVideoListDialog() {
        if (dataList != null && dataList.size() > 0) {
            // The dialog gets the current title and the whole list, and its pick comes back
            // through sure. The field is kept so onConfigurationChanged can dismiss it.
            videoListDialogFragment = new LocalVideoListDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", bean.getVideoTitle());
            bundle.putSerializable("data", (Serializable) dataList);
            videoListDialogFragment.setArguments(bundle);
            videoListDialogFragment.show(getSupportFragmentManager(), "LocalVideoListDialogFragment");
        } else {
            Util.t(this, "暂无该类型播放列表");
        }
    }

    //重新播放
    @Override
    public void replay() {
        try {
            // Restarts the current bean through the controller.
            controller.replayVideo(bean);
        } catch (Exception e) {

        }
    }

    //播放下一个
    @Override
    public void playNext() {
        try {
            // Needs both the list and a known index, e.g. with 5 items and subItemIndex 4 a toast
            // says it is the last one, while 2 plays item 3 through clickItem, which also sets
            // subItemIndex to 3.
            if (dataList != null && subItemIndex != -1) {
                if (subItemIndex == dataList.size() - 1) {
                    Util.t(this, "已经是最后一集了");
                } else {
                    clickItem(dataList.get(subItemIndex + 1), subItemIndex + 1);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void LocalPlayPause() {
        // Without the "list" extra there is no adapter or list, so no row is marked.
        if (watchVideoAdapter == null || dataList == null) return;
        // Finds the current row by title, clears every flag, sets 3 on that row and refreshes only
        // that row.
        int positionByName = watchVideoAdapter.getPositionByName(bean.getVideoTitle());
        //重置播放状态
        for (CourseVideoBean courseVideoBean : dataList) {
            courseVideoBean.setIsPlaying(0);
        }
        dataList.get(positionByName).setIsPlaying(3);
        watchVideoAdapter.notifyItemChanged(positionByName);
    }

    @Override
    public void localPlayStart() {
        if (watchVideoAdapter == null || dataList == null) return;
        int positionByName = watchVideoAdapter.getPositionByName(bean.getVideoTitle());
        //重置播放状态
        for (CourseVideoBean courseVideoBean : dataList) {
            courseVideoBean.setIsPlaying(0);
        }
        // Same steps as LocalPlayPause, but the row is marked with 4.
        dataList.get(positionByName).setIsPlaying(4);
        watchVideoAdapter.notifyItemChanged(positionByName);
    }

    @Override
    public void success() {

    }

    @Override
    public void sure(CourseVideoBean bean) {
        // The dialog returns only the bean, so its position is looked up by title; the adapter
        // exists here because the dialog opens only when dataList is non-empty.
        clickItem(bean, watchVideoAdapter.getPositionByName(bean.getVideoTitle()));
    }

    @Override
    public void fail(String error) {
        // Also the server listener's failure callback; whatever the message, the controller shows
        // its error state and the text is not displayed here.
        controller.playError();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the player's duration under the title; when the player reports 0, the previously
        // saved value is written again so it is not replaced by zero.
        NiceUtil.saveVideoDuration(this, bean.getVideoTitle(), videoPlayer.getDuration() == 0 ? NiceUtil.getVideoDuration(this, bean.getVideoTitle()) : videoPlayer.getDuration());
        super.onStop();
    }

    /**
     * 监听滑动关闭页面
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        // Same save as onStop, then the player is released before the swipe closes the page.
        NiceUtil.saveVideoDuration(this, bean.getVideoTitle(), videoPlayer.getDuration() == 0 ? NiceUtil.getVideoDuration(this, bean.getVideoTitle()) : videoPlayer.getDuration());
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onSwipeBackLayoutExecuted();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes only a player that was left paused.
        if (videoPlayer.isPaused()) {
            NiceVideoPlayerManager.instance().resumeNiceVideoPlayer();
        }
    }

    @Override
    public void onBackPressed() {
        // If the player manager handles back, the page stays open; otherwise it saves, releases
        // and finishes.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        back();
        super.onBackPressed();
    }

    private void back() {
        NiceUtil.saveVideoDuration(this, bean.getVideoTitle(), videoPlayer.getDuration() == 0 ? NiceUtil.getVideoDuration(this, bean.getVideoTitle()) : videoPlayer.getDuration());
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        finish();
    }

    /**
     * 切换时关闭对话框
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returning to portrait dismisses the list dialog; the navigation bar turns white in
        // portrait and black otherwise, and swipe-back is enabled only in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoListDialogFragment != null && videoListDialogFragment.getDialog() != null &&
                    videoListDialogFragment.getDialog().isShowing()) {
                videoListDialogFragment.dismiss();
            }
        }
        mImmersionBar.navigationBarColor(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ?
                android.R.color.white : android.R.color.black)
                .init();
        mSwipeBackHelper.setSwipeBackEnable(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (singleThreadPool != null) {
            // shutdown accepts no new tasks and lets the queued server task finish; it does not
            // interrupt a running startServer.
            singleThreadPool.shutdown();
        }
    }
}
