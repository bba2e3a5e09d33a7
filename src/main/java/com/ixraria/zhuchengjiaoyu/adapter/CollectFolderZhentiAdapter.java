/*
 * Binds one collection-folder row for exam papers: bookmark text, title, a five-star difficulty
 * strip, and counts whose wording depends on the bank type and the folder type. The paper-name
 * view is always hidden. The close icon is registered as a child click, so the host handles it
 * through BaseQuickAdapter's child-click listener.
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
import com.ixraria.zhuchengjiaoyu.bean.CollectionFolderDataBean;

import java.util.List;

public class CollectFolderZhentiAdapter extends BaseQuickAdapter<CollectionFolderDataBean, BaseViewHolder> {

    public CollectFolderZhentiAdapter(@Nullable List<CollectionFolderDataBean> data) {
        super(R.layout.collect_folder_zhenti_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionFolderDataBean bean) {
        // Holders are made non-recyclable because stars are appended to lin_star on every bind; a
        // reused holder would otherwise build up more than five stars.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_book_mark, bean.getHeadLine());
        helper.setText(R.id.tv_name, bean.getTitle());
        /*不显示试卷名称*/
        helper.setVisible(R.id.tv_paper_name,false);
        LinearLayout linStar =  helper.getView(R.id.lin_star);
        // Five images are added, and each one's colour depends on how many children linStar
        // already has. Starting empty, the first easyType stars are coloured and the rest gray;
        // for example, easyType 3 gives three coloured and two gray. If easyType is 5 or more, all
        // five are coloured.
        for (int s = 0; s < 5; s++) {
            ImageView imageView = new ImageView(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageView.getLayoutParams());
            params.setMargins(ConvertUtils.dp2px(1), 0, ConvertUtils.dp2px(1), 0);
            imageView.setLayoutParams(params);
            if (linStar.getChildCount()  < bean.getEasyType()) {
                imageView.setImageResource(R.drawable.star_five);
            } else if (linStar.getChildCount()  < 5) {
                imageView.setImageResource(R.drawable.star_five_gray);
            }
            linStar.addView(imageView);
        }
        // Folder type 1 reads "做错" and any other type reads "收藏". A bank type other than 1 or 2
        // leaves both count texts as they are in the layout.
        if (bean.getTopicBankType() == 1) {
            helper.setText(R.id.tv_paper_person, "试做人数：" + bean.getViewers());
            helper.setText(R.id.tv_paper_collection, "已" + (bean.getType() == 1 ? "做错" : "收藏") + bean.getFinishNum() + "题/共" + bean.getTopicNum() + "题");
        } else if (bean.getTopicBankType() == 2) {
            helper.setText(R.id.tv_paper_person, "试卷总题数：" + bean.getTopicNum() + "题");
            helper.setText(R.id.tv_paper_collection, (bean.getType() == 1 ? "做错" : "收藏") + "总题数：" + bean.getFinishNum() + "题");
        }
        helper.addOnClickListener(R.id.iv_close);
    }
}
