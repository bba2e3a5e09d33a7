/*
 * Fills one popup group's grid with choice cells, highlighting any cell whose bean has isClick
 * set. The highlight is read from the beans on every getView, so whoever changes those flags
 * decides what is shown after a refresh. Cells are reused through a tag-held holder.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;

import java.util.List;

public class PopupInnerAdapter extends BaseAdapter {
    private int rvPosition;
    private int clickPosition = -1;
    private Context context;
    private List<HomePopupBean.HomeInnerBean> list;

    public PopupInnerAdapter(Context context, List<HomePopupBean.HomeInnerBean> list, int rvPosition) {
        this.context = context;
        this.list = list;
        this.rvPosition = rvPosition;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the cell position.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final MyView myView;
        // Inflates and caches the text view only when the grid supplies no reusable cell; a reused
        // cell gets its holder back from the tag.
        if (view == null) {
            myView = new MyView();
            view = LayoutInflater.from(context).inflate(R.layout.home_popup_item_layout, viewGroup, false);
            myView.textView = (TextView) view.findViewById(R.id.textView);
            view.setTag(myView);
        } else {
            myView = (MyView) view.getTag();
        }
        myView.textView.setText(list.get(i).getName());
        // Both branches set the text colour and background, so a reused cell never keeps another
        // item's highlight.
        if (list.get(i).isClick()) {
            myView.textView.setTextColor(Color.parseColor("#ed9b38"));
            myView.textView.setBackgroundResource(R.drawable.popup_item_select_bg);
        } else {
            myView.textView.setTextColor(Color.parseColor("#666666"));
            myView.textView.setBackgroundResource(R.drawable.popup_item_normal_bg);
        }
        return view;
    }

    /**
     * Stores the position and asks the grid to redraw all cells.
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    public class MyView {
        private TextView textView;
    }
}
