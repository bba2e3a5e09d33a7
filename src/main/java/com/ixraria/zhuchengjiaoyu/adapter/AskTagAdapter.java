/*
 * Shows question tags as toggleable items. A parallel boolean array records which positions are
 * selected; setClickPosition flips one entry and redraws, and getChoose collects the selected tags
 * in list order.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：提问标签的适配器，可多选：点一下选中，再点一下取消
 */
public class AskTagAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private boolean[] chosen;

    public AskTagAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        // The selection array is sized once, from the list at construction, so the tag list must
        // not grow later or indexes past the original size throw.
        chosen = new boolean[list.size()];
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_popup_item_layout, viewGroup, false);
        }
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(list.get(i));
        // Colour and background are set on every bind for both states, so a recycled row never
        // keeps another tag's highlight.
        textView.setTextColor(Color.parseColor(chosen[i] ? "#ed9b38" : "#666666"));
        textView.setBackgroundResource(chosen[i] ? R.drawable.popup_item_select_bg : R.drawable.popup_item_normal_bg);
        return view;
    }

    /**
     * 点击标签：切换选中状态
     */
    public void setClickPosition(int position) {
        // Clicking the same position twice unselects it; for example, clicks on 0, 2, 0 leave only
        // position 2 chosen.
        chosen[position] = !chosen[position];
        notifyDataSetChanged();
    }

    /**
     * 已选标签，按列表顺序
     */
    public List<String> getChoose() {
        List<String> choose = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (chosen[i]) {
                choose.add(list.get(i));
            }
        }
        return choose;
    }
}
