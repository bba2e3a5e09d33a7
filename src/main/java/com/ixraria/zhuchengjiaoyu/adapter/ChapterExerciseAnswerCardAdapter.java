/*
 * Binds answer-card cells, one per question, each showing a running number and a background for
 * its answer state. radioNum offsets the numbering so that cells continue counting after earlier
 * sections. isCase gives every answered cell one shared colour instead of separate right and wrong
 * colours.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.ChapterExerciseBean;

import java.util.List;

public class ChapterExerciseAnswerCardAdapter extends BaseQuickAdapter<ChapterExerciseBean, BaseViewHolder> {
    /*记录当前大题之前所有的题数*/
    private int radioNum;
    private boolean isCase;

    public ChapterExerciseAnswerCardAdapter(@Nullable List<ChapterExerciseBean> data, int radioNum, boolean isCase) {
        super(R.layout.item_answer_card, data);
        this.radioNum = radioNum;
        this.isCase = isCase;
    }

    /**
     * The label is radioNum plus the layout position plus 1; for example, radioNum 10 at position
     * 2 shows "13".
     */
    @Override
    protected void convert(BaseViewHolder helper, ChapterExerciseBean item) {
        //result:0未做答 1答对 2答错
        helper.setText(R.id.tv_number, String.valueOf(radioNum + helper.getLayoutPosition() + 1));
        switch (item.getResult()) {
            case 0:/*未做答*/
                helper.setBackgroundRes(R.id.tv_number, R.drawable.shape_bac_corners_white_5);
                helper.setTextColor(R.id.tv_number, ContextCompat.getColor(mContext, R.color.c3));
                break;
            /*答过的状态背景不一样*/
            default:
                // If isCase is false, results 1 and 2 get distinct fills. Any other non-zero
                // result keeps the holder's previous background, although its text still turns
                // white.
                if (isCase) {
                    helper.setBackgroundRes(R.id.tv_number, R.drawable.shape_bac_corners5_f8c078);
                } else {
                    if (item.getResult() == 1) {/*是否回答正确*/
                        helper.setBackgroundRes(R.id.tv_number, R.drawable.shape_bac_corners5_73a8df);
                    } else if (item.getResult() == 2) {
                        helper.setBackgroundRes(R.id.tv_number, R.drawable.shape_bac_corners5_f2a979);
                    }
                }
                helper.setTextColor(R.id.tv_number, ContextCompat.getColor(mContext, R.color.white));
                break;
        }
    }
}
