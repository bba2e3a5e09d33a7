/*
 * Backs the course-category picker list: each row uses the platform's one-line layout and shows
 * the category name at that position.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.bean.AskSortDataBean;

import java.util.List;

/**
 * 描述：提问时课程分类弹窗列表的适配器，每行显示分类名称
 */
public class AskSortAdapter extends BaseAdapter {

    private Context context;
    private List<AskSortDataBean> list;

    public AskSortAdapter(Context context, List<AskSortDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Counts the caller's list, which is held by reference and not copied, so later edits to
        // it show only after notifyDataSetChanged.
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
        // Inflates a row only when no recycled view is passed in; a reused row keeps its layout
        // and just gets new text.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(i).getName());
        return view;
    }
}
