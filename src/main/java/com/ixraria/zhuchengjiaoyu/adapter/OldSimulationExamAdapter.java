/*
 * Binds exam papers into cards that show a bookmark headline, progress as finished/total, the
 * user's score, a title and a row of five difficulty stars. Holders are marked non-recyclable, so
 * each card is bound into fresh views. The bookmark turns gray only when the paper's bank state is
 * nonzero.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;

import java.util.List;

public class OldSimulationExamAdapter extends BaseQuickAdapter<OldSimulationBean, BaseViewHolder> {

    public OldSimulationExamAdapter(@Nullable List<OldSimulationBean> data) {
        super(R.layout.old_simulaition_exam_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OldSimulationBean bean) {
        // 设置页面一直重载
        helper.setIsRecyclable(false);
        TextView bookMark = helper.getView(R.id.tv_book_mark);
        // A zero state keeps the bookmark background from the layout; because the holder is never
        // reused, no gray background carries over from another paper.
        if (bean.getTopicBankState() != 0) {
            bookMark.setBackgroundResource(R.drawable.icon_book_mark_gray);
        }
        bookMark.setText(bean.getHeadLine());

        // For example, finishNum 3 and topicNum 10 show "当前进度：3/10".
        helper.setText(R.id.tv_paper_person, "当前进度：" + bean.getFinishNum() + "/" + bean.getTopicNum());
        helper.setText(R.id.tv_paper_collection, "当前得分：" + bean.getUserScore());
        helper.setText(R.id.tv_name, bean.getTitle());
        helper.setVisible(R.id.tv_paper_name, false);

        LinearLayout linStar = helper.getView(R.id.lin_star);
        // Adds five stars on each bind; with an empty lin_star the child count before each add
        // equals s, so easyType 3 colours stars 0 to 2 and grays stars 3 and 4.
        for (int s = 0; s <5; s++) {
            ImageView imageView = new ImageView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            // Copies the wrap-content size into margin-capable params and adds 1dp left and right
            // margins between stars.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageView.getLayoutParams());
            params.setMargins(ConvertUtils.dp2px(1), 0, ConvertUtils.dp2px(1), 0);
            imageView.setLayoutParams(params);
            if (linStar.getChildCount() < bean.getEasyType()) {
                imageView.setImageResource(R.drawable.star_five);
            } else {
                // While the row started empty, the count stays at 4 or less inside this loop, so
                // every star past easyType gets the gray image.
                if (linStar.getChildCount() < 5 ) {
                    imageView.setImageResource(R.drawable.star_five_gray);
                }
            }
            linStar.addView(imageView);
        }
    }
}
