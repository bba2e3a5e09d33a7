/*
 * Lists locally watched course videos; each row shows a title, the percentage watched, and a state
 * icon and colour. convert picks a state number for the row and passes it to setItemState, which
 * maps the state to text colours and an icon. playVideo holds the title of the last played video
 * and is set through setPlayVideo, which redraws the list. getPositionByName finds a row by that
 * same kind of title.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;

import java.util.List;

public class WatchLocalVideoAdapter extends BaseQuickAdapter<CourseVideoBean, BaseViewHolder> {
    private String playVideo;

    public WatchLocalVideoAdapter(@Nullable List<CourseVideoBean> data) {
        super(R.layout.item_wacth_video_local, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseVideoBean bean) {
        helper.setText(R.id.title_text, bean.getVideoTitle());
        helper.setText(R.id.teacher_text, "已观看至:" + bean.getProgress() + "%");
        // A positive isPlaying value is used as the state directly, for example 3 for paused or 4
        // for playing. Otherwise an unwatched video (progress 0) takes its media status, a started
        // video counts as watched (1), and the row whose title equals playVideo is then forced to
        // 2.
        if (bean.getIsPlaying() > 0) {
            setItemState(bean.getIsPlaying(), helper);
        } else {
            if (bean.getProgress() == 0) {
                setItemState(bean.getMedia_status(), helper);
            } else {
                setItemState(1, helper);
            }
            // playVideo is read here without a null check, so setPlayVideo must run before any row
            // without a positive isPlaying value is bound.
            if (playVideo.equals(bean.getVideoTitle())) {
                setItemState(2, helper);
            }
        }
    }

    public int getPositionByName(String name) {
        int id = 0;
        // Returns the index of the first row whose title matches. When no title matches it returns
        // 0, the same value as a match on the first row.
        for (int i = 0; i < getData().size(); i++) {
            if (name.equals(getData().get(i).getVideoTitle())) {
                id = i;
                break;
            }
        }
        return id;
    }

    public void setPlayVideo(String playVideo) {
        this.playVideo = playVideo;
        notifyDataSetChanged();
    }

    public void setItemState(int state, BaseViewHolder helper) {

        // Colours group the states: 0 is unwatched, 1 is watched, and every other value, 2 to 4
        // included, gets the highlight colour.
        int colorId = 0;
        if (state == 0) {//未观看 没有暂停按钮
            colorId = R.color.itemTextColor;
        } else if (state == 1) {//已观看
            colorId = R.color.color999;
        } else {//上次播放
            colorId = R.color.cf48a3f;
        }
        helper.setTextColor(R.id.title_text, ContextCompat.getColor(mContext, colorId));
        helper.setTextColor(R.id.teacher_text, ContextCompat.getColor(mContext, colorId));
        // Icons are set only for states 0 to 4; states 2 and 3 share the pause icon.
        switch (state) {
            case 0://未播放
                helper.setImageResource(R.id.title_img, R.drawable.ic_video_play_no);
                break;
            case 1://已播放
                helper.setImageResource(R.id.title_img, R.drawable.ic_video_played);
                break;
            case 2://上次播放
                helper.setImageResource(R.id.title_img, R.drawable.ic_pause);
                break;
            case 3://暂停
                helper.setImageResource(R.id.title_img, R.drawable.ic_pause);
                break;
            case 4://播放中
                helper.setImageResource(R.id.title_img, R.drawable.ic_playing);
                break;
        }
    }

}
