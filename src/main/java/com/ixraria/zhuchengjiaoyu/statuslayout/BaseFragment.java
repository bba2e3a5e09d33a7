/*
 * Base fragment with the same shell as the activity. onCreateView inflates fragment_base and keeps
 * its title and content containers. Once the host activity exists, onActivityCreated gets the
 * subclass's StatusLayoutManager, fills the title area, binds views with ButterKnife and runs
 * initData, initView and setListener. The view field holds the inflated root and backs the
 * findViewById shortcut. Lifecycle calls are logged, page start and end go to Umeng, and the
 * immersion bar and the binding are released in onDestroyView.
 */
package com.ixraria.zhuchengjiaoyu.statuslayout;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.annimon.stream.Optional;
import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.ixraria.zhuchengjiaoyu.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Created in onActivityCreated and released in onDestroyView.
     */
    private Unbinder unbinder;

    protected StatusLayoutManager statusLayoutManager;
    protected LinearLayout contentLayout;
    protected LinearLayout titleLayout;
    protected Toolbar toolbar;
    protected ImmersionBar mImmersionBar;
    protected TextView titleText;

    /**
     * Root from onCreateView; the findViewById shortcut searches only this view.
     */
    protected View view;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v("%s: onCreateView", getClass().getSimpleName());
        // Inflated without attaching; the container attaches the returned view itself.
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_base, container, false);
        titleLayout = view.findViewById(R.id.title_layout);
        contentLayout = view.findViewById(R.id.content_layout);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.v("%s: onActivityCreated", getClass().getSimpleName());
        // Status and title setup waits until onCreateView has filled contentLayout and
        // titleLayout.
        initStatusLayout();
        contentLayout.addView(statusLayoutManager.getRootLayout());
        // Unlike the activity, the toolbar lookup and the immersion bar happen only when a title
        // layout exists. With titleLayoutId 0, toolbar and mImmersionBar stay null unless a
        // subclass sets them.
        if( titleLayoutId() == 0 ) {
            titleLayout.setVisibility(View.GONE);
        } else {
            View titleView = LayoutInflater.from(getContext()).inflate(titleLayoutId(), null);
            titleLayout.addView(titleView);
            // Searches the whole root, which now includes the title view that was just added.
            toolbar = findViewById(R.id.toolbar);
            if (isImmersionBarEnabled()) {
                initImmersionBar();
            }
            // The title text and the clickable area are looked up only inside the title view.
            titleText = titleView.findViewById(R.id.title_text_view);
            Optional.ofNullable(titleText).ifPresent(tv -> tv.setText(titleString()));
            ConstraintLayout titleLayout = titleView.findViewById(R.id.title_constraint_layout);
            Optional.ofNullable(titleLayout).ifPresent(cl -> cl.setOnClickListener(v -> clickTitle()));
        }
        // Bound after the title and status views are attached; the unbind in onDestroyView depends
        // on this having run.
        unbinder = ButterKnife.bind(this, view);
        //初始化数据
        initData();
        initView();
        setListener();
        // Runs after the subclass hooks, so any toolbar title they set is cleared.
        Optional.ofNullable(toolbar).ifPresent(t -> t.setTitle(""));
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
        // Umeng page tracking uses the full class name, with onResume and onPause making the pair.
        MobclickAgent.onPageStart(getClass().getName());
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
        // Both are released with the view, and onActivityCreated creates them again when a new
        // view is built.
        Optional.ofNullable(mImmersionBar).ifPresent(ImmersionBar::destroy);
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Optional.ofNullable(mImmersionBar).ifPresent(i -> {
            if (!hidden) {
                i.init();
            }
        });
    }

    /**
     * OnFind快捷方法
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T findViewById(@IdRes int id) {
        // Depends on view, so it works only from onCreateView onward.
        return view.findViewById(id);
    }

    /**
     * titleText返回的string
     * @return
     */
    protected abstract String titleString();

    /**
     * 子类必须重写此方法，必须有setStatusLayoutManager
     */
    protected abstract void initStatusLayout();

    /**
     * titleLayout 子类需重写
     */
    protected abstract int titleLayoutId();

    /**
     * Subclasses return false to keep onActivityCreated from calling initImmersionBar.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.navigationBarColor(android.R.color.white)
                .navigationBarWithKitkatEnable(false)
                .keyboardEnable(true);
        mImmersionBar.init();
        // The toolbar, when found, is passed to titleBar, and init runs a second time with it.
        Optional.ofNullable(toolbar).ifPresent(t -> mImmersionBar.titleBar(t).init());
    }

    //初始化数据
    protected void initData() {
    }

    /**
     * These hooks run in onActivityCreated in the order initData, initView, setListener, after
     * ButterKnife has bound the views.
     */
    protected void initView() {
    }

    //放在initView后初始化
    protected void setListener() {
    }

    //title可点击的回调
    protected void clickTitle() {
    }
}
