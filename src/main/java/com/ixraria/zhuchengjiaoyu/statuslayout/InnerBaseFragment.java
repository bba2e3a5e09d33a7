/*
 * A base Fragment that inflates a shared frame with a title strip and a content strip, and drives
 * subclass hooks in a fixed order. In onCreateView it asks the subclass to build
 * statusLayoutManager, places that manager's root view in the content strip, binds ButterKnife,
 * then calls initData and initRefreshLayout. In onActivityCreated it fills or hides the title,
 * then calls initView and setListener, so those two hooks run after the view tree exists. Every
 * lifecycle callback is logged by class name, and onResume/onPause report page start and end to
 * the analytics agent.
 */
package com.ixraria.zhuchengjiaoyu.statuslayout;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.ixraria.zhuchengjiaoyu.R;

public abstract class InnerBaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v("%s: onCreateView", getClass().getSimpleName());
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_base, container, false);
        titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        // The subclass must assign statusLayoutManager here; the next line dereferences it and
        // throws NullPointerException if it is still null.
        initStatusLayout();
        contentLayout.addView(statusLayoutManager.getRootLayout());
        // Binding runs after the status root has been added, so views under that root are part of
        // the tree being searched.
        unbinder = ButterKnife.bind(this, view);
        //初始化数据
        initData();
        //初始化下拉刷新、上拉加载
        initRefreshLayout();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v("%s: onActivityCreated", getClass().getSimpleName());
        // A subclass returns 0 to drop the title strip; titleText then stays null and clickTitle
        // is never wired.
        if (titleLayoutId() == 0){
            titleLayout.setVisibility(View.GONE);
        }else {
            // The title layout must contain a view with id title_text, otherwise the setText call
            // below throws NullPointerException.
            View view = LayoutInflater.from(getContext()).inflate(titleLayoutId(), null);
            titleLayout.addView(view);
            titleText = (TextView) view.findViewById(R.id.title_text);
            titleText.setText(titleString());
            titleText.setOnClickListener(v -> {clickTitle();});
        }
        initView();
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.v("%s: onStart", getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v("%s: onResume", getClass().getSimpleName());
        // Start and end are keyed by the same full class name, so each onResume is matched by the
        // onPause below.
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v("%s: onPause", getClass().getSimpleName());
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.v("%s: onStop", getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v("%s: onDestroyView", getClass().getSimpleName());
        // Releases the bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.v("%s: onDestroy", getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.v("%s: onDetach", getClass().getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.v("%s: onAttach", getClass().getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v("%s: onCreate", getClass().getSimpleName());
    }

    private Unbinder unbinder;
    protected LinearLayout titleLayout;
    protected LinearLayout contentLayout;
    protected TextView titleText;
    protected StatusLayoutManager statusLayoutManager;
    protected View view;

    public InnerBaseFragment() {
        // Required empty public constructor
    }

    /**
     * 初始化状态控制器
     */
    protected abstract void initStatusLayout();

    /**
     * 标题布局id，返回0则不显示标题
     */
    protected abstract int titleLayoutId();

    /**
     * 设置标题
     * @return 标题文字
     */
    protected abstract String titleString();

    /**
     * 先初始化数据
     */
    protected void initData(){
    }

    /**
     * 初始化视图
     */
    protected void initView() {}

    /**
     * 初始化监听器
     */
    protected void setListener() {}

    /**
     * 点击标题
     */
    protected void clickTitle(){
    }

    /**
     * 创建刷新布局,下拉刷新，上拉加载
     */
    protected void initRefreshLayout() {}

    /**
     * 根据id获取控件
     * @param id 控件id
     * @param <T>  要强转的控件类型
     * @return  最终的控件
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        // Searches only the inflated frame, so calling this before onCreateView has run throws
        // NullPointerException; the cast to T is unchecked, so a wrong type fails at the caller
        // with ClassCastException.
        return view.findViewById(id);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
