/*
 * Shows a popup as a vertical list of groups, each with a titled grid of choices, and keeps one
 * selection across all groups. The selection is stored in the isClick flag on each inner bean, not
 * in the adapter. The constructor makes sure one item is flagged; a tap clears every flag, flags
 * the tapped item, rebinds all groups and notifies the listener. Overloaded constructors can cap
 * the grid height in rows and set the column count, where 0 means unset.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.MaxHeightGridView;

import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter {
    /**
     * 0 by default, which leaves grid height uncapped.
     */
    private int maxVisibleRowCount;
    /**
     * 0 by default, which falls back to 3 columns.
     */
    private int columnCount;
    private Context context;
    private List<HomePopupBean> list;
    /**
     * Optional callback, also settable through setIClickItem; when it is null a tap only changes
     * the selection.
     */
    public IClickItem iClickItem;

    public PopupAdapter(Context context, List<HomePopupBean> list) {
        this.context = context;
        this.list = list;

        // Flattens all groups' item lists and checks whether any item is already flagged; with
        // groups [[a,b],[c]] and none flagged, a is flagged, and if every list is empty nothing is
        // flagged.
        boolean isClicked = Stream.of(list).flatMap(b -> Stream.of(b.getDataList())).map(HomePopupBean.HomeInnerBean::isClick).anyMatch(v -> v);
        if (!isClicked) {
            Stream.of(list).flatMap(b -> Stream.of(b.getDataList())).findFirst().ifPresent(b -> b.setClick(true));
        }
    }

    public PopupAdapter(Context context, List<HomePopupBean> list, int maxVisibleRowCount) {
        // Chains to the two-argument constructor so the default-selection step runs exactly once.
        this(context, list);
        this.maxVisibleRowCount = maxVisibleRowCount;
    }

    public PopupAdapter(Context context, List<HomePopupBean> list, int maxVisibleRowCount, int columnCount) {
        this(context, list, maxVisibleRowCount);
        this.columnCount = columnCount;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_item_layout, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyView myView = (MyView) holder;
        // The group's own list is passed to the inner adapter, so the flags changed by the click
        // handler are the ones the grid reads.
        final List<HomePopupBean.HomeInnerBean> dataList = list.get(position).getDataList();
        myView.title_text.setText(list.get(position).getType());

        // The first substring that matches picks the icon in this order; a type that matches none
        // leaves the image unchanged.
        if (list.get(position).getType().contains("建工")) {
            myView.titleImage.setImageResource(R.drawable.ic_construction_type);
        } else if (list.get(position).getType().contains("医药")) {
            myView.titleImage.setImageResource(R.drawable.ic_medicine_type);
        } else if (list.get(position).getType().contains("科目")) {
            myView.titleImage.setImageResource(R.drawable.ic_subject);
        } else if (list.get(position).getType().contains("定位")) {
            myView.titleImage.setImageResource(R.drawable.ic_position_gray);
        } else if (list.get(position).getType().contains("全部地区")) {
            myView.titleImage.setImageResource(R.drawable.ic_region_gray);
        }

        // Each bind creates a new inner adapter and click listener tied to this group's list.
        PopupInnerAdapter buildAdapter = new PopupInnerAdapter(context, dataList, position);
        myView.gridview.setAdapter(buildAdapter);
        myView.gridview.setOnItemClickListener((adapterView, view, i, l) -> {
            // Clears flags in every group, not just this one, because one selection spans the
            // whole popup; notifyDataSetChanged then rebinds every group so each grid shows the
            // new flags.
            for (int j = 0; j < list.size(); j++) {
                List<HomePopupBean.HomeInnerBean> beans = list.get(j).getDataList();
                for (int k = 0; k < beans.size(); k++) {
                    beans.get(k).setClick(false);
                }
            }
            HomePopupBean.HomeInnerBean innerBean = dataList.get(i);
            innerBean.setClick(true);
            notifyDataSetChanged();
            if (iClickItem != null) {
                iClickItem.clickItem(innerBean.getId(), innerBean.getName(), innerBean.getShortName());
            }
        });

        if (maxVisibleRowCount > 0) {
            int itemHeight = Util.dip2px(context, 28);
            int verticalSpacing = myView.gridview.getVerticalSpacing();
            // Gaps only fall between rows, so there are rows-1 of them; for example, 3 rows at
            // 84px per item with 10px spacing gives 3*84+2*10 = 272px.
            int maxHeight = maxVisibleRowCount * itemHeight + (maxVisibleRowCount - 1) * verticalSpacing;
            myView.gridview.setMaxHeight(maxHeight);
            myView.gridview.invalidate();
        }

        myView.gridview.setNumColumns(columnCount > 0 ? columnCount : 3);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setIClickItem(IClickItem iClickItem) {
        this.iClickItem = iClickItem;
    }

    /**
     * Receives the id, name and short name of the item that was tapped.
     */
    public interface IClickItem {
        public void clickItem(int id, String name, String shortName);
    }

    /**
     * Caches the group title, icon and grid so each bind skips the view lookups.
     */
    private class MyView extends RecyclerView.ViewHolder {
        private TextView title_text;
        private ImageView titleImage;
        private MaxHeightGridView gridview;

        public MyView(View itemView) {
            super(itemView);
            title_text = (TextView) itemView.findViewById(R.id.title_text);
            titleImage = (ImageView) itemView.findViewById(R.id.title_image);
            gridview = (MaxHeightGridView) itemView.findViewById(R.id.gridview);
        }
    }
}
