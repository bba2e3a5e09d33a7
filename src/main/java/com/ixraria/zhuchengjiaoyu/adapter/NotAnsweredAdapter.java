/*
 * Binds each AnsweredBean to a question row, showing its creation date with dots instead of dashes
 * and its title with the literal marker turned into line breaks.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.AnsweredBean;

import java.util.List;

public class NotAnsweredAdapter extends BaseQuickAdapter<AnsweredBean, BaseViewHolder> {
    public NotAnsweredAdapter(@Nullable List<AnsweredBean> data) {
        super(R.layout.not_answer_question_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnsweredBean answeredBean) {
        // Every dash becomes a dot, so a value shaped like a-b-c shows as a.b.c.
        String time = answeredBean.getCreateDate().replaceAll("-", ".");
        helper.setText(R.id.qst_time_text, time);
        // Each occurrence of the literal marker string becomes a newline, so one title can span
        // several lines.
        helper.setText(R.id.qst_msg_text, answeredBean.getTitle().replace("{<!--;}", "\n"));
    }
}
