/*
 * Shows chapters as expandable groups with their sections as children, each row with a progress
 * bar, a finished/total count and a correctness percentage. setData keeps the list and passes the
 * same list to notifyNewData. The bind methods index into chapterList, while initGroupItemStatus
 * reads the base's dataTrees and prevDataTrees, so both must describe the same trees. Expansion is
 * tracked in three places that have to agree: fatherOpenList of group titles for the icon, each
 * group bean's expanding flag, and the base's groupItemExpanded list. Section clicks are forwarded
 * through IClickItem.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.ChooseChapterBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ChooseChapterAdapter extends SecondaryListAdapter<ChooseChapterBean, ChooseChapterBean,
        ChooseChapterAdapter.GroupItemViewHolder, ChooseChapterAdapter.SubItemViewHolder> {

    /**
     * Receives the group and section indices of a clicked section row; while it is null, section
     * clicks are ignored.
     */
    public IClickItem iClickItem;
    private List<DataTree<ChooseChapterBean,ChooseChapterBean>> chapterList = new ArrayList<>();
    private Context context;
    /**
     * Titles of expanded groups, used to choose the plus or minus icon on bind. It is keyed by
     * title, so two groups with the same title share one icon state.
     */
    private Set<String> fatherOpenList = new HashSet<>();
    //是否已默认展开过第一个父项
    private boolean isReInitialized;

    public ChooseChapterAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DataTree<ChooseChapterBean, ChooseChapterBean>> chapterList) {
        // The list is kept by reference, and later indices from the base are applied to it
        // directly.
        this.chapterList = chapterList;
        notifyNewData(chapterList);
    }


    @Override
    public GroupItemViewHolder groupItemViewHolder(ViewGroup parent) {
        return new GroupItemViewHolder(LayoutInflater.from(context).inflate(R.layout.choose_chapter_father_item_layout, parent, false));
    }


    @Override
    public SubItemViewHolder subItemViewHolder(ViewGroup parent) {
        return new SubItemViewHolder(LayoutInflater.from(context).inflate(R.layout.choose_chapter_child_item_layout, parent, false));
    }

    @Override
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex) {
        GroupItemViewHolder viewHolder = (GroupItemViewHolder) holder;
        ChooseChapterBean bean = chapterList.get(groupItemIndex).getGroupItem();
        viewHolder.father_name_text.setText(bean.getTitle());
        // The bar's max is totalNum, so a finishNum of 5 out of 20 fills a quarter of the bar.
        viewHolder.progress.setMax(bean.getTotalNum());
        viewHolder.progress.setProgress(bean.getFinishNum());
        viewHolder.correct_num_text.setText(String.format(Locale.getDefault(), "%d/%d", bean.getFinishNum(), bean.getTotalNum()));
        //未做题时避免除以0
        if (bean.getFinishNum() != 0) {
            // The percentage is integer math and truncates; 2 correct out of 3 finished gives 200
            // / 3 = 66, shown as "正确率66%". In the format, %% prints a literal percent sign.
            viewHolder.correct_rate_text.setText(String.format(Locale.getDefault(), "正确率%d%%", bean.getCorrectNum() * 100 / bean.getFinishNum()));
        } else {
            viewHolder.correct_rate_text.setText("正确率0%");
        }
        // The icon follows fatherOpenList rather than the base's expansion list: reduce when
        // expanded, add when collapsed.
        if (fatherOpenList.contains(bean.getTitle())) {
            viewHolder.ivIcon.setImageResource(R.drawable.reduce);
        } else {
            viewHolder.ivIcon.setImageResource(R.drawable.add);
        }
    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex) {
        SubItemViewHolder viewHolder = (SubItemViewHolder) holder;
        ChooseChapterBean bean = chapterList.get(groupItemIndex).getSubItems().get(subItemIndex);
        viewHolder.child_name_text.setText(bean.getTitle());

        viewHolder.progress.setMax(bean.getTotalNum());
        viewHolder.progress.setProgress(bean.getFinishNum());
        viewHolder.correct_num_text.setText(String.format(Locale.getDefault(), "%d/%d", bean.getFinishNum(), bean.getTotalNum()));
        //未做题时避免除以0
        if (bean.getFinishNum() != 0) {
            viewHolder.correct_rate_text.setText(String.format(Locale.getDefault(), "正确率%d%%", bean.getCorrectNum() * 100 / bean.getFinishNum()));
        } else {
            viewHolder.correct_rate_text.setText("正确率0%");
        }
        // The background is set on every bind, so recycled rows always get the white rounded
        // style.
        viewHolder.relContent.setBackgroundResource(R.drawable.shape_corners10_white_bg);
    }
    @Override
    public void onGroupItemClick(boolean isExpand, GroupItemViewHolder holder, int groupItemIndex) {
        ChooseChapterBean groupItem = chapterList.get(groupItemIndex).getGroupItem();
        String title = groupItem.getTitle();
        // isExpand is the state before the click. When it is true the group is collapsing, so its
        // title leaves fatherOpenList and the bean's flag clears.
        if (isExpand) {
            holder.ivIcon.setImageResource(R.drawable.add);
            fatherOpenList.remove(title);
            groupItem.setExpanding(false);
        } else {
            holder.ivIcon.setImageResource(R.drawable.reduce);
            fatherOpenList.add(title);
            groupItem.setExpanding(true);
        }
    }

    /**
     * 选中某一节时通知回调
     */
    @Override
    public void onSubItemClick(SubItemViewHolder holder, int groupItemIndex, int subItemIndex) {
        if (iClickItem != null) iClickItem.clickItem(groupItemIndex, subItemIndex);
    }

    public void setiClickItem(IClickItem iClickItem) {
        this.iClickItem = iClickItem;
    }

    /**
     * 初始化的时候打开父布局
     */
    @Override
    protected void initGroupItemStatus(List<Boolean> groupItemExpanded) {
        // Adds one false per entry in dataTrees, so the list has a slot for every tree before any
        // index is set.
        groupItemExpanded.addAll(Stream.generate(() -> false).limit(dataTrees.size()).collect(Collectors.toList()));
        /*默认展开第0项*/
        if (!chapterList.isEmpty()&&!isReInitialized){
            isReInitialized = true;
            fatherOpenList.add(chapterList.get(0).getGroupItem().getTitle());
            chapterList.get(0).getGroupItem().setExpanding(true);
            groupItemExpanded.set(0,true);
        }
        /*沿用刷新前各父项的展开状态*/
        for (DataTree<ChooseChapterBean, ChooseChapterBean> dataTree : dataTrees) {
            for (DataTree<ChooseChapterBean, ChooseChapterBean> prevDataTree : prevDataTrees) {
                if (dataTree.getGroupItem().equals(prevDataTree.getGroupItem())) {
                    boolean isExpanding = prevDataTree.getGroupItem().isExpanding();
                    dataTree.getGroupItem().setExpanding(isExpanding);
                    groupItemExpanded.set(dataTrees.indexOf(dataTree), isExpanding);
                    break;
                }
            }
        }
    }

    /**
     * 父角布局
     */
    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * These hold the group row's title, finished/total count, correctness rate, progress bar
         * and expand icon, all looked up once in the constructor.
         */
        private TextView father_name_text, correct_num_text, correct_rate_text;
        private ProgressBar progress;
        private ImageView ivIcon;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            father_name_text = itemView.findViewById(R.id.father_name_text);
            correct_num_text = itemView.findViewById(R.id.correct_num_text);
            correct_rate_text = itemView.findViewById(R.id.correct_rate_text);
            progress = itemView.findViewById(R.id.progress);
        }
    }

    /**
     * 子角布局
     */
    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * These hold the same child-row views as the group holder, plus relContent, whose
         * background is reset on each bind.
         */
        private TextView child_name_text, correct_num_text, correct_rate_text;
        private RelativeLayout relContent;
        private ProgressBar progress;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            relContent = itemView.findViewById(R.id.rel_content);
            child_name_text = itemView.findViewById(R.id.child_name_text);
            correct_num_text = itemView.findViewById(R.id.correct_num_text);
            correct_rate_text = itemView.findViewById(R.id.correct_rate_text);
            progress = itemView.findViewById(R.id.progress);
        }
    }

    /**
     * father is the group index and child is the section index within that group, as passed by
     * onSubItemClick.
     */
    public interface IClickItem {
        void clickItem(int father, int child);
    }

}
