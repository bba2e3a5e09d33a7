/*
 * Serves a fixed set of untitled fragment pages. FragmentPagerAdapter keeps each created fragment
 * in the FragmentManager and only detaches its view when it leaves range.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 固定几页的Fragment页面适配器（登录/注册/重置/短信登录，换手机号的两步），页面不带标题。
 * 用FragmentPagerAdapter：同一批Fragment一直保留，页面间的回调设在这些实例上。
 */
public class PhoneViewPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public PhoneViewPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
