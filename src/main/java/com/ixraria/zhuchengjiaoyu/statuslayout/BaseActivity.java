/*
 * Base activity that builds a screen from a shared shell. onCreate inflates activity_base and asks
 * the subclass for its StatusLayoutManager, whose root goes into the content area. It then
 * inflates an optional title layout, binds views and runs initData, initView and setListener in
 * that order, before wiring the toolbar and the immersion bar. Subclasses supply the status
 * layout, the title layout id and the title text, and may override the empty hooks. The class also
 * logs lifecycle calls, reports resume and pause to Umeng, enables swipe-back and reacts to
 * reLogin events from LiveDataBus.
 */
package com.ixraria.zhuchengjiaoyu.statuslayout;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.annimon.stream.Optional;
import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.livedata.LiveDataBus;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.Util;

public abstract class BaseActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {

    /**
     * Set by the subclass inside initStatusLayout; onCreate adds its root right after that call,
     * so it must not be null by then.
     */
    protected StatusLayoutManager statusLayoutManager;
    protected LinearLayout contentLayout;
    protected LinearLayout titleLayout;
    protected Toolbar toolbar;
    protected TextView titleText;
    protected ConstraintLayout titleTextLayout;
    //软键盘管理类
    private InputMethodManager inputMethodManager;
    protected ImmersionBar mImmersionBar;

    //左滑返回
    protected BGASwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //左滑返回
        if (isSupportSwipeBack()) {
            initSwipeBackFinish();
        }
        super.onCreate(savedInstanceState);
        Logger.v("%s: onCreate", getClass().getSimpleName());

        // initConfig is the only subclass hook that runs before any layout is set.
        initConfig();

        //填充主BaseActivity
        setContentView(R.layout.activity_base);
        //初始化StatusLayoutManager
        initStatusLayout();

        // The status layout root becomes the child of content_layout, so subclass content lives
        // inside it instead of being passed to setContentView.
        contentLayout = findViewById(R.id.content_layout);
        //添加StatusLayout
        contentLayout.addView(statusLayoutManager.getRootLayout());

        titleLayout = findViewById(R.id.title_layout);
        // A titleLayoutId of 0 hides the title area; any other id is inflated into title_layout.
        if (titleLayoutId() == 0) {
            titleLayout.setVisibility(View.GONE);
        } else {
            View titleView = LayoutInflater.from(this).inflate(titleLayoutId(), null);
            titleLayout.addView(titleView);
        }

        // These lookups run after the title view is added, so they find ids inside the subclass
        // title layout. Each may be null when that layout lacks the id, which the Optional checks
        // in titleBackClick allow.
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.title_text_view);
        titleTextLayout = findViewById(R.id.title_constraint_layout);

        // Binding happens after the status and title views are attached, so ButterKnife can reach
        // views inside them.
        ButterKnife.bind(this);

        //初始化数据
        initData();
        // titleBackClick runs after these hooks, so titleString may rely on state prepared in
        // initData.
        initView();
        setListener();
        //顶部条返回
        titleBackClick();
        //沉浸式
        initImmersionBar();

        // Observes reLogin while this activity is alive, and calls Util.reLogin with the event's
        // string only when NoDoubleClick.isFastClick(0, 5000) returns false.
        LiveDataBus.get()
                .with("reLogin", String.class)
                .observe(this, s -> {
                    if (!NoDoubleClick.isFastClick(0, 5000)) {
                        Util.reLogin(this, s);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.v("%s: onStart", getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.v("%s: onResume", getClass().getSimpleName());
        // Umeng resume and pause calls are made in pairs for each activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.v("%s: onPause", getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.v("%s: onStop", getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.v("%s: onDestroy", getClass().getSimpleName());
        // mImmersionBar stays null if a subclass overrides initImmersionBar without assigning it,
        // so it is checked before destroy.
        Optional.ofNullable(mImmersionBar).ifPresent(ImmersionBar::destroy);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.v("%s: onRestart", getClass().getSimpleName());
    }

    @Override
    public void finish() {
        // The keyboard is hidden on every finish, including the one clickBack triggers from the
        // toolbar.
        super.finish();
        hideSoftKeyBoard();
    }

    /**
     * initStatusLayout 子类需重写
     */
    protected abstract void initStatusLayout();

    /**
     * 页面标题栏布局
     *
     * @return 0不需要titleLayout，其他为titleLayout
     */
    @LayoutRes
    protected abstract int titleLayoutId();

    /**
     * 标题栏标题
     *
     * @return
     */
    protected abstract String titleString();

    /**
     * Empty hooks; onCreate calls them in the order initConfig, initData, initView, setListener.
     */
    protected void initConfig() {}

    protected void initData() {}

    protected void initView() {}

    protected void setListener() {}

    //点击title回调
    protected void clickTitle() {}

    //点击返回
    protected void clickBack() {
        // Default action of the toolbar navigation icon; override it to intercept going back.
        finish();
    }

    /**
     * 手动点击返回
     */
    protected void titleBackClick() {
        // Each title view is optional. A toolbar gets an empty title and a back chevron, becomes
        // the support action bar, and routes its navigation clicks to clickBack.
        Optional.ofNullable(titleText).ifPresent(tv -> tv.setText(titleString()));
        Optional.ofNullable(titleTextLayout).ifPresent(cl -> cl.setOnClickListener(v -> clickTitle()));
        Optional.ofNullable(toolbar).ifPresent(t -> {
            t.setTitle("");
            t.setNavigationIcon(R.drawable.ic_chevron_left_white);
            setSupportActionBar(t);
            t.setNavigationOnClickListener(v -> clickBack());
        });
    }

    //关闭软键盘
    public void hideSoftKeyBoard() {
        // InputMethodManager is fetched on first use and cached; nothing happens when the window
        // has no decor view yet.
        Optional.ofNullable(getWindow().peekDecorView())
                .ifPresent(v -> Optional.ofNullable(inputMethodManager)
                        .orElseGet(() -> inputMethodManager = ( InputMethodManager ) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(),0));
    }

    //沉浸式
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.navigationBarColor(android.R.color.white)
                .navigationBarWithKitkatEnable(false)
                .keyboardEnable(true);
        mImmersionBar.init();
        // When a toolbar exists it is passed to titleBar, and init runs a second time with it.
        Optional.ofNullable(toolbar).ifPresent(t -> mImmersionBar.titleBar(t).init());
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {}

    @Override
    public void onSwipeBackLayoutCancel() {}

    @Override
    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward();
    }

    /**
     * A subclass can return false; onCreate then skips initSwipeBackFinish, and mSwipeBackHelper
     * stays null.
     */
    @Override
    public boolean isSupportSwipeBack() {
        //是否支持滑动返回
        return true;
    }

    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);

        // 设置滑动返回是否可用
        mSwipeBackHelper.setSwipeBackEnable(isSupportSwipeBack());
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置底部导航条是否悬浮在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }
}
