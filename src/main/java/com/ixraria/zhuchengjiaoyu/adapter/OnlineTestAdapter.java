/*
 * Binds online test papers into cards that show a headline, the number of people who took the
 * test, the average score, a title and five difficulty stars. The bookmark background is chosen on
 * each bind from whether the user has finished any question. Holders are kept out of recycling, so
 * the star row is rebuilt in fresh views.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;

import java.util.List;

public class OnlineTestAdapter extends BaseQuickAdapter<OldSimulationBean, BaseViewHolder> {
    public OnlineTestAdapter(@Nullable List<OldSimulationBean> data) {
        super(R.layout.online_test_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OldSimulationBean bean) {
        // 设置页面一直重载
        helper.setIsRecyclable(false);
        // The paper-name view is hidden, and the person and collection text views are reused here
        // for the taker count and average score.
        helper.setText(R.id.tv_book_mark, bean.getHeadLine());
        helper.setText(R.id.tv_paper_person, "做题人数：" + bean.getViewers());
        helper.setText(R.id.tv_paper_collection, "人均得分：" + bean.getScore());
        helper.setText(R.id.tv_name, bean.getTitle());
        helper.setVisible(R.id.tv_paper_name, false);
        // A finish count of 0 or less keeps the normal bookmark and anything above it turns gray;
        // both branches set the background, so it never depends on an earlier bind.
        if (bean.getFinishNum()<=0){//未做
            helper.setBackgroundRes(R.id.tv_book_mark, R.drawable.icon_book_mark);
        }else {//已做题
            helper.setBackgroundRes(R.id.tv_book_mark, R.drawable.icon_book_mark_gray);
        }

        LinearLayout linStar = helper.getView(R.id.lin_star);
        // Relies on lin_star being empty: the child count then matches s, so with easyType 2 the
        // first two stars are coloured and the other three gray.
        for (int s = 0; s <5; s++) {
            ImageView imageView = new ImageView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            // Turns the wrap-content params into params that can carry the 1dp side margins.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageView.getLayoutParams());
            params.setMargins(ConvertUtils.dp2px(1), 0, ConvertUtils.dp2px(1), 0);
            imageView.setLayoutParams(params);
            if (linStar.getChildCount() < bean.getEasyType()) {
                imageView.setImageResource(R.drawable.star_five);
            } else {
                if (linStar.getChildCount() < 5 ) {
                    imageView.setImageResource(R.drawable.star_five_gray);
                }
            }
            linStar.addView(imageView);
        }
    }
}
