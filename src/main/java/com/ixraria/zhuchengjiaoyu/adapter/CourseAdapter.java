/*
 * Binds a two-level course list to a RecyclerView. Each group row shows a section title with an up
 * or down arrow, and each child row shows a video's title, presenter and rounded thumbnail. Data
 * enters through setDataList, which hands the trees to the base adapter; the base adapter then
 * calls back into the bind, click and initGroupItemStatus hooks. Open state is kept in two places
 * that are updated together: titles in fatherOpenList, used when binding group rows, and the
 * expanding flag on each group bean, used to carry state across refreshes. Child clicks go to an
 * optional IClickItem listener.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends SecondaryListAdapter<CourseVideoBean, CourseVideoBean, CourseAdapter.GroupItemViewHolder, CourseAdapter.SubItemViewHolder> {

    private List<DataTree<CourseVideoBean, CourseVideoBean>> dataList = new ArrayList<>();
    /**
     * Titles of currently expanded groups. Rows are matched by title, so two groups with the same
     * title share one open state.
     */
    private List<String> fatherOpenList = new ArrayList<>();
    private Context context;
    private Drawable upDrawable;
    private Drawable downDrawable;
    /**
     * Set once the first group has been auto-expanded, so later re-initializations neither expand
     * it again nor add its title a second time.
     */
    private boolean isReInitialized;

    public CourseAdapter(Context context) {
        this.context = context;
        // Falls back to the application context when the given context is null, so the icons still
        // load; the other methods use context directly.
        upDrawable = ContextCompat.getDrawable(Optional.ofNullable(context).orElse(MyApp.getApplication()), R.drawable.icon_course_up_orange);
        downDrawable = ContextCompat.getDrawable(Optional.ofNullable(context).orElse(MyApp.getApplication()), R.drawable.icon_course_down_orange);
        // mutate gives this drawable its own state, so the grey tint does not recolor other
        // drawables loaded from the same resource.
        Optional.ofNullable(downDrawable)
                .map(Drawable::mutate)
                .map(DrawableCompat::wrap)
                .ifPresent(d -> DrawableCompat.setTint(d, Color.parseColor("#666666")));

    }

    public void setDataList(List<DataTree<CourseVideoBean, CourseVideoBean>> dataList) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up in
        // binds and clicks.
        this.dataList = dataList;
        notifyNewData(this.dataList);
    }

    public List<DataTree<CourseVideoBean, CourseVideoBean>> getDataList() {
        return dataList;
    }

    @Override
    public GroupItemViewHolder groupItemViewHolder(ViewGroup parent) {
        return new GroupItemViewHolder(LayoutInflater.from(context).inflate(R.layout.course_father_item_layout, parent, false));
    }

    @Override
    public SubItemViewHolder subItemViewHolder(ViewGroup parent) {
        return new SubItemViewHolder(LayoutInflater.from(context).inflate(R.layout.course_child_item_layout, parent, false));
    }

    @Override
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex) {
        GroupItemViewHolder viewHolder = (GroupItemViewHolder) holder;
        String videoTitle = dataList.get(groupItemIndex).getGroupItem().getVideoTitle();
        viewHolder.father_title_text.setText(videoTitle);

        // Arrow and color are set on every bind from fatherOpenList, because a recycled holder may
        // still show another group's look.
        if (fatherOpenList.contains(videoTitle)) {
            viewHolder.father_top_down_img.setImageDrawable(upDrawable);
            viewHolder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
        } else {
            viewHolder.father_top_down_img.setImageDrawable(downDrawable);
            viewHolder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.textColor));
        }
    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex) {
        SubItemViewHolder viewHolder = (SubItemViewHolder) holder;
        CourseVideoBean bean = dataList.get(groupItemIndex).getSubItems().get(subItemIndex);
        viewHolder.title_text.setText(bean.getVideoTitle());
        viewHolder.teacher_text.setText(String.format("主讲人：%s", bean.getVideoTeacher()));
        // The 5 dp radius is converted to pixels for the screen density, for example 10 px at a
        // density of 2.
        RoundedCorners roundedCorners = new RoundedCorners(ConvertUtils.dp2px(5));
        Glide.with(context)
                .load(bean.getVideoImgUrl())
                .apply(GlideUtil.optionsM.transform(roundedCorners))
                .into(viewHolder.imageView);
    }

    @Override
    public void onGroupItemClick(boolean isExpand, GroupItemViewHolder holder, int groupItemIndex) {
        String videoTitle = dataList.get(groupItemIndex).getGroupItem().getVideoTitle();
        dataList.get(groupItemIndex).getGroupItem().setExpanding(!isExpand);
        if (isExpand) {
            holder.father_top_down_img.setImageDrawable(downDrawable);
            holder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.textColor));
            if (fatherOpenList.contains(videoTitle)) {
                fatherOpenList.remove(videoTitle);
            }
        } else {
            holder.father_top_down_img.setImageDrawable(upDrawable);
            holder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
            if (!fatherOpenList.contains(videoTitle)) {
                fatherOpenList.add(videoTitle);
            }
        }
    }

    @Override
    public void onSubItemClick(SubItemViewHolder holder, int groupItemIndex, int subItemIndex) {
        // Does nothing when no listener has been set.
        if(iClickItem!=null){
            iClickItem.clickItem(dataList.get(groupItemIndex).getSubItems().get(subItemIndex));
        }
    }

    public class GroupItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView father_top_down_img;
        private TextView father_title_text;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            father_top_down_img = itemView.findViewById(R.id.father_top_down_img);
            father_title_text = itemView.findViewById(R.id.father_title_text);
        }
    }

    public class SubItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title_text, teacher_text;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            title_text = itemView.findViewById(R.id.title_text);
            teacher_text = itemView.findViewById(R.id.teacher_text);
        }
    }

    public IClickItem iClickItem;

    public interface IClickItem {
        void clickItem(CourseVideoBean data);
    }

    public void setiClickItem(IClickItem iClickItem) {
        this.iClickItem = iClickItem;
    }

    @Override
    protected void initGroupItemStatus(List<Boolean> groupItemStatus) {
        // Adds one false entry per group in dataTrees, so every group starts collapsed before the
        // overrides below.
        final int size = dataTrees.size();
        for (int i = 0; i < size; i++) {
            groupItemStatus.add(false);
        }
        // Runs only on the first initialization that has data: the first group is opened, its bean
        // flagged and its title recorded.
        if (!dataList.isEmpty() && !isReInitialized) {
            isReInitialized = true;
            fatherOpenList.add(dataList.get(0).getGroupItem().getVideoTitle());
            dataList.get(0).getGroupItem().setExpanding(true);
            //默认初始化第一个显示
            groupItemStatus.set(0, true);
        }

        //数据刷新时刷新展开的数据
        for (int i = 0; i < dataTrees.size(); i++) {
            // A group that equals one in prevDataTrees takes over that group's expanding flag, so
            // groups open before a refresh stay open. Because this runs after the first-group
            // default, it can close that group again.
            for (DataTree<CourseVideoBean, CourseVideoBean> prevDataTree : prevDataTrees) {
                if (dataTrees.get(i).getGroupItem().equals(prevDataTree.getGroupItem())) {
                    boolean isExpanding = prevDataTree.getGroupItem().isExpanding();
                    dataTrees.get(i).getGroupItem().setExpanding(isExpanding);
                    groupItemStatus.set(i, isExpanding);
                    break;
                }
            }
        }
    }
}
