/*
 * Builds the "mine" tab. Its header text opens the personal center when logged in and the login
 * screen otherwise. A sign-in link goes through an ARouter route, and a list of entries each opens
 * its own activity. The header text is refreshed from the login state on resume and whenever the
 * fragment becomes visible again.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.MineAdapter;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.contactus.ContactUsActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.feedback.FeedbackActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.mydatabase.MyDataBaseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myorder.MyOrderActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myquestion.MyQuestionActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.mystudy.MyStudyActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myteacher.MyTeacherActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.PersonalCenterActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.setting.SettingActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.systemmsg.SystemMsgActivity;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.Arrays;
import java.util.Collections;

/**
 * 我的：头部（登录/个人中心、签到）和各入口列表
 */
public class MineFragment extends Fragment {
    /**
     * Nine row titles, whose order sets the list order.
     */
    private static final String[] TITLES = {"我的课程", "我的学习", "我的答疑", "我的老师", "我的资料", "联系我们", "系统消息", "设置",
            "意见反馈"};
    /**
     * 各入口打开的页面，和 TITLES 一一对应
     */
    private static final Class<?>[] SCREENS = {MyOrderActivity.class, MyStudyActivity.class, MyQuestionActivity.class, MyTeacherActivity.class,
            MyDataBaseActivity.class, ContactUsActivity.class, SystemMsgActivity.class, SettingActivity.class,
            FeedbackActivity.class};

    /**
     * Held so showUser can refresh the header after onCreateView. showUser relies on this having
     * been set there.
     */
    private TextView userTextView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        userTextView = view.findViewById(R.id.user_text_view);
        // Login state is read at tap time, so a login made elsewhere changes where the next tap
        // goes.
        userTextView.setOnClickListener(v -> {
            if (Util.isLoggedIn()) {
                open(PersonalCenterActivity.class);
            } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });
        view.findViewById(R.id.sign_in_text_view).setOnClickListener(v ->
                ARouter.getInstance().build("/signin/signinactivity").navigation(getContext(), new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        // 未登录被拦截：先去登录
                        v.post(() -> startActivity(new Intent(v.getContext(), LoginActivity.class)));
                    }
                }));
        // nCopies gives every row the same icon, one per title, so icons and titles stay the same
        // length.
        MineAdapter mineAdapter = new MineAdapter(Collections.nCopies(TITLES.length, R.drawable.ic_mine_entry), Arrays.asList(TITLES));
        // The position indexes SCREENS directly. For example, tapping row 6, "系统消息", opens
        // SystemMsgActivity. Adding a title without a matching screen would throw on that row.
        mineAdapter.setOnItemClickListener((adapter, v, position) -> open(SCREENS[position]));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mineAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from login or logout shows the new state.
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown or hidden through a transaction gets no onResume, so this covers
        // switching back to the tab.
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        // Shows the phone from Util.getPhone when logged in; otherwise shows the "登录/注册" prompt.
        userTextView.setText(Util.isLoggedIn() ? Util.getPhone(getContext()) : "登录/注册");
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(getContext(), screen));
    }
}
