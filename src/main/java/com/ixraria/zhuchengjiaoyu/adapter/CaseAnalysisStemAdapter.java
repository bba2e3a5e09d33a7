/*
 * Shows question-stem blocks, each with an optional picture loaded from imageDomain plus the
 * bean's image path and optional text. An item can show both, either or neither, depending on
 * which fields are non-empty. Taps on the picture go through the adapter's child-click listener.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.ImageTitleBean;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.util.List;

public class CaseAnalysisStemAdapter extends BaseQuickAdapter<ImageTitleBean, BaseViewHolder> {

    @BindView(R.id.iv_pic)
    ImageView imageView;
    @BindView(R.id.tv_content)
    TextView tv;

    private String imageDomain ;

    public CaseAnalysisStemAdapter(@Nullable List<ImageTitleBean> data,String imageDomain) {
        super(R.layout.item_case_analysis_stem, data);
        this.imageDomain = imageDomain;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Each holder creation rebinds the annotated fields to the newly created view, overwriting
        // whatever the previous holder's views were.
        ButterKnife.bind(this, view);
        return super.createBaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageTitleBean item) {
        // the bound fields point at the last created view, so take the views of this holder
        tv = helper.getView(R.id.tv_content);
        imageView = helper.getView(R.id.iv_pic);
        // Both views are hidden first, so a recycled row does not keep visibility from its
        // previous item.
        tv.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getImg())) {
            imageView.setVisibility(View.VISIBLE);
            GlideUtil.load(mContext, imageDomain + item.getImg(), imageView, null);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            tv.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_content, item.getTitle());
        }
        // Makes the picture report taps to the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_pic);
    }
}
