/*
 * Shows one TextView tab per page of a ViewPager's adapter in a horizontal LinearLayout and
 * follows the pager. onPageScrolled stores the current page and fraction, re-centres the strip and
 * redraws. onPageSelected recolours the tabs, and onDraw paints an underline interpolated between
 * the current tab and the next. Only setViewPager builds tabs, and it needs a pager that already
 * has an adapter; clicking a tab sets the pager's current item. currentTab and currentOffset are
 * shared by the page listener, scrolling and drawing.
 */
package com.ixraria.zhuchengjiaoyu.view.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;

/**
 * 跟随ViewPager的横向标签栏：标签取自适配器的getPageTitle，点标签切页，选中标签下画指示条，
 * 滑动时指示条跟着移动，标签多时可横向滚动。
 * 颜色可在布局里用tl_textSelectColor、tl_textUnselectColor、tl_indicator_color设置。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private final int textSelectColor;
    private final int textUnselectColor;

    private ViewPager viewPager;
    private boolean tabSpaceEqual;
    private int currentTab;
    private float currentOffset;

    /**
     * Kept as a field so it can be removed again from a pager that is replaced.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair being scrolled between, and positionOffset
            // runs 0..1 toward the next.
            currentTab = position;
            currentOffset = positionOffset;
            scrollToCurrentTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the container at least as wide as this view, so equal-width tabs fill the bar.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        // Theme colour is the default for both selected text and the indicator.
        int themeColor = ContextCompat.getColor(context, R.color.themeColor);
        textSelectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, themeColor);
        textUnselectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor,
                ContextCompat.getColor(context, R.color.c6));
        indicatorPaint.setColor(ta.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, themeColor));
        ta.recycle();

        indicatorHeight = dp(2);
        tabPadding = dp(12);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param tabSpaceEqual true 标签平分宽度，false 标签按文字宽度排开
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Existing tabs get the new params; tabs built later take them from tabLayoutParams.
            tabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    /**
     * 关联ViewPager（须已设置适配器），按适配器的页面标题重建标签；可重复调用
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        // Detaching first stops a replaced pager from still driving this bar.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            // Reads the viewPager field when clicked, so it targets whichever pager is current
            // then.
            tab.setOnClickListener(v -> this.viewPager.setCurrentItem(position));
            tabsContainer.addView(tab, tabLayoutParams());
        }
        // A stale fraction would draw the indicator partway toward the next tab.
        currentOffset = 0;
        updateTabSelection(viewPager.getCurrentItem());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Width 0 with weight 1 splits the container's width equally among the tabs.
        return tabSpaceEqual
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    /**
     * 把当前标签滚到中间
     */
    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        // Before layout the width is 0 and the scroll would be wrong, so it is skipped.
        if (tab == null || tab.getWidth() == 0) {
            return;
        }
        // E.g. a 200 px tab at offset 0.5 moves 100 px past its left edge; subtracting half the
        // leftover width centres it.
        int offset = (int) (currentOffset * tab.getWidth());
        scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // Inset by tabPadding, so the bar spans the text rather than the whole tab.
        float left = tab.getLeft() + tabPadding;
        float right = tab.getRight() - tabPadding;
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentOffset > 0) {
            // Linear blend toward the next tab, e.g. left 12, next tab's inset left 212, offset
            // 0.25 gives 62.
            left += currentOffset * (next.getLeft() + tabPadding - left);
            right += currentOffset * (next.getRight() - tabPadding - right);
        }
        int bottom = getHeight();
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel, e.g. 12 dp at density 2.0 gives 24 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
