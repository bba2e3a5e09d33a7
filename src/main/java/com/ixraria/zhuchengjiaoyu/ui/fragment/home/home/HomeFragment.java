/*
 * Builds the home screen: a banner carousel, four shortcut tiles, two trial-course cards, an
 * exam-information pager and a live-announcement list, all scoped to the currently selected
 * intention. Loading is a chain driven by presenter callbacks. initView asks for intentions;
 * getIntentionsSuccess picks the first entry and asks for banners; getBannersSuccess sets
 * asyncRequestCount to 3 and fires three module requests. Each module callback then calls
 * try2EndRefresh. Choosing an intention in the title popup, or pulling to refresh, re-enters the
 * chain at getBanners. intentionId and intentionName are shared by every request and every
 * navigation extra.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.annimon.stream.Collectors;
import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.HomeExamInfoPagerAdapter;
import com.ixraria.zhuchengjiaoyu.adapter.LiveRecyclerAdapter;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.ExamInfoBean;
import com.ixraria.zhuchengjiaoyu.bean.HomeAuditionBean;
import com.ixraria.zhuchengjiaoyu.bean.HomeBannerBean;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveVideoBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.common.UiHandler;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.auditioncourse.AuditionCourseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.database.DataBaseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.onlinetest.OnlineTestActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.recruitstudent.RecruitStudentActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.livevideo.LiveVideoActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.watchvideo.WatchVideoActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.web.WebActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.livevideo.LiveVideoContract;
import com.ixraria.zhuchengjiaoyu.ui.fragment.livevideo.LiveVideoModel;
import com.ixraria.zhuchengjiaoyu.ui.fragment.sharefragment.ShareFragment;
import com.ixraria.zhuchengjiaoyu.util.GlideImageLoader;
import com.ixraria.zhuchengjiaoyu.util.HomePopupUtil;
import com.ixraria.zhuchengjiaoyu.util.HookHelper;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.SharedPreferencesUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;
import com.ixraria.zhuchengjiaoyu.view.HomePopupWin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>首页Fragment</p>
 */

public class HomeFragment extends BaseFragment implements HomeContract.IHomeView {
    @BindView(R.id.scroll_view)
    NestedScrollView nestedScrollView;
    /**
     * Pull-to-refresh container. It is closed by try2EndRefresh once all three module requests
     * have answered, or directly by getBannersFailure.
     */
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title_constraint_layout)
    ConstraintLayout titleConstraintLayout;
    @BindView(R.id.title_image_view)
    ImageView titleImageView;
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    /**
     * Share icon in the title bar. Its parent layout toggles shareFragment in setListener.
     */
    @BindView(R.id.action_image_view)
    ImageView actionImageView;
    @BindView(R.id.action_constraint_layout)
    ConstraintLayout actionConstraintLayout;

    /**
     * Carousel that initBanner reconfigures from scratch on every call, releasing the previous
     * setup first.
     */
    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.exam_constraint_layout)
    ConstraintLayout examConstraintLayout;//在线考试
    @BindView(R.id.calendar_constraint_layout)
    ConstraintLayout calendarConstraintLayout;//考试日历
    @BindView(R.id.bank_constraint_layout)
    ConstraintLayout bankConstraintLayout;//题库
    @BindView(R.id.brochure_constraint_layout)
    ConstraintLayout brochureConstraintLayout;//宣传册

    @BindView(R.id.image_constraint_layout)
    ConstraintLayout imageConstraintLayout;//图片标题约束布局

    @BindView(R.id.audition_more_image_view)
    ImageView auditionMoreImageView;
    @BindView(R.id.audition_more_text_view)
    TextView auditionMoreTextView;
    /**
     * Tapping this opens the full trial-course list through the same listener as the course tiles.
     */
    @BindView(R.id.audition_more_constraint_layout)
    ConstraintLayout auditionMoreConstraintLayout;

    @BindView(R.id.audition_constraint_layout)
    ConstraintLayout auditionConstraintLayout;//试听课程约束布局
    @BindView(R.id.first_constraint_layout)
    ConstraintLayout firstConstraintLayout;//第一个试听课程约束布局
    @BindView(R.id.first_image_view)
    ImageView firstImageView;
    @BindView(R.id.first_title_text_view)
    TextView firstTitleTextView;//标题
    @BindView(R.id.first_subtitle_text_view)
    TextView firstSubtitleTextView;//副标题
    @BindView(R.id.first_play_text_view)
    TextView firstPlayTextView;//播放次数
    @BindView(R.id.first_teacher_text_view)
    TextView firstTeacherTextView;//教师标签
    @BindView(R.id.second_constraint_layout)
    ConstraintLayout secondConstraintLayout;//第二个试听课程约束布局
    @BindView(R.id.second_image_view)
    ImageView secondImageView;
    @BindView(R.id.second_title_text_view)
    TextView secondTitleTextView;//标题
    @BindView(R.id.second_subtitle_text_view)
    TextView secondSubtitleTextView;//副标题
    @BindView(R.id.second_play_text_view)
    TextView secondPlayTextView;//播放次数
    @BindView(R.id.second_teacher_text_view)
    TextView secondTeacherTextView;//教师标签

    @BindView(R.id.examination_more_image_view)
    ImageView examinationMoreImageView;
    @BindView(R.id.examination_more_text_view)
    TextView examinationMoreTextView;
    @BindView(R.id.examination_more_constraint_layout)
    ConstraintLayout examinationMoreConstraintLayout;

    @BindView(R.id.examination_constraint_layout)
    ConstraintLayout examinationConstraintLayout;//考试信息约束布局
    /**
     * Holds at most two pages of two exam items each. countDownTimer advances it and drag gestures
     * pause it.
     */
    @BindView(R.id.examination_view_pager)
    ViewPager examinationViewPager;//考试信息ViewPager
    @BindView(R.id.circle_indicator)
    CircleIndicator circleIndicator;//轮播小球

    @BindView(R.id.live_layout)
    ConstraintLayout liveConstraintLayout;
    @BindView(R.id.live_recycler_view)
    RecyclerView liveRecyclerView;//最新直播通告RecyclerView
    @BindView(R.id.live_bottom_view)
    View liveBottomView;
    /**
     * Created empty in initView. Each live-notice response replaces its items.
     */
    private LiveRecyclerAdapter liveRecyclerAdapter;



    /**
     * Stays null until the first intention list arrives, so clickTitle does nothing before then.
     */
    private HomePopupWin popupWindow;//标题意向弹窗
    private ShareFragment shareFragment;//分享


    /**
     * Passed to other screens as a Serializable extra together with intentionId.
     */
    private List<HomePopupBean> intentionList;//意向列表
    /**
     * Starts at 0. It is set from the first intention or from a popup pick, and every module
     * request and navigation extra reads it.
     */
    private long intentionId;//当前选中的意向Id
    private String intentionName;//选中的意向名称
    /**
     * 0 when no user is logged in. It is refreshed on each banner success and reused when
     * subscribe reloads the live list.
     */
    private int userId;
    /**
     * Read from stored user info on each banner success and sent with the live-notice request.
     */
    private int buyClass;
    /**
     * A single 5-second countdown that restarts itself in onFinish, so it behaves as a repeating
     * 5-second tick for the exam pager.
     */
    private CountDownTimer countDownTimer;//考试信息轮播
    private LiveVideoContract.ILiveVideoModel liveVideoModel;//直播模型
    private HomeContract.IHomePresenter homePresenter;
    /**
     * Loading dialog shared by the live-room join flow and subscribe. Whichever flow created it
     * last owns this reference.
     */
    private Dialog dialog;
    /**
     * Outstanding module requests. It is set to 3 before the three requests go out and decremented
     * once per success or failure callback.
     */
    private int asyncRequestCount;//异步请求计数


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the self-restarting timer so onFinish no longer touches the pager. This relies on
     * initData having created the timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    /**
     * Retry re-runs the whole chain from getIntentions. It is skipped while homePresenter is still
     * null because initData has not run yet.
     */
    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext())
                .contentView(R.layout.fragment_home_content)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(() -> Optional.ofNullable(homePresenter).ifPresent(iHomePresenter -> {
                    statusLayoutManager.showLoading();
                    homePresenter.getIntentions();
                }))
                .build();
        // Shown until a later callback switches to content, empty data or an error message.
        statusLayoutManager.showLoading();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_droppable_actionbar;
    }

    @Override
    protected String titleString() {
        // Placeholder title until getIntentionsSuccess writes the selected intention name.
        return "正在获取";
    }

    @Override
    protected void initData() {
        super.initData();
        // Total time and interval are both 5000 ms, so onTick does nothing useful and all the work
        // happens in onFinish.
        countDownTimer = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Uses the pager's child views as the page count. With 2 pages, page 1 wraps to 0
                // and page 0 moves to 1. With 0 or 1 page nothing moves, but the timer still
                // restarts.
                int pageSize = examinationViewPager.getChildCount();
                int currentPage = examinationViewPager.getCurrentItem();
                if (pageSize > 1) {
                    if (currentPage == pageSize - 1) {
                        examinationViewPager.setCurrentItem(0, true);
                    } else {
                        examinationViewPager.setCurrentItem(currentPage + 1, true);
                    }
                }
                // Restarting here turns the one-shot countdown into a loop that runs until cancel
                // is called.
                countDownTimer.start();

            }
        };
        liveVideoModel = new LiveVideoModel();
        // initView calls homePresenter.getIntentions, so the presenter has to exist before that
        // runs.
        homePresenter = new HomePresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        titleImageView.setImageResource(R.drawable.ic_drop_white);//右边的向下箭头
        actionImageView.setImageResource(R.drawable.ic_shared_white);//右上角的分享图标
        actionConstraintLayout.setVisibility(View.VISIBLE);
        shareFragment = new ShareFragment();
        // Starts with an empty list. initLatestLiveAnnouncement fills it later.
        liveRecyclerView.setAdapter(liveRecyclerAdapter = new LiveRecyclerAdapter(new ArrayList<>()));
        liveRecyclerView.setItemAnimator(new DefaultItemAnimator());
        liveRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Lets the outer NestedScrollView do all the scrolling, so the list grows to its full
        // height inside the page.
        liveRecyclerView.setNestedScrollingEnabled(false);//禁止RecyclerView滑动
        // Only handles clicks when NoDoubleClick.isFastClick returns false for the clicked view
        // id. The subscribe button goes to subscribe; any other view in the row joins the live
        // room.
        liveRecyclerAdapter.setOnItemClickListener((v, bean) -> {
            if (!NoDoubleClick.isFastClick(v.getId())) {
                switch (v.getId()) {
                    case R.id.tv_subscribe:
                        subscribe(bean);
                        break;
                    default:
                        // orElseThrow means this click fails with an exception if the fragment has
                        // no context.
                        dialog = LoadDialog.getInstance(Optional.ofNullable(getContext()).orElseThrow()).loadDialog(getContext(), "正在进入直播间...");
                        dialog.show();
                        // First asks the live model to join the room. Only on success is a DWLive
                        // login assembled and started.
                        liveVideoModel.joinLiveRoom(bean, new OnHttpCallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                LoginInfo loginInfo = new LoginInfo();
                                loginInfo.setRoomId(bean.getCcRoomId());
                                loginInfo.setUserId(bean.getCcId());
                                String millis = System.currentTimeMillis() / 1000 + "";
                                // Logged-in viewers are named by user id. Guests get "ZC" plus the
                                // last six digits of the epoch-seconds string, e.g. "9876543210"
                                // becomes "ZC543210".
                                loginInfo.setViewerName(Util.isLoggedIn() ? "" + Util.getUserId(getContext()) : "ZC" + millis.substring(millis.length() - 6));
                                // For nature 0, the viewer token is the phone number when logged
                                // in, otherwise a fixed token. For any other nature, the phone
                                // number is always used.
                                loginInfo.setViewerToken(bean.getNature() == 0 ? (Util.isLoggedIn() ? Util.getPhone(getContext()) : "VIEWER_TOKEN_PLACEHOLDER") : Util.getPhone(getContext()));
                                // Registers the listener and login parameters only. Nothing
                                // connects until startLogin is called below.
                                DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {

                                    @Override
                                    public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                                        LogUtils.i("登录成功了，跳转到直播播放页面");
                                        LiveVideoActivity.callActivity(getContext(), bean);
                                        // The dialog hide is posted through UiHandler rather than
                                        // called directly from the SDK callback.
                                        UiHandler.INSTANCE.post(()-> HomeFragment.this.dialog.hide());
                                    }

                                    @Override
                                    public void onException(DWLiveException e) {
                                        LogUtils.i("登录失败:" + e.getMessage());
                                        ToastUtils.showLong(e.getMessage());
                                        UiHandler.INSTANCE.post(()->HomeFragment.this.dialog.hide());
                                    }
                                }, loginInfo);
                                // Nature 0 rooms log in straight away. Other rooms first pass
                                // liveVideoModel.checkLogin, and a failure there only shows its
                                // message.
                                if (bean.getNature() == 0) {
                                    DWLive.getInstance().startLogin();
                                } else {
                                    liveVideoModel.checkLogin(getContext(), bean, new OnHttpCallBack<String>() {

                                        @Override
                                        public void onSuccess(String data) {
                                            // The dialog is hidden before startLogin. The login
                                            // listener hides it again on arrival or error.
                                            dialog.hide();
                                            DWLive.getInstance().startLogin();
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            dialog.hide();
                                            ToastUtils.showLong(msg);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                // Join failure: close the loading dialog and show the returned
                                // message.
                                dialog.hide();
                                ToastUtils.showLong(msg);
                            }
                        });
                        break;
                }
            }
        });
        // Starts the loading chain. Every later module request depends on the intention this
        // returns.
        homePresenter.getIntentions();
        initRefreshLayout();
        // Shows the default banner image until real banners arrive.
        initBanner(new ArrayList<>());
    }

    @Override
    protected void setListener() {
        super.setListener();
        actionConstraintLayout.setOnClickListener(v -> {
            // Toggles the share sheet. A second tap while it is added closes it instead of showing
            // it again.
            if (shareFragment.isAdded())  shareFragment.dismiss();
            else  shareFragment.show(getChildFragmentManager(), ShareFragment.class.getSimpleName());
        });
        // Online test gets the intention id, the whole intention list and the current title text.
        examConstraintLayout.setOnClickListener(v ->//在线考试
                startActivity(new Intent(getContext(), OnlineTestActivity.class)
                        .putExtra("id", intentionId).putExtra("intentionList", ((Serializable) intentionList))
                        .putExtra("title", titleTextView.getText().toString()))
        );
        // Exam calendar is opened through ARouter with a callback, so that a blocked navigation
        // can be turned into a login prompt.
        calendarConstraintLayout.setOnClickListener(v -> ARouter.getInstance().build("/examcalendar/examcalendaractivity")
               .withLong("intentionId", intentionId)
               .withString("intentionName", intentionName)
               .navigation(getContext(), new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) { }
                @Override
                public void onInterrupt(Postcard postcard) {
                    super.onInterrupt(postcard);
                    Optional.ofNullable(getActivity()).ifPresent(activity ->
                            activity.runOnUiThread(() -> {
                        CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(
                                Optional.ofNullable(getContext()).orElseThrow());
                        customDialogTipBtn.setTvTitle("您尚未登录，登录后可查看考试日历");
                        customDialogTipBtn.getSureText().setText("前往登录");
                        customDialogTipBtn.setActionLisenter(view -> {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            customDialogTipBtn.dismiss();
                        });
                        customDialogTipBtn.setNoLisenter(view -> {
                            customDialogTipBtn.dismiss();
                        });
                        customDialogTipBtn.show();
                    }));
                }
            })
        );
        bankConstraintLayout.setOnClickListener(v ->
                startActivity(new Intent(getContext(), DataBaseActivity.class)
                        .putExtra("id", intentionId).putExtra("title", titleTextView.getText().toString()))
        );
        brochureConstraintLayout.setOnClickListener(v ->//宣传册
                startActivity(new Intent(getContext(), RecruitStudentActivity.class).putExtra("id", intentionId))
        );
        // Same destination as the trial-course tiles, with intention id, name and list as extras.
        View.OnClickListener auditionListener = v -> startActivity(new Intent(getContext(), AuditionCourseActivity.class)
                .putExtra("intentionId", intentionId)
                .putExtra("intentionName", intentionName)
                .putExtra("intentionList", ((Serializable) intentionList))
        );
        auditionMoreConstraintLayout.setOnClickListener(auditionListener);
        // greenChannel tells ARouter to skip interceptors, so exam information opens without the
        // login check used for the calendar.
        View.OnClickListener examinationListener = v -> ARouter.getInstance().build("/examinfo/examinfoactivity")
                .withLong("intentionId", intentionId).greenChannel().navigation();
        examinationMoreConstraintLayout.setOnClickListener(examinationListener);
        // Applies HookHelper.hookOnClickListener to the six tiles. Consumer.Util.safe discards any
        // exception the hook throws, so one failure does not stop the rest.
        Stream.of (examConstraintLayout,
                calendarConstraintLayout,
                bankConstraintLayout,
                brochureConstraintLayout,
                auditionMoreConstraintLayout,
                examinationMoreConstraintLayout
        ).forEach(Consumer.Util.safe(HookHelper::hookOnClickListener));
    }

    @Override
    protected void clickTitle() {
        super.clickTitle();
        // Only acts once initPopupWindow has run. It drops the popup under the title and turns the
        // arrow down; the popup's dismiss listener turns it back up.
        Optional.ofNullable(popupWindow).ifPresent(window->{
            window.showAsDropDown(titleConstraintLayout);
            ViewUtil.titleDown(titleImageView);
        });
    }

    /**
     * 获取意向列表请求的相关回调方法。
     *
     * @param intentionList 意向列表数据
     */
    @Override
    public void getIntentionsSuccess(List<HomePopupBean> intentionList) {
        // Stored as-is so later clicks can pass it on, even when it is empty.
        this.intentionList = intentionList;
        // Takes the first item of the first group's dataList. For [{dataList:[A,B]}] that is A,
        // which sets both the title and the id and then requests banners. A null or empty list, or
        // an empty first dataList, shows the empty-data view instead.
        Optional.ofNullable(intentionList).map(l->l.isEmpty() ? null : l.get(0)).map(HomePopupBean::getDataList).map(l->l.isEmpty() ? null : l.get(0)).ifPresentOrElse(b->{
            titleTextView.setText(intentionName = b.getName());
            homePresenter.getBanners(intentionId = b.getId());
        }, ()->statusLayoutManager.showEmptyData(0, "没有相关数据，敬请期待"));
        // The popup is rebuilt from the full list on every success.
        initPopupWindow(intentionList);
    }

    @Override
    public void getIntentionsFailure(String reason) {
        // Falls back to the application context when the fragment is detached, and lets
        // Util.showMsg update statusLayoutManager with the reason.
        Util.showMsg(Optional.ofNullable(getContext()).orElse(MyApp.getApplication()), reason, statusLayoutManager);
    }

    /**
     * 获取Banner请求的相关回调方法，成功后继续请求其余模块数据。
     *
     * @param bannerList banner列表数据
     */
    @Override
    public void getBannersSuccess(List<HomeBannerBean> bannerList) {
        // Banners are drawn first. The three module requests below depend only on intentionId and
        // user info.
        initBanner(bannerList);
        boolean isLogged = Util.isLoggedIn();
        buyClass = SharedPreferencesUtils.UserInfo.newInstance().getBuyClass();
        // Guests are sent as user 0.
        userId = !isLogged ? 0 : Util.getUserId(MyApp.getApplication());
        // Must be set before the requests go out, because each success or failure callback
        // decrements it exactly once. The third answer brings it to 0 and ends the refresh.
        asyncRequestCount = 3;
        // Requests page 1 with size 2, matching the two course cards.
        homePresenter.getAuditions(intentionId, 1, 2);//试听课程
        // Requests page 1 with size 4, matching two pager pages of two items each.
        homePresenter.getExamInfos(intentionId, 1, 4);//考试信息
        homePresenter.getLiveNotices(userId, intentionId, buyClass);//最近直播公告
        // Switches to content immediately rather than waiting for the three modules.
        statusLayoutManager.showContent();
    }

    @Override
    public void getBannersFailure(String reason) {
        // On banner failure no module requests are sent, so the refresh is ended here rather than
        // through try2EndRefresh.
        initBanner(new ArrayList<>());
        Util.endRefreshOrLoadMore(refreshLayout);
        Util.showMsgWithoutEmpty(Optional.ofNullable(getContext()).orElse(MyApp.getApplication()), reason, statusLayoutManager);
    }

    @Override
    public void getAuditionsSuccess(List<HomeAuditionBean.DataBean> auditionList) {
        initAuditionCourse(auditionList);
        try2EndRefresh();
    }

    @Override
    public void getAuditionsFailure(String reason) {
        // A failed module request is drawn as an empty one, which hides both course cards, but it
        // still counts toward ending the refresh.
        initAuditionCourse(new ArrayList<>());
        try2EndRefresh();
    }

    @Override
    public void getExamInfosSuccess(List<ExamInfoBean.DataBean> examInfoList) {
        initExaminationInformation(examInfoList);
        try2EndRefresh();
    }

    @Override
    public void getExamInfosFailure(String reason) {
        // An empty list gives the pager no pages, but the timer is still restarted.
        initExaminationInformation(new ArrayList<>());
        try2EndRefresh();
    }

    @Override
    public void getLiveNoticesSuccess(List<LiveVideoBean> liveNoticeList) {
        initLatestLiveAnnouncement(liveNoticeList);
        // The whole live section and its bottom separator are hidden when there are no notices.
        if (liveNoticeList.isEmpty()) {
            liveConstraintLayout.setVisibility(View.GONE);
            liveBottomView.setVisibility(View.GONE);
        } else {
            liveConstraintLayout.setVisibility(View.VISIBLE);
            liveBottomView.setVisibility(View.VISIBLE);
        }
        try2EndRefresh();
    }

    @Override
    public void getLiveNoticesFailure(String reason) {
        // A failure clears the list and hides the section, just like an empty response.
        initLatestLiveAnnouncement(new ArrayList<>());
        liveConstraintLayout.setVisibility(View.GONE);
        liveBottomView.setVisibility(View.GONE);
        try2EndRefresh();
    }

    /**
     * 初始化意向弹窗
     * @param intentionList 意向列表
     */
    private void initPopupWindow(@NonNull List<HomePopupBean> intentionList){
        // Picking an intention shows the loading view, updates the title and name, and requests
        // banners for the new id. That repeats the chain from getBannersSuccess onwards.
        popupWindow = new HomePopupUtil().initPopup(getContext(), intentionList, (id, text, name)->{
            statusLayoutManager.showLoading();
            titleTextView.setText(intentionName = text);
            homePresenter.getBanners(intentionId = id);
        });
        // Restores the title arrow however the popup closes.
        popupWindow.setOnDismissListener(()-> ViewUtil.titleUp(titleImageView));
    }

    /**
     * 初始化Banner
     * @param bannerList Banner列表
     */
    private void initBanner(@NonNull List<HomeBannerBean> bannerList) {
        // Releases the previous carousel setup before reconfiguring. The null check covers a
        // banner view that was never bound.
        Optional.ofNullable(banner).ifPresent(Banner::releaseBanner);
        if (!bannerList.isEmpty()) {
            // The first server entry is never shown. Three banners display two; a single banner
            // leaves none, so the default image is used. The caller's list is modified in place.
            bannerList.remove(0);//跳过首条数据
        }
        List<String> imageList = Stream.of(bannerList).map(HomeBannerBean::getDataUrl).collect(Collectors.toList());
        List<Integer> templist = Collections.singletonList(R.drawable.img_banner_default);
        // Falls back to one bundled default image when no URLs remain.
        banner.setImages(imageList.isEmpty() ? templist : imageList);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);//设置轮播动画
        banner.isAutoPlay(true);//设置自动轮播
        banner.setDelayTime(5000);//设置轮播时间
        banner.setOnBannerListener(position -> {
            // Positions index the trimmed list. Clicks do nothing when that list is empty, which
            // is the case while the default image is showing.
            if (!NoDoubleClick.isFastClick(banner.getId()) && !bannerList.isEmpty()) {
                Optional.ofNullable(bannerList).map(l->l.get(position)).map(HomeBannerBean::getContent).ifPresent(content->{
                    // An entry with empty content is not clickable. Non-empty content opens in
                    // WebActivity titled "详情".
                    if (!content.isEmpty()) {
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("title", "详情").putExtra("url", content));
                    }
                });
            }
        });
        banner.start();
    }


    private void initRefreshLayout() {
        // The second argument false is passed to RefreshLayout.getRefreshLayout when building the
        // header.
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(getContext(), false));
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Pull-to-refresh waits 500 ms and then reloads banners, which in turn reloads all
                // three modules for the current intention.
                new Handler().postDelayed(() -> {//下拉刷新
                    homePresenter.getBanners(intentionId);
                }, 500);
            }
            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning false tells BGARefreshLayout there is no load-more for this screen.
                return false;
            }
        });
    }

    /**
     * 初始化试听课程
     * @param auditionList 所有数据
     */
    private void initAuditionCourse(@NonNull List<HomeAuditionBean.DataBean> auditionList) {
        // The second course is filled first, then the first; the second card shows only when there
        // are two courses.
        if (auditionList.size() > 1) {
            HomeAuditionBean.DataBean dataBean = auditionList.get(1);
            // The card title is the intention name. The course's own name goes in the subtitle.
            secondTitleTextView.setText(intentionName);
            secondSubtitleTextView.setText(dataBean.getName());
            // Play count as a number followed by "次", e.g. 1200 viewers gives "1200次".
            secondPlayTextView.setText(String.format(Locale.getDefault(), "%d次", dataBean.getViewers()));
            secondTeacherTextView.setText(dataBean.getTeacherName());
            Glide.with(this).load(dataBean.getImageUrl()).apply(new RequestOptions()
                    .error(R.drawable.ic_loading_fail_square).placeholder(R.drawable.ic_loading_square)).into(secondImageView);
            // Opens the player with the course converted to CourseVideoBean, plus isHome=true.
            secondConstraintLayout.setOnClickListener(v -> startActivity(new Intent(getContext(), WatchVideoActivity.class)
                    .putExtra("isHome", true)
                    .putExtra("bean", convertAuditionBean(dataBean))
                    .putExtra("title", dataBean.getName())));//试听课程
            secondConstraintLayout.setVisibility(View.VISIBLE);
        } else {
            secondConstraintLayout.setVisibility(View.GONE);
        }
        if (!auditionList.isEmpty()) {
            HomeAuditionBean.DataBean dataBean = auditionList.get(0);
            firstTitleTextView.setText(intentionName);
            firstSubtitleTextView.setText(dataBean.getName());
            firstPlayTextView.setText(String.format(Locale.getDefault(), "%d次", dataBean.getViewers()));
            firstTeacherTextView.setText(dataBean.getTeacherName());
            Glide.with(this).load(dataBean.getImageUrl()).apply(new RequestOptions()
                    .error(R.drawable.ic_loading_fail_square).placeholder(R.drawable.ic_loading_square)).into(firstImageView);
            firstConstraintLayout.setOnClickListener(v -> startActivity(new Intent(getContext(), WatchVideoActivity.class)
                    .putExtra("isHome", true)
                    .putExtra("bean", convertAuditionBean(dataBean))
                    .putExtra("title", dataBean.getName())));//试听课程
            firstConstraintLayout.setVisibility(View.VISIBLE);
        } else {
            // With no courses both cards are hidden. The second card is hidden here too because
            // its branch above also ran.
            firstConstraintLayout.setVisibility(View.GONE);
            secondConstraintLayout.setVisibility(View.GONE);
        }
        // Hooks both card listeners on every call. Consumer.Util.safe discards any exception the
        // hook throws.
        Stream.of (firstConstraintLayout, secondConstraintLayout).forEach(Consumer.Util.safe(HookHelper::hookOnClickListener));
    }


    /**
     * 初始化考试信息轮播
     * @param examInfoList 所有数据
     */
    private void initExaminationInformation(@NonNull List<ExamInfoBean.DataBean> examInfoList) {
        // Lays out up to four items, two per page. Items 0 and 1 go on page one and items 2 and 3
        // on page two; anything past index 3 is ignored. With three items, page two shows one
        // entry, its divider is made invisible and its second slot is removed.
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        List<View> viewList = new ArrayList<>();
        if (examInfoList.size() > 0) {
            ExamInfoBean.DataBean firstDataBean = examInfoList.get(0);
            // Inflated with examConstraintLayout as the parent only for layout params; the page is
            // not attached there, since the pager adapter owns it.
            View firstPageView = layoutInflater.inflate(R.layout.page_examination_information, examConstraintLayout, false);
            ((TextView) firstPageView.findViewById(R.id.first_title_text_view)).setText(firstDataBean.getTitle());
            ((TextView) firstPageView.findViewById(R.id.first_time_text_view)).setText(firstDataBean.getCreateDate());
            firstPageView.findViewById(R.id.first_constraint_layout).setOnClickListener(v ->
                    startActivity(new Intent(getContext(), WebActivity.class)
                            .putExtra("title", firstDataBean.getTitle()).putExtra("url", firstDataBean.getContentUrl())));
            // Exceptional.of captures any exception from the hook, so a hook failure does not stop
            // the page from being built.
            Exceptional.of(()->HookHelper.hookOnClickListener((firstPageView.findViewById(R.id.first_constraint_layout))));
            Glide.with(this).load(firstDataBean.getImgUrl()).apply(new RequestOptions()
                    .error(R.drawable.ic_loading_fail_square)
                    .placeholder(R.drawable.ic_loading_square))
                    .into((ImageView)firstPageView.findViewById(R.id.first_info_image_view));
            // Recommend 0 hides the recommended badge. Any other value leaves it visible.
            if (firstDataBean.getRecommend() == 0) {
                firstPageView.findViewById(R.id.first_recommended_image_view).setVisibility(View.GONE);
            }
            if (examInfoList.size() > 1) {
                ExamInfoBean.DataBean secondDataBean = examInfoList.get(1);
                ((TextView) firstPageView.findViewById(R.id.second_title_text_view)).setText(secondDataBean.getTitle());
                ((TextView) firstPageView.findViewById(R.id.second_time_text_view)).setText(secondDataBean.getCreateDate());
                firstPageView.findViewById(R.id.second_constraint_layout).setOnClickListener(v ->
                        startActivity(new Intent(getContext(), WebActivity.class)
                                .putExtra("title", secondDataBean.getTitle()).putExtra("url", secondDataBean.getContentUrl())));
                Exceptional.of(()->HookHelper.hookOnClickListener((firstPageView.findViewById(R.id.second_constraint_layout))));
                Glide.with(this).load(secondDataBean.getImgUrl()).apply(new RequestOptions()
                                .error(R.drawable.ic_loading_fail_square)
                                .placeholder(R.drawable.ic_loading_square))
                        .into((ImageView)firstPageView.findViewById(R.id.second_info_image_view));
                if (secondDataBean.getRecommend() == 0) {
                    firstPageView.findViewById(R.id.second_recommended_image_view).setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE keeps the divider's space in the layout, while GONE removes the empty
                // second slot.
                firstPageView.findViewById(R.id.view_divider).setVisibility(View.INVISIBLE);
                firstPageView.findViewById(R.id.second_constraint_layout).setVisibility(View.GONE);
            }
            viewList.add(firstPageView);
        }
        if (examInfoList.size() > 2) {
            ExamInfoBean.DataBean firstDataBean = examInfoList.get(2);
            View secondPageView = layoutInflater.inflate(R.layout.page_examination_information, examConstraintLayout, false);
            ((TextView) secondPageView.findViewById(R.id.first_title_text_view)).setText(firstDataBean.getTitle());
            ((TextView) secondPageView.findViewById(R.id.first_time_text_view)).setText(firstDataBean.getCreateDate());
            secondPageView.findViewById(R.id.first_constraint_layout).setOnClickListener(v ->
                    startActivity(new Intent(getContext(), WebActivity.class)
                            .putExtra("title", firstDataBean.getTitle()).putExtra("url", firstDataBean.getContentUrl())));
            Exceptional.of(()->HookHelper.hookOnClickListener(secondPageView.findViewById(R.id.first_constraint_layout)));
            Glide.with(this).load(firstDataBean.getImgUrl()).apply(new RequestOptions()
                    .error(R.drawable.ic_loading_fail_square)
                    .placeholder(R.drawable.ic_loading_square))
                    .into((ImageView)secondPageView.findViewById(R.id.first_info_image_view));
            if (firstDataBean.getRecommend() == 0) {
                secondPageView.findViewById(R.id.first_recommended_image_view).setVisibility(View.GONE);
            }
            if (examInfoList.size() > 3) {
                ExamInfoBean.DataBean secondDataBean = examInfoList.get(3);
                ((TextView) secondPageView.findViewById(R.id.second_title_text_view)).setText(secondDataBean.getTitle());
                ((TextView) secondPageView.findViewById(R.id.second_time_text_view)).setText(secondDataBean.getCreateDate());
                secondPageView.findViewById(R.id.second_constraint_layout).setOnClickListener(v ->
                        startActivity(new Intent(getContext(), WebActivity.class)
                                .putExtra("title", secondDataBean.getTitle()).putExtra("url", secondDataBean.getContentUrl())));
                Exceptional.of(()->HookHelper.hookOnClickListener(secondPageView.findViewById(R.id.second_constraint_layout)));
                Glide.with(this).load(secondDataBean.getImgUrl()).apply(new RequestOptions()
                                .error(R.drawable.ic_loading_fail_square)
                                .placeholder(R.drawable.ic_loading_square))
                        .into((ImageView)secondPageView.findViewById(R.id.second_info_image_view));
                if (secondDataBean.getRecommend() == 0) {
                    secondPageView.findViewById(R.id.second_recommended_image_view).setVisibility(View.GONE);
                }
            } else {
                secondPageView.findViewById(R.id.view_divider).setVisibility(View.INVISIBLE);
                secondPageView.findViewById(R.id.second_constraint_layout).setVisibility(View.GONE);
            }
            viewList.add(secondPageView);
        }
        // A new adapter is built on every call, replacing the pages from the previous response.
        examinationViewPager.setAdapter(new HomeExamInfoPagerAdapter(viewList));
        examinationViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // Dragging stops the timer so an auto-advance does not fight the finger.
                    // Settling restarts it, so each manual swipe gets a fresh 5 seconds.
                    case 1://SCROLL_STATE_DRAGGING = 1
                        countDownTimer.cancel();
                        break;
                    case 2://SCROLL_STATE_SETTLING = 2
                        countDownTimer.start();
                        break;
                    default:
                        break;
                }
            }
        });
        // Binds the dots to the current adapter's page count.
        circleIndicator.setViewPager(examinationViewPager);
        // Restarts the 5-second auto-advance for the new pages.
        countDownTimer.start();
    }

    /**
     * 初始化最新直播通告
     * @param liveNoticeList 最新直播直播列表
     */
    private void initLatestLiveAnnouncement(@NonNull List<LiveVideoBean> liveNoticeList) {
        // Clears the items and inserts the new ones, so the list always matches the latest
        // response.
        liveRecyclerAdapter.deleteContainerItems();
        liveRecyclerAdapter.insertContainerItems(liveNoticeList);
    }

    /**
     * 将试听课程bean转换为播放bean
     * @param dataBean 试听课程bean
     */
    private CourseVideoBean convertAuditionBean(@NonNull HomeAuditionBean.DataBean dataBean) {
        // Maps trial-course fields onto the player bean. The id comes from getMedIdId, and the
        // play count uses the same "%d次" format as the cards.
        CourseVideoBean courseVideoBean = new CourseVideoBean();
        courseVideoBean.setVideoUrl(dataBean.getMediaUrl());
        courseVideoBean.setVideoTeacher(dataBean.getTeacherName());
        courseVideoBean.setVideoImgUrl(dataBean.getImageUrl());
        courseVideoBean.setVideoTitle(dataBean.getName());
        courseVideoBean.setVideoPlayNum(String.format(Locale.getDefault(), "%d次", dataBean.getViewers()));
        courseVideoBean.setTime(dataBean.getTime());
        courseVideoBean.setId(dataBean.getMedIdId());
        courseVideoBean.setDefaultMediaImage(dataBean.getDefaultMediaImage());
        return courseVideoBean;
    }

    /**
     * 尝试结束刷新
     */
    private boolean try2EndRefresh() {
        // Pre-decrements the counter. From 3, the calls give 2, 1, then 0, and only the call that
        // reaches 0 ends the refresh and returns true.
        if (--asyncRequestCount == 0) {
            Util.endRefreshOrLoadMore(refreshLayout);
            return true;
        }
        return false;
    }
    
    public void subscribe(LiveVideoBean videoBean) {
        // liveState 2 (ended) or 1 (started) combined with subscribe 0 or 1 only shows a tip.
        // Every other combination falls through to the real request below.
        if (videoBean.getLiveState() == 2 && videoBean.getSubscribe() == 0) {
            CustomDialogTip customDialogTip = new CustomDialogTip(getActivity(), "直播已结束，无法订阅！");
            customDialogTip.show();
        } else if (videoBean.getLiveState() == 2 && videoBean.getSubscribe() == 1) {
            CustomDialogTip customDialogTip = new CustomDialogTip(getActivity(), "直播已结束，无法取消订阅！");
            customDialogTip.show();
        } else if (videoBean.getLiveState() == 1 && videoBean.getSubscribe() == 0) {
            CustomDialogTip customDialogTip = new CustomDialogTip(getActivity(), "直播已开始，无法订阅！");
            customDialogTip.show();
        } else if (videoBean.getLiveState() == 1 && videoBean.getSubscribe() == 1) {
            CustomDialogTip customDialogTip = new CustomDialogTip(getActivity(), "直播已开始，无法取消订阅！");
            customDialogTip.show();
        } else {
            // Guests are offered a login screen instead of sending a request.
            if (!Util.isLoggedIn()) {
                CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(Optional.ofNullable(getContext()).orElseThrow());
                customDialogTipBtn.setTvTitle("您尚未登录，登录后可订阅直播");
                customDialogTipBtn.getSureText().setText("前往登录");
                customDialogTipBtn.setActionLisenter(view -> {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    customDialogTipBtn.dismiss();
                });
                customDialogTipBtn.setNoLisenter(view -> {
                    customDialogTipBtn.dismiss();
                });
                customDialogTipBtn.show();
            } else {
                dialog = LoadDialog.getInstance(Optional.ofNullable(getContext()).orElseThrow()).loadDialog(getContext(), "执行中...");
                dialog.show();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("roomId", videoBean.getRoomId());
                    // Sends the opposite of the current state: subscribe 0 sends 1, and any other
                    // value sends 0.
                    jsonObject.put("state", videoBean.getSubscribe() == 0 ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When RequestUtil returns null, no request is executed.
                PostRequest<BaseCallModel<String>> postRequest = RequestUtil.postRequest(getActivity(), "/auth/user/current", "/online_live/live/subscribe", jsonObject, true);
                if (postRequest != null) {
                    postRequest.execute(new MyStringCallback<BaseCallModel<String>>(getActivity()) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish runs after both success and error, so the loading dialog is
                            // always dismissed here.
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponseSuccess(Response<BaseCallModel<String>> response) {
                            super.onResponseSuccess(response);
                            // Shows the server's data text in a tip that cannot be dismissed by
                            // back or outside taps.
                            CustomDialogTip customDialogTip = new CustomDialogTip(getActivity(), response.body().getData());
                            customDialogTip.setCancelable(false);
                            customDialogTip.setCanceledOnTouchOutside(false);
                            customDialogTip.show();
                            // Reloads live notices so the row shows the new subscription state. It
                            // reuses the userId and buyClass saved at the last banner success.
                            homePresenter.getLiveNotices(userId, intentionId, buyClass);
                        }

                        @Override
                        public void onResponseError(int code, String msg) {
                            super.onResponseError(code, msg);
                            ToastUtils.showLong(msg);
                        }
                    });
                }
            }
        }
    }
}
