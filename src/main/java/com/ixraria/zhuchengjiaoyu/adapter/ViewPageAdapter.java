/*
 * Serves titled fragment pages from parallel lists, where title i names fragment i. As a
 * FragmentStatePagerAdapter it can destroy off-screen fragments and keep only their saved state.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 带标题的Fragment页面适配器，标题给SlidingTabLayout用。
 * 用FragmentStatePagerAdapter：页面重新加载时会换一批新的Fragment，不能复用FragmentManager里旧的。
 */
public class ViewPageAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleList;

    public ViewPageAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if the title list is shorter than the fragment list.
        return titleList.get(position);
    }
}
