/*
 * Serves the guide pages from a caller-owned fragment list, one page per entry.
 * FragmentPagerAdapter keeps each created fragment and only detaches its view when it is
 * off-screen.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导页ViewPager适配器
 */
public class WelcomeAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public WelcomeAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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
