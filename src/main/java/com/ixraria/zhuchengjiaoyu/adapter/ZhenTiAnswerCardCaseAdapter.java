/*
 * Supplies the numbered cells for the sub-questions of a case question inside the answer card,
 * through a plain list adapter. Each cell is reset to the white default and is highlighted with
 * white text when its question's result is nonzero.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;

import java.util.List;

/**
 * 答题卡中案例题子项的adapter
 */

public class ZhenTiAnswerCardCaseAdapter extends BaseAdapter {
    private Context context;

    private List<DoZhenTiBean> list;

    /**
     * 题号偏移量，显示时加上位置再加一
     */
    private int radioNum = -1;

    private boolean answerCard = true;

    public ZhenTiAnswerCardCaseAdapter(Context context, List<DoZhenTiBean> list, int radioNum, boolean answerCard) {
        this.context = context;
        this.list = list;
        this.radioNum = radioNum;
        this.answerCard = answerCard;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The holder is taken from a recycled view's tag. A new view is inflated and tagged only
        // when none is passed in, so findViewById runs once per view.
        MyView myview = null;
        if (view == null) {
            myview = new MyView();
            view = LayoutInflater.from(context).inflate(R.layout.answer_card_item_layout, viewGroup, false);

            myview.textView = (TextView) view.findViewById(R.id.textview);

            view.setTag(myview);
        } else {
            myview = (MyView) view.getTag();
        }

        // The number is the offset plus the position plus one, e.g. offset 4 at position 2 shows
        // 7.
        myview.textView.setText(radioNum + position + 1 + "");
        // The style is reset before the result check because a recycled view may still carry the
        // highlight of another question.
        myview.textView.setBackgroundResource(R.drawable.white_circle_bg);
        myview.textView.setTextColor(ContextCompat.getColor(context, R.color.c3));


        DoZhenTiBean itemBean = list.get(position);
        if (itemBean.getResult() != 0) {
            myview.textView.setBackgroundResource(R.drawable.shape_bac_corners5_f8c078);
            myview.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }


        return view;
    }

    private class MyView {
        private TextView textView;
    }


}
