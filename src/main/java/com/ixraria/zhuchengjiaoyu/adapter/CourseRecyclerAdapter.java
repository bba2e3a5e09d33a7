/*
 * Shows a checkable list of courses in which the row with id 0 at position 0 acts as an "all"
 * switch. Each bind paints a row from its bean's check flag and installs a click handler. That
 * handler flips the flag, keeps row 0 and the other rows in step, redraws every row and sends the
 * checked ids to the optional listener. The constructor's list is the backing list itself, so the
 * insert and delete methods change the caller's list in place before notifying the view.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.manipulation.RecyclerViewManipulation;
import com.ixraria.zhuchengjiaoyu.bean.LiveCourseBean;

import java.util.List;

/**
 * 课程列表
 */
public class CourseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewManipulation<LiveCourseBean> {

    private List<LiveCourseBean> liveCourseList;
    private OnItemCheckListener onItemCheckListener;

    public CourseRecyclerAdapter(List<LiveCourseBean> liveCourseList) {
        this.liveCourseList = liveCourseList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ContainerViewHolder.createFrom(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveCourseBean liveCourseBean = liveCourseList.get(position);

        ContainerViewHolder containerViewHolder = (ContainerViewHolder) holder;
        containerViewHolder.courseTextView.setText(liveCourseBean.getSubjectName());
        // A held view is reused for other rows, so each branch sets both the colour and the icon
        // to clear whatever the last row left there.
        if (liveCourseBean.isCheck()) {
            containerViewHolder.courseTextView.setTextColor(Color.parseColor("#ffbf71"));
            containerViewHolder.courseTextView.setCompoundDrawables(containerViewHolder.checkDrawable, null, null, null);
        } else {
            containerViewHolder.courseTextView.setTextColor(Color.parseColor("#333333"));
            containerViewHolder.courseTextView.setCompoundDrawables(containerViewHolder.uncheckDrawable, null, null, null);
        }
        // The click toggles the bean bound here, then reconciles the "all" row with the rest.
        containerViewHolder.courseTextView.setOnClickListener(v -> {
            liveCourseBean.setCheck(!liveCourseBean.isCheck());

            // Toggling row 0 copies its new flag to every row, which checks or clears all courses
            // at once.
            if (position == 0) {
                Stream.of(liveCourseList).forEach(b -> b.setCheck(liveCourseList.get(0).isCheck()));
            } else {
                //选中其它课程 过滤出除第一为“全部”和未选中的数量
                long count = Stream.of(liveCourseList).filter(b -> b.getId() != 0 && !b.isCheck()).count();
                if (count == 0) {
                    liveCourseList.get(0).setCheck(true);
                } else {
                    liveCourseList.get(0).setCheck(false);
                }
            }

            // Every row is refreshed because one click can change row 0, and through row 0 every
            // other row.
            notifyItemRangeChanged(0, liveCourseList.size());
            // Only checked rows with a nonzero id are reported, so the "all" row never appears.
            // Checked ids 3 and 7 give "3,7"; no checked rows give an empty string.
            Optional.ofNullable(onItemCheckListener).ifPresent(l -> l.onItemCheck(v, Stream.of(liveCourseList).filter(b -> b.getId() != 0 && b.isCheck()).map(b -> String.valueOf(b.getId())).collect(Collectors.joining(","))));
        });
    }

    @Override
    public int getItemCount() {
        return liveCourseList.size();
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    @Override
    public void insertContainerItems(List list) {
        // The size is read before addAll so the notified range starts at the first new item. For
        // example, 4 existing rows plus 2 new ones notify positions 4 and 5.
        int startIndex = liveCourseList.size();
        liveCourseList.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
    }

    @Override
    public void deleteContainerItems() {
        // The size is captured before clear; read afterwards it would be 0 and the removal notice
        // would cover no rows.
        int startIndex = liveCourseList.size();
        liveCourseList.clear();
        notifyItemRangeRemoved(0, startIndex);
    }

    /**
     * Appends a bean that has only the subject name set, at the end of the list. On an empty list
     * it becomes position 0, the row the click logic treats as "all".
     */
    public void insertHeaderItem(String subjectName) {
        LiveCourseBean liveCourseBean = new LiveCourseBean();
        liveCourseBean.setSubjectName(subjectName);
        liveCourseList.add(liveCourseBean);
        notifyItemInserted(liveCourseList.size() - 1);
    }

    static class ContainerViewHolder extends RecyclerView.ViewHolder {

        @BindDrawable(R.drawable.live_video_check)
        Drawable checkDrawable;
        @BindDrawable(R.drawable.live_video_uncheck)
        Drawable uncheckDrawable;

        @BindView(R.id.course_text_view)
        TextView courseTextView;

        static ContainerViewHolder createFrom(@NonNull ViewGroup parent) {
            return new ContainerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_video_course, parent, false));
        }

        /**
         * setCompoundDrawables draws nothing for a drawable without bounds, so both icons get
         * bounds at their minimum size once, when the holder is created.
         */
        ContainerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
            uncheckDrawable.setBounds(0, 0, uncheckDrawable.getMinimumWidth(), uncheckDrawable.getMinimumHeight());
        }

        void bindTo(@NonNull CourseRecyclerAdapter recyclerAdapter, @NonNull LiveCourseBean liveCourseBean) {
        }
    }

    /**
     * ids is the comma-joined string of checked course ids, excluding id 0.
     */
    @FunctionalInterface
    public interface OnItemCheckListener {
        void onItemCheck(View view, String ids);
    }
}
