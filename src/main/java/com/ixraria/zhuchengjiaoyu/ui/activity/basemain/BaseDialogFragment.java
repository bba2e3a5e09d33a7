/*
 * Base dialog fragment that runs a fixed setup order across the lifecycle. onCreate sets the
 * no-title style, onCreateView inflates setLayoutId and binds ButterKnife, onActivityCreated runs
 * initData, the optional immersion bar, initView and setListener, and onStart fills in mWindow and
 * the screen size. Because onStart comes after onActivityCreated, mWindow, mWidth and mHeight are
 * still unset inside the init hooks and can be used only from onStart on.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.basemain;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.ixraria.zhuchengjiaoyu.R;

/**
 * 对话框Fragment基类：加载setLayoutId()的布局并绑定ButterKnife；onStart里准备好mWindow和屏幕宽高
 * mWidth、mHeight，子类据此设置位置、动画和大小。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Window mWindow;
    protected int mWidth;
    protected int mHeight;
    protected ImmersionBar mImmersionBar;
    protected View mRootView;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题、透明背景
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(setLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release the view references.
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData在前：子类在里面找控件，沉浸式和initView要用到
        initData();
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        initView();
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on every start, so the size follows the current orientation.
        mWindow = getDialog().getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Null if onCreateView never ran, hence the check.
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 在对话框布局里找控件
     */
    protected <T extends View> T findActivityViewById(@IdRes int id) {
        // Searches the dialog's root view, not the activity's, and works only after onCreateView
        // has set mRootView.
        return mRootView.findViewById(id);
    }

    @LayoutRes
    protected abstract int setLayoutId();

    /**
     * Subclasses return false to skip the immersion bar setup; mImmersionBar then stays null.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    protected void initData() {}

    protected void initView() {}

    protected void setListener() {}
}
