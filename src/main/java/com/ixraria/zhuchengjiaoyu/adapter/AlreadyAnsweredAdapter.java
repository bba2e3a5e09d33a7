/*
 * Binds each answered-question record to a card row. The row shows the title, the answer date and
 * a read-state badge, and the card colour, badge background and badge label are all chosen from
 * the record's read value.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meetsl.scardview.SCardView;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.AnsweredBean;

import java.util.List;

public class AlreadyAnsweredAdapter extends BaseQuickAdapter<AnsweredBean, BaseViewHolder> {
    public AlreadyAnsweredAdapter(@Nullable List<AnsweredBean> data) {
        super(R.layout.already_answer_question_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnsweredBean item) {
        // Every occurrence of the marker "{<!--;}" in the title becomes a line break, so a title
        // that holds the marker twice shows on three lines.
        helper.setText(R.id.qst_msg_text, item.getTitle().replace("{<!--;}", "\n"));
        // Every hyphen in the date becomes a dot, so "a-b-c" is shown as "a.b.c".
        helper.setText(R.id.qst_time_text, item.getAnswerDate().replaceAll("-", "."));

        // Read values 0 and 2 share the unread look and 1 gets the read look. Any other value
        // matches no case, so the card and badge keep whatever the recycled row last showed.
        switch (item.getRead()) {
            case 0:
            case 2:
                ((SCardView) helper.getView(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.cf69));
                helper.setBackgroundRes(R.id.state_text, R.drawable.shape_bac_conners5_f8b);
                helper.setText(R.id.state_text, "未查阅");
                break;
            case 1:
                ((SCardView) helper.getView(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.c2c2c2));
                helper.setBackgroundRes(R.id.state_text, R.drawable.shape_bac_corners5_c2c2c2);
                helper.setText(R.id.state_text, "已查阅");
                break;
        }
    }
}
