/*
 * Base activity that sets the subclass layout, binds ButterKnife, then calls initView, setListener
 * and the immersion bar setup in that order.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.basemain;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 不带状态布局的基类：子类给出整页布局，自己处理标题栏
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        // Binding must follow setContentView so the views exist, and come before initView so
        // subclasses can use bound fields.
        ButterKnife.bind(this);
        initView();
        setListener();
        //沉浸式
        initImmersionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed only if created, since a subclass overriding initImmersionBar may leave it
        // null.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 页面布局
     */
    @LayoutRes
    protected abstract int setLayoutId();

    protected void initView() {}

    protected void setListener() {}

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }
}
