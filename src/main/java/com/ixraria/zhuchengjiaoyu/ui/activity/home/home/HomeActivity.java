/*
 * Hosts five bottom tabs in one container and switches between them by hiding and showing
 * fragments. On creation it asks the presenter for a version check and an advert, and also for a
 * push tag and pending order when logged in. Fragments sit in an array indexed like tabIds and are
 * tagged "tab"+index, so after recreation the ones the fragment manager restored replace the fresh
 * instances. Presenter results come back through the IHomeView callbacks, which open the update or
 * order dialog. Push intents go through openPush, but a change in login state since creation
 * restarts the activity in a cleared task instead.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.MyOrderBean;
import com.ixraria.zhuchengjiaoyu.bean.VersionBean;
import com.ixraria.zhuchengjiaoyu.calback.DialogBackListener;
import com.ixraria.zhuchengjiaoyu.ui.activity.birthday.BirthdayActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myquestion.MyQuestionActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.web.WebActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.course.course.CourseFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.doexercise.DoExerciseFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.home.UpdateVerFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.home.home.HomeFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.livevideo.LiveVideoFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.MineFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.orderinfodialog.OrderInfoDialogFragment;
import com.ixraria.zhuchengjiaoyu.util.DownloadAPK;
import com.ixraria.zhuchengjiaoyu.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页：底部标签栏切换首页、课程、做题、直播、我的；进入时检查新版本、缓存开屏广告，
 * 已登录时设置推送标签并提示未确认的订单
 */
public class HomeActivity extends AppCompatActivity implements HomeContract.IHomeView,
        UpdateVerFragment.OnFragmentInteractionListener, DialogBackListener<String> {
    /**
     * Parallel to fragments: the checked tab at index i shows fragments[i], so the two orders must
     * match.
     */
    private final int[] tabIds = {R.id.tab_home, R.id.tab_course, R.id.tab_exercise, R.id.tab_live, R.id.tab_mine};
    /**
     * Fresh instances are created with the activity; onCreate swaps in any restored ones before a
     * tab is shown.
     */
    private final Fragment[] fragments = {new HomeFragment(), new CourseFragment(), new DoExerciseFragment(),
            new LiveVideoFragment(), new MineFragment()};
    /**
     * Stays -1 until the first tab is shown, so getCurrentFragment is valid only after that.
     */
    private int current = -1;
    private HomeContract.IHomePresenter homePresenter;
    /**
     * Set by getVersionSuccess; onFragmentInteraction reads both this field and updateVerFragment.
     */
    private VersionBean versionBean;
    private UpdateVerFragment updateVerFragment;
    /** 建立本页时的登录状态：标签页按它建立 */
    private boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The restored fragments must be in the array before the tab is checked; otherwise
        // showFragment would find a fresh fragment not yet added and add a second copy under the
        // same tag.
        if (savedInstanceState != null) {
            for (int i = 0; i < fragments.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (restored != null) {
                    fragments[i] = restored;
                }
            }
        }
        RadioGroup tabGroup = findViewById(R.id.tab_group);
        // The listener is registered before check, so the initial check below reaches
        // showFragment.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < tabIds.length; i++) {
                if (tabIds[i] == checkedId) {
                    showFragment(i);
                }
            }
        });
        // This check triggers the listener, which shows fragment 0.
        tabGroup.check(R.id.tab_home);

        homePresenter = new HomePresenter(this);
        homePresenter.getVersion();
        homePresenter.getAdvert();
        // Saved so that onNewIntent can detect a login or logout that happened since the page was
        // built.
        loggedIn = Util.isLoggedIn();
        if (loggedIn) {
            homePresenter.getJpushTagId();
            homePresenter.getOrderData();
        }
        // Handles a push that launched the activity directly.
        openPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // NEW_TASK with CLEAR_TASK finishes this instance and starts a fresh HomeActivity, so the
        // tabs are rebuilt for the new state.
        if (Util.isLoggedIn() != loggedIn) {
            // 登录或退出后回到主页：按新的登录状态重建主页
            startActivity(new Intent(this, HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            return;
        }
        // Replacing the stored intent makes later getIntent calls see this push instead of the
        // launch intent.
        setIntent(intent);
        openPush(intent);
    }

    /**
     * 后台时点开的推送（MyReceiver传来type和content）：打开该类型的页面
     */
    private void openPush(Intent intent) {
        // String.valueOf turns a missing extra into "null", so the comparisons below cannot throw
        // and no branch matches.
        String type = String.valueOf(intent.getStringExtra("type"));
        // Reads the current state; this local shadows the field that was captured at creation.
        boolean loggedIn = Util.isLoggedIn();
        if (type.equals("BIRTHDAY") && loggedIn) {
            startActivity(new Intent(this, BirthdayActivity.class));
        } else if (type.equals("ANSWER_QUESTION") && loggedIn) {
            startActivity(new Intent(this, MyQuestionActivity.class));
        } else if (type.equals("CUSTOM") || (type.equals("BANNER") && loggedIn)) {
            try {
                // Malformed content throws JSONException, which is swallowed, so nothing opens; a
                // missing urlTitle or url becomes an empty string through optString.
                JSONObject content = new JSONObject(intent.getStringExtra("content"));
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title", content.optString("urlTitle"))
                        .putExtra("url", content.optString("url")));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 显示第index个标签页，已添加的只切换显示
     */
    private void showFragment(int index) {
        // Reselecting the current tab does nothing, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // The first visit adds the fragment with tag "tab"+index, which onCreate uses to recover
        // it; later visits only show it.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fragment_container, fragments[index], "tab" + index);
        }
        // commitNow applies the change at once, so isAdded is already true for the next switch.
        transaction.commitNow();
        current = index;
    }

    /**
     * 当前显示的标签页
     */
    public Fragment getCurrentFragment() {
        // Throws while current is still -1, that is before any tab has been shown.
        return fragments[current];
    }

    @Override
    public Context getcontext() {
        return this;
    }

    /**
     * 有新版本：弹出更新提示，点更新后下载安装包
     */
    @Override
    public void getVersionSuccess(VersionBean versionBean) {
        this.versionBean = versionBean;
        // Builds the dialog from the force-update flag, update log and version number; its update
        // button calls back onFragmentInteraction.
        updateVerFragment = UpdateVerFragment.newInstance(versionBean.getForceUpdate(), versionBean.getUpdateLog(), versionBean.getVersionNo());
        updateVerFragment.show(getSupportFragmentManager(), UpdateVerFragment.class.getSimpleName());
    }

    @Override
    public void getVersionFail() {
    }

    @Override
    public void onFragmentInteraction() {
        // 强制更新时提示框留着，用户只能等下载完安装
        if (!"YES".equals(versionBean.getForceUpdate())) {
            updateVerFragment.dismiss();
        }
        // The download starts in both cases, and relies on getVersionSuccess having set
        // versionBean and updateVerFragment.
        new DownloadAPK(this, versionBean.getUrl()).download();
    }

    /**
     * 有未确认的订单：弹出订单信息请用户确认
     */
    @Override
    public void getOrderDataSuccess(MyOrderBean bean) {
        Bundle bundle = new Bundle();
        // The order travels to the dialog as a Serializable argument under the key "bean".
        bundle.putSerializable("bean", bean);
        OrderInfoDialogFragment dialogFragment = new OrderInfoDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "OrderInfoDialogFragment");
    }

    @Override
    public void getOrderFail() {
    }

    /**
     * 订单已确认，订单框自己关闭
     */
    @Override
    public void sure(String s) {
    }
}
