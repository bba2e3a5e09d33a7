/*
 * Binds each answer-card cell to one question, showing its number and picking a background and
 * text colour from that question's state. Every cell is first reset to the white default. The
 * user-answer check and then, for case questions, the result check may override that default, so
 * the last matching branch wins.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;

import java.util.List;

public class ZhenTiAnswerCardAdapter extends BaseQuickAdapter<DoZhenTiBean, BaseViewHolder> {

    /**
     * When true, a nonzero result also marks the cell as answered, overriding the colours set from
     * the user answer.
     */
    private boolean isCase;

    private int radioNum;

    private boolean answerCard;


    public ZhenTiAnswerCardAdapter(@Nullable List<DoZhenTiBean> data, int radioNum, boolean answerCard, boolean isCase) {
        super(R.layout.item_answer_card, data);
        this.radioNum = radioNum;
        this.answerCard = answerCard;
        this.isCase = isCase;

    }

    @Override
    protected void convert(BaseViewHolder helper, DoZhenTiBean item) {
        // The displayed number is the offset plus the zero-based position plus one, e.g. offset 10
        // at position 0 shows 11.
        helper.setText(R.id.tv_number, radioNum + helper.getLayoutPosition() + 1 + "");
        helper.setBackgroundRes(R.id.tv_number, R.drawable.white_circle_bg);
        helper.setTextColor(R.id.tv_number, ContextCompat.getColor(mContext, R.color.c3));

        if(!TextUtils.isEmpty(item.getUserAnswer())){
            helper.setBackgroundRes(R.id.tv_number, R.drawable.shape_bac_corners5_f8c078);
            helper.setTextColor(R.id.tv_number, ContextCompat.getColor(mContext, R.color.white));

            // Outside answer-card mode, an answered cell is recoloured by score: above zero gets
            // one shade, zero or less gets the other, and the text stays white.
            if(!answerCard){
                if(item.getScore() > 0){
                   helper.setBackgroundRes(R.id.tv_number, R.drawable.shape_bac_corners5_73a8df);
                }else{
                    helper.setBackgroundRes(R.id.tv_number, R.drawable.shape_bac_corners5_f2a979);
                }
            }
        }


        if (isCase) {
            if (item.getResult() != 0) {
                helper.setBackgroundRes(R.id.tv_number, R.drawable.shape_bac_corners5_f8c078);
                helper.setTextColor(R.id.tv_number, ContextCompat.getColor(mContext, R.color.white));
            }
        }


    }
}
