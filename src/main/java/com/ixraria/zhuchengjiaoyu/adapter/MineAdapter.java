/*
 * Shows a fixed menu of titles, each paired with an icon from a parallel list of drawable ids at
 * the same layout position.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<Integer> imgData;
    public MineAdapter(@Nullable List<Integer> imgs,@Nullable List<String> data) {
        super(R.layout.mine_item_layout, data);
        imgData = imgs;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // imgData is indexed by layout position, so it must hold at least as many entries as the
        // title list.
        helper.setImageResource(R.id.imageView,imgData.get(helper.getLayoutPosition()));
        helper.setText(R.id.title_text,item);
        // Only position 5 calls setGone on line_text, and only positions 0 and 5 call it on
        // item_divider; other rows keep whatever state the layout or a recycled row left.
        if (helper.getLayoutPosition() == 5) {
            helper.setGone(R.id.line_text,true);
        }
        if (helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 5) {
            helper.setGone(R.id.item_divider,false);
        }
    }

}
