/*
 * Fills course-video rows with a cover image, title, lecturer and play count through
 * BaseQuickAdapter, using one layout for every row.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.util.List;

public class VideoCourseAdapter extends BaseQuickAdapter<CourseVideoBean, BaseViewHolder> {

    public VideoCourseAdapter(@Nullable List<CourseVideoBean> data) {
        super(R.layout.video_course_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseVideoBean bean) {

        // A null or empty cover URL falls back to a bundled gray logo. Any other value goes to
        // GlideUtil with null as its last argument.
        if (TextUtils.isEmpty(bean.getVideoImgUrl())) {
            helper.setImageResource(R.id.video_img, R.drawable.logo_gray);
        } else {
            GlideUtil.load(mContext, bean.getVideoImgUrl(), (ImageView) helper.getView(R.id.video_img), null);
        }
        helper.setText(R.id.video_title_text, bean.getVideoTitle());
        // Lecturer and play count are joined to their Chinese labels as-is, so whatever the bean
        // returns, null included, appears after the label.
        helper.setText(R.id.video_teacher_text, "主讲人："+bean.getVideoTeacher());
        helper.setText(R.id.video_play_num_text, "播放次数：" + bean.getVideoPlayNum());
    }
}
