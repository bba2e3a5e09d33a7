/*
 * Pages over prebuilt views: each page attaches the view at its position to the container and
 * detaches it when the pager drops it, so the same view objects return on later swipes.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页考试资讯轮播：每页是一个已填好数据的 View
 */
public class HomeExamInfoPagerAdapter extends PagerAdapter {
    private final List<View> viewList;

    public HomeExamInfoPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page's key is its own view, which is why instantiateItem returns the added view and
        // this check compares identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
