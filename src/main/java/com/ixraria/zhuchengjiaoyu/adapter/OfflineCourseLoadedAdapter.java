/*
 * Shows video entries in a RecyclerView as expandable groups, each with a header video and a list
 * of child videos, and supports a selection mode with checkboxes. Callers load data with
 * setDataList, switch checkboxes on with setShowChooseImg, and read the picks from
 * getChooseUrlList. Three lists hold the shared state: chooseUrlList holds selected video URLs,
 * chooseFatherList holds selected group indexes as strings, and fatherOpenList holds titles of
 * expanded groups. Group and child clicks update these lists, redraw with notifyDataSetChanged,
 * and tell IClickAllState whether everything is selected. initGroupItemStatus sets the starting
 * expansion, opening the first group once and carrying states over from the previous data.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OfflineCourseLoadedAdapter extends SecondaryListAdapter<CourseVideoBean, CourseVideoBean, OfflineCourseLoadedAdapter.GroupItemViewHolder, OfflineCourseLoadedAdapter.SubItemViewHolder> {

    /**
     * The adapter's own list; setDataList clears it and copies the caller's elements in, so later
     * changes to the caller's list do not reach it.
     */
    private List<DataTree<CourseVideoBean, CourseVideoBean>> dataList = new ArrayList<>();
    private Context context;
    private Drawable upDrawable;
    private Drawable downDrawable;
    /**
     * Set by setDataList; 0 hides the progress and download rows of every child, and any other
     * value shows them.
     */
    private int type;
    /**
     * Set from outside through setAllNum; onSubItemClick compares the selected URL count with it
     * to decide whether everything is selected.
     */
    private int allNum = 0;//全部的个数

    private boolean showChooseImg = false;
    /**
     * Group positions are stored as strings, e.g. group 2 as "2", so lookups must build the same
     * string form.
     */
    private List<String> chooseFatherList = new ArrayList<>();
    /**
     * Keyed by group title rather than position, so a header keeps its open look after a rebind.
     */
    private List<String> fatherOpenList = new ArrayList<>();
    /**
     * A URL is added only when it is absent, so a URL shared by several children takes one entry.
     */
    private List<String> chooseUrlList = new ArrayList<>();

    public OfflineCourseLoadedAdapter(Context context) {
        this.context = context;

        // A null context falls back to the application so the drawables still load.
        upDrawable = ContextCompat.getDrawable(Optional.ofNullable(context).orElse(MyApp.getApplication()), R.drawable.icon_course_up_orange);
        downDrawable = ContextCompat.getDrawable(Optional.ofNullable(context).orElse(MyApp.getApplication()), R.drawable.icon_course_down_orange);
        // The down arrow is mutated before tinting so the fixed color does not spread to other
        // users of the same drawable.
        Optional.ofNullable(downDrawable).map(Drawable::mutate).map(DrawableCompat::wrap)
                .ifPresent(d -> DrawableCompat.setTint(d, Color.parseColor("#666666")));
    }

    public void setDataList(List<DataTree<CourseVideoBean, CourseVideoBean>> dataList, int type) {
        this.dataList.clear();
        this.dataList.addAll(dataList);

        this.type = type;
        // Hands the copied list to the base class, which rebuilds the rows and the group expansion
        // state.
        notifyNewData(this.dataList);
    }

    public void setShowChooseImg(boolean isCheck) {
        showChooseImg = isCheck;
        notifyDataSetChanged();
    }

    /**
     * Both selection lists are always cleared first; with true, every child URL is added once and
     * every group index from "0" up to size-1 is added, e.g. three groups give "0","1","2". The
     * listener is not notified here.
     */
    public void setChooseAll(boolean chooseAll) {
        chooseUrlList.clear();
        chooseFatherList.clear();

        if (chooseAll) {
            for (int i = 0; i < dataList.size(); i++) {
                List<CourseVideoBean> childList = dataList.get(i).getSubItems();
                for (CourseVideoBean model : childList) {
                    if (!chooseUrlList.contains(model.getVideoUrl())) {
                        chooseUrlList.add(model.getVideoUrl());
                    }
                }
            }

            for (int i = 0; i < dataList.size(); i++) {
                chooseFatherList.add(i + "");
            }
        }

        notifyDataSetChanged();
    }

    public List<String> getChooseUrlList() {
        // Returns the live list, not a copy, so the caller sees later selection changes and can
        // change the adapter's state.
        return chooseUrlList;
    }

    /**
     * Does not redraw; callers must refresh the views themselves for checkboxes to reflect the
     * cleared state.
     */
    public void clearChooseList() {
        chooseUrlList.clear();
        chooseFatherList.clear();
    }

    public void setAllNum(int num) {
        allNum = num;
    }

    public List<DataTree<CourseVideoBean, CourseVideoBean>> getDataList() {
        return dataList;
    }

    @Override
    public GroupItemViewHolder groupItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.offline_video_father_item_layout, parent, false);

        GroupItemViewHolder holder = new GroupItemViewHolder(view);
        return holder;
    }

    @Override
    public SubItemViewHolder subItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.offline_course_child_item_layout, parent, false);

        SubItemViewHolder holder = new SubItemViewHolder(view);
        return holder;
    }

    @Override
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, final int groupItemIndex) {
        final GroupItemViewHolder viewHolder = (GroupItemViewHolder) holder;

        String title = dataList.get(groupItemIndex).getGroupItem().getVideoTitle();
        viewHolder.father_title_text.setText(title);

        // The checkbox stays GONE outside selection mode, but its checked image is still set below
        // so it is correct when shown.
        if (showChooseImg) {
            viewHolder.father_choose_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.father_choose_img.setVisibility(View.GONE);
        }

        if (chooseFatherList.contains("" + groupItemIndex)) {
            viewHolder.father_choose_img.setImageResource(R.drawable.ic_box_orange);
        } else {
            viewHolder.father_choose_img.setImageResource(R.drawable.ic_box_gray);
        }

        // Open-state colors come from fatherOpenList, not from the base class, so a recycled
        // header is redrawn to match its own title.
        if (fatherOpenList.contains(title)) {
            viewHolder.father_top_down_img.setImageDrawable(upDrawable);
            viewHolder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.cf58f46));
        } else {
            viewHolder.father_top_down_img.setImageDrawable(downDrawable);
            viewHolder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.textColor));
        }

        // The listener captures the position at bind time, so the toggle applies to whatever group
        // sat at that index when the row was last bound.
        viewHolder.father_choose_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseFatherList.contains("" + groupItemIndex)) {
                    chooseFatherList.remove("" + groupItemIndex);
                    addOrDeleteUrl(groupItemIndex, false);
                } else {
                    chooseFatherList.add("" + groupItemIndex);
                    addOrDeleteUrl(groupItemIndex, true);
                }
            }
        });
    }

    /**
     * Adds or removes every child URL of the group, then reports an all-selected state only when
     * every group index is in chooseFatherList. Removing a group also drops its URLs from other
     * groups that share them.
     */
    private void addOrDeleteUrl(int groupItemIndex, boolean isAdd) {
        List<CourseVideoBean> childList = dataList.get(groupItemIndex).getSubItems();
        for (CourseVideoBean model : childList) {
            if (isAdd && !chooseUrlList.contains(model.getVideoUrl())) {
                chooseUrlList.add(model.getVideoUrl());
            }
            if (!isAdd && chooseUrlList.contains(model.getVideoUrl())) {
                chooseUrlList.remove(model.getVideoUrl());
            }
        }

        if (iClickAllState != null) {
            if (chooseFatherList.size() == dataList.size()) {
                iClickAllState.chooseAllState(true);
            } else {
                iClickAllState.chooseAllState(false);
            }
        }

        // Redraws everything so the child checkboxes follow the group change.
        notifyDataSetChanged();
    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, final int groupItemIndex, int subItemIndex) {
        SubItemViewHolder subItemViewHolder = (SubItemViewHolder) holder;
        CourseVideoBean data = dataList.get(groupItemIndex).getSubItems().get(subItemIndex);

        subItemViewHolder.title_text.setText(data.getVideoTitle());
        // The doubled percent sign prints a literal %, so progress 45 shows as "已观看至45%".
        subItemViewHolder.teacher_text.setText(String.format(Locale.getDefault(), "已观看至%d%%", data.getProgress()));

        // Only progress of 100 or more greys the title and caption.
        if (data.getProgress() > 99) {
            subItemViewHolder.title_text.setTextColor(ContextCompat.getColor(context, R.color.color999));
            subItemViewHolder.teacher_text.setTextColor(ContextCompat.getColor(context, R.color.color999));
        }

        // An empty or null cover URL skips the load, so the view keeps what it showed before.
        if (!TextUtils.isEmpty(data.getVideoImgUrl())) {
            RoundedCorners mRoundedCorners = new RoundedCorners(ConvertUtils.dp2px(5f));
            // Uses RGB_565 decoding, low priority, full disk caching and 5dp rounded corners, with
            // the same placeholder for loading and errors.
            RequestOptions optionsM = new RequestOptions()
                    .placeholder(R.drawable.video_icon2)
                    .error(R.drawable.video_icon2)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .priority(Priority.LOW)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(mRoundedCorners);
            GlideUtil.load(context, data.getVideoImgUrl(), subItemViewHolder.title_img, optionsM);
        }

        if (showChooseImg) {
            subItemViewHolder.child_choose_img.setVisibility(View.VISIBLE);
            subItemViewHolder.child_choose_img.setImageResource(R.drawable.ic_box_gray);

            // A child shows as checked when its URL is in chooseUrlList, so children sharing a URL
            // are checked together.
            if (chooseUrlList.contains(dataList.get(groupItemIndex).getSubItems().get(subItemIndex).getVideoUrl())) {
                subItemViewHolder.child_choose_img.setImageResource(R.drawable.ic_box_orange);
            } else {
                subItemViewHolder.child_choose_img.setImageResource(R.drawable.ic_box_gray);
            }
        } else {
            subItemViewHolder.child_choose_img.setVisibility(View.GONE);
        }

        if (type == 0) {
            subItemViewHolder.progress_layout.setVisibility(View.GONE);
            subItemViewHolder.download_layout.setVisibility(View.GONE);
        } else {
            subItemViewHolder.progress_layout.setVisibility(View.VISIBLE);
            subItemViewHolder.download_layout.setVisibility(View.VISIBLE);
        }

        // The first child of a group has its margins set to zero.
        if (subItemIndex == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subItemViewHolder.itemLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public void onGroupItemClick(boolean newExpand, GroupItemViewHolder holder, int groupItemIndex) {
        String title = dataList.get(groupItemIndex).getGroupItem().getVideoTitle();
        if (newExpand) {
            holder.father_top_down_img.setImageDrawable(downDrawable);
            holder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.textColor));
            if (fatherOpenList.contains(title)) {
                fatherOpenList.remove(title);
            }
            dataList.get(groupItemIndex).getGroupItem().setExpanding(false);
        } else {
            holder.father_top_down_img.setImageDrawable(upDrawable);
            holder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.cf58f46));
            if (!fatherOpenList.contains(title)) {
                fatherOpenList.add(title);
            }
            dataList.get(groupItemIndex).getGroupItem().setExpanding(true);
        }
    }

    @Override
    public void onSubItemClick(SubItemViewHolder holder, int groupItemIndex, int subItemIndex) {
        // The URL identifies the child in the selection, so a click toggles every child that has
        // the same URL.
        String url = dataList.get(groupItemIndex).getSubItems().get(subItemIndex).getVideoUrl();

        if (showChooseImg) {
            // The checkbox image changes at once, before the full redraw below.
            if (chooseUrlList.contains(url)) {
                chooseUrlList.remove(url);
                holder.child_choose_img.setImageResource(R.drawable.ic_box_gray);
            } else {
                chooseUrlList.add(url);
                holder.child_choose_img.setImageResource(R.drawable.ic_box_orange);
            }

            if (iClickAllState != null) {
                // Everything counts as selected only when the number of selected URLs equals
                // allNum, e.g. allNum 10 with 10 URLs selected reports true.
                if (chooseUrlList.size() == allNum) {
                    iClickAllState.chooseAllState(true);
                } else {
                    iClickAllState.chooseAllState(false);
                }
            }

            // Keeps the group checkbox in step with its children: it is added when all of its
            // child URLs are selected and removed otherwise.
            if (countChildChooseAll(groupItemIndex)) {
                if (!chooseFatherList.contains("" + groupItemIndex)) {
                    chooseFatherList.add("" + groupItemIndex);
                }
                notifyDataSetChanged();
            } else {
                if (chooseFatherList.contains("" + groupItemIndex)) {
                    chooseFatherList.remove("" + groupItemIndex);
                }
                notifyDataSetChanged();
            }
        } else {
            // Outside selection mode the click goes to the listener with the bean, its sibling
            // list and its position; without a listener nothing happens.
            if (iClickAllState != null) {
                iClickAllState.clickItem(dataList.get(groupItemIndex).getSubItems().get(subItemIndex), dataList.get(groupItemIndex).getSubItems(), subItemIndex);
            }
        }
    }

    /**
     * Returns true only when every child URL of the group is in chooseUrlList. If fewer URLs are
     * selected than the group has children it returns false without scanning, e.g. 2 selected
     * against 3 children.
     */
    private boolean countChildChooseAll(int groupItemIndex) {
        List<CourseVideoBean> childList = dataList.get(groupItemIndex).getSubItems();
        if (chooseUrlList.size() >= childList.size()) {
            for (CourseVideoBean model : childList) {
                if (!chooseUrlList.contains(model.getVideoUrl())) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView father_choose_img;
        private ImageView father_top_down_img;
        private TextView father_title_text;

        public GroupItemViewHolder(View itemView) {
            super(itemView);

            father_choose_img = itemView.findViewById(R.id.father_choose_img);
            father_top_down_img = itemView.findViewById(R.id.father_top_down_img);
            father_title_text = itemView.findViewById(R.id.father_title_text);
        }
    }

    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView child_choose_img;
        private ImageView title_img;
        private TextView title_text;
        private TextView teacher_text;
        private LinearLayout progress_layout;
        private LinearLayout download_layout;
        private LinearLayout itemLayout;

        public SubItemViewHolder(View itemView) {
            super(itemView);

            child_choose_img = itemView.findViewById(R.id.child_choose_img);
            title_img = itemView.findViewById(R.id.title_img);
            title_text = itemView.findViewById(R.id.title_text);
            teacher_text = itemView.findViewById(R.id.teacher_text);
            progress_layout = itemView.findViewById(R.id.progress_layout);
            download_layout = itemView.findViewById(R.id.download_layout);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Optional; every call site checks for null before use.
     */
    public IClickAllState iClickAllState;

    public void setiClickAllState(IClickAllState iClickAllState) {
        this.iClickAllState = iClickAllState;
    }

    /**
     * chooseAllState receives whether everything is now selected; clickItem receives child clicks
     * made outside selection mode.
     */
    public interface IClickAllState {

        void chooseAllState(boolean all);

        void clickItem(CourseVideoBean model, List<CourseVideoBean> childList, int index);
    }

    /**
     * Ensures the first group is opened automatically only once for this adapter, not on every
     * reload.
     */
    private boolean isReInitialized = false;

    // Expands the first group on the first load, then restores expansion states from the previous data
    @Override
    protected void initGroupItemStatus(List<Boolean> groupItemStatus) {
        // Starts every group collapsed, one entry for each element of the base class's dataTrees.
        for (int i = 0, size = dataTrees.size(); i < size; i++) {
            groupItemStatus.add(false);

        }
        // Setting index 0 requires groupItemStatus to have at least one entry, which holds only
        // when dataTrees is not empty.
        if (!dataList.isEmpty() && !isReInitialized){
            isReInitialized = true;
            fatherOpenList.add(dataList.get(0).getGroupItem().getVideoTitle());
            dataList.get(0).getGroupItem().setExpanding(true);
            groupItemStatus.set(0,true);
        }

        // For each current group, the first previous group whose item equals it gives its
        // expanding flag. Groups with no match keep what was set above, and because this runs
        // after the first-load step, a matching previous group overrides it.
        for (int i = 0; i < dataTrees.size(); i++) {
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
