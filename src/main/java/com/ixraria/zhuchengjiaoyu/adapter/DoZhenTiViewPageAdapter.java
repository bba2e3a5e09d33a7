/*
 * Gives the pager the fragment at each position from a caller-owned list. As a
 * FragmentStatePagerAdapter it can destroy off-screen fragments and keep only their saved state.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 做题页的Fragment适配器：每页一道题。
 * 删题后页面整批重建，所以用FragmentStatePagerAdapter，不复用FragmentManager里旧的页面。
 */
public class DoZhenTiViewPageAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList;

    public DoZhenTiViewPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so edits to the list need notifyDataSetChanged.
        return fragmentList.size();
    }
}
