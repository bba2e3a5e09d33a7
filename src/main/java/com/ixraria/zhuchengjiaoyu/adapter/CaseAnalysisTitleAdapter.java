/*
 * Shows case-analysis title blocks, each either a picture loaded from imageDomain plus the bean's
 * image path or a line of text. The picture takes precedence when both are set, and picture taps
 * are reported through the adapter's child-click listener.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.ImageTitleBean;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.util.List;

public class CaseAnalysisTitleAdapter extends BaseQuickAdapter<ImageTitleBean, BaseViewHolder> {

    private String imageDomain;

    public CaseAnalysisTitleAdapter(@Nullable List<ImageTitleBean> data,String imageDomain) {
        super(R.layout.item_case_analysis_titile, data);
        this.imageDomain = imageDomain;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageTitleBean item) {
        TextView tv = (TextView) helper.getView(R.id.tv_content);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_pic);

        // When a bean has both an image and a title, only the image is shown.
        if (!TextUtils.isEmpty(item.getImg())) {
            tv.setVisibility(View.GONE);

            // The image is set back to visible, since a recycled row may have been hidden by a
            // text-only item.
            imageView.setVisibility(View.VISIBLE);
            GlideUtil.load(mContext, imageDomain + item.getImg(), imageView, null);
        } else if(!TextUtils.isEmpty(item.getTitle())){
            tv.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_content, item.getTitle());
            imageView.setVisibility(View.GONE);
        }

        // Registers the picture so taps on it reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_pic);

    }
}
