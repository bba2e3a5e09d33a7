/*
 * Measures a GridView whose height follows its content up to an optional pixel cap, so it can sit
 * inside a scrolling list without collapsing to one row; setMaxHeight stores the cap and asks for
 * a new layout.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容变化、最多maxHeight像素的GridView（放在列表项里时不会只显示一行），超出部分在格子里滚动
 */
public class MaxHeightGridView extends GridView {

    /**
     * 0表示不限高
     */
    private int maxHeight;

    public MaxHeightGridView(Context context) {
        super(context);
    }

    public MaxHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no cap, MAX_VALUE >> 2 is used because it is the largest size that fits in the 30
        // size bits of a MeasureSpec, and AT_MOST lets the grid size itself to its content.
        int limit = maxHeight > 0 ? maxHeight : Integer.MAX_VALUE >> 2;
        // The parent's height spec is ignored, so the grid can be taller than the space it is
        // offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
    }
}
