/*
 * Flattens groups and their children into RecyclerView positions: a group takes one row and, while
 * its flag is set, is followed by one row per child. notifyNewData replaces the data, rebuilds the
 * flags through the overridable initGroupItemStatus and redraws. Group clicks toggle a flag and
 * notify the inserted or removed child range, and subclasses build, bind and handle rows through
 * the abstract hooks.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixraria.zhuchengjiaoyu.bean.DataTree;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级列表的Adapter：父项（类型0）点击展开或收起，展开的父项后面跟着它的子项（类型1）。
 *
 * @param <GD>  父项数据
 * @param <SD>  子项数据
 * @param <GVH> 父项ViewHolder
 * @param <SVH> 子项ViewHolder
 */
public abstract class SecondaryListAdapter<GD, SD, GVH extends RecyclerView.ViewHolder, SVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_SUB = 1;

    /**
     * 当前的数据
     */
    protected List<DataTree<GD, SD>> dataTrees = new ArrayList<>();
    /**
     * 上一次的数据，子类在initGroupItemStatus中据此保留展开状态
     */
    protected List<DataTree<GD, SD>> prevDataTrees = new ArrayList<>();
    /**
     * 每个父项是否展开
     */
    private final List<Boolean> groupItemStatus = new ArrayList<>();

    /**
     * 换上新数据，重新初始化展开状态并刷新
     */
    public void notifyNewData(List<DataTree<GD, SD>> data) {
        // The old trees are kept so an override of initGroupItemStatus can read prevDataTrees to
        // carry expand states over; the incoming list is copied, so later caller edits do not
        // shift positions.
        prevDataTrees = dataTrees;
        dataTrees = new ArrayList<>(data);
        // Flags are cleared first so initGroupItemStatus fills them from empty, one per group in
        // order.
        groupItemStatus.clear();
        initGroupItemStatus(groupItemStatus);
        notifyDataSetChanged();
    }

    /**
     * 为每个父项放一个展开状态，默认全部收起
     */
    protected void initGroupItemStatus(List<Boolean> groupItemStatus) {
        for (int i = 0; i < dataTrees.size(); i++) {
            groupItemStatus.add(false);
        }
    }

    public abstract GVH groupItemViewHolder(ViewGroup parent);

    public abstract SVH subItemViewHolder(ViewGroup parent);

    public abstract void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex);

    public abstract void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex);

    /**
     * @param isExpand 点击前是否展开
     */
    public abstract void onGroupItemClick(boolean isExpand, GVH holder, int groupItemIndex);

    public abstract void onSubItemClick(SVH holder, int groupItemIndex, int subItemIndex);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < dataTrees.size(); i++) {
            // Each group counts itself plus its children when expanded; for example, groups with 2
            // and 3 children, only the second open, give 1 + 1 + 3 = 5.
            count += 1 + (isExpanding(i) ? subCount(i) : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] == -1 ? TYPE_GROUP : TYPE_SUB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? groupItemViewHolder(parent) : subItemViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] item = locate(position);
        if (item[1] == -1) {
            onGroupItemBindViewHolder(holder, item[0]);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, not captured at bind, because expanding an
                // earlier group shifts later rows.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                int group = locate(pos)[0];
                boolean isExpand = isExpanding(group);
                // The hook gets the state before toggling; then the flag flips and the child rows
                // just after the group animate in or out.
                onGroupItemClick(isExpand, (GVH) holder, group);
                groupItemStatus.set(group, !isExpand);
                if (isExpand) {
                    notifyItemRangeRemoved(pos + 1, subCount(group));
                } else {
                    notifyItemRangeInserted(pos + 1, subCount(group));
                }
            });
        } else {
            onSubItemBindViewHolder(holder, item[0], item[1]);
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                int[] sub = locate(pos);
                onSubItemClick((SVH) holder, sub[0], sub[1]);
            });
        }
    }

    private boolean isExpanding(int group) {
        // A group with no flag, for example when an override added fewer flags than groups, counts
        // as collapsed.
        return group < groupItemStatus.size() && groupItemStatus.get(group);
    }

    private int subCount(int group) {
        List<SD> subItems = dataTrees.get(group).getSubItems();
        return subItems == null ? 0 : subItems.size();
    }

    /**
     * 列表位置对应的{父项下标, 子项下标}，父项本身的子项下标为-1
     */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < dataTrees.size(); i++) {
            if (position == start) return new int[]{i, -1};
            int size = isExpanding(i) ? subCount(i) : 0;
            // For groups with 2 and 3 children, only the first open: position 0 gives {0,-1}, 2
            // gives {0,1}, 3 gives {1,-1}, and 4, past the end, gives {-1,-1}.
            if (position <= start + size) return new int[]{i, position - start - 1};
            start += size + 1;
        }
        return new int[]{-1, -1};
    }
}
