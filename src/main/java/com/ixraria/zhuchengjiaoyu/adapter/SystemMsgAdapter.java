/*
 * Lists system messages with a title, a reformatted time and a checkbox icon, using
 * BaseQuickAdapter with one row layout. convert fills each row from its bean. isShow is shared by
 * all rows; setShow toggles the checkbox for every row and redraws the list. isAllCheck scans the
 * data for any unread message that is still unchecked.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.SystemMsgBean;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SystemMsgAdapter extends BaseQuickAdapter<SystemMsgBean, BaseViewHolder> {
    boolean isShow = false;

    public SystemMsgAdapter(@Nullable List<SystemMsgBean> data) {
        super(R.layout.system_msg_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMsgBean bean) {
        helper.setText(R.id.title_text, bean.getTitle());
        SimpleDateFormat oldSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()); // 源数据格式
        SimpleDateFormat newSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());     // 目标数据格式
        // The stored time is read with seconds and printed without them, so "2019-03-01 09:30:15"
        // becomes "2019-03-01 09:30". Because a ParsePosition is passed, parse signals failure by
        // returning null instead of throwing ParseException.
        helper.setText(R.id.content_text, String.format(Locale.getDefault(), "时间：%s", newSimpleDateFormat.format(oldSimpleDateFormat.parse(bean.getTime(), new ParsePosition(0)))));
        helper.setTextColor(R.id.title_text, ContextCompat.getColor(mContext, bean.isReadOrNot() ? R.color.color999 : R.color.itemTextColor));
        helper.setTextColor(R.id.title_text, ContextCompat.getColor(mContext, !bean.isReadOrNot() ? R.color.c6 : R.color.color999));
        // setGone takes a visibility flag, so the checkbox shows when isShow is true and is
        // removed from the layout otherwise.
        helper.setGone(R.id.select_img, isShow);
        helper.setImageResource(R.id.select_img, bean.isCheck() ? R.drawable.ic_box_orange : R.drawable.ic_box_gray);
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    public boolean isAllCheck() {
        boolean isAllCheck = true;
        for (SystemMsgBean bean : getData()) {
            // Read messages pass whether or not they are checked. An empty list, or one holding
            // only read messages, therefore returns true.
            if (!bean.isCheck() && !bean.isReadOrNot()) {
                isAllCheck = false;
                break;
            }
        }
        return isAllCheck;
    }
}
