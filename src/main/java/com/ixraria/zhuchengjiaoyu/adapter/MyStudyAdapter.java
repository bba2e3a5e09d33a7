/*
 * Shows study progress as a two-level expandable list built on SecondaryListAdapter. Each group is
 * an exam season, and each sub item shows four progress bars with percentage and count texts. Open
 * groups are tracked by season name in fatherOpenList, which the group bind reads and
 * onGroupItemClick updates, so the header arrow and color survive recycling and data reloads. Data
 * arrives through setDataList. Its first non-empty call marks the first season open, matching
 * initGroupItemStatus, which flags only index 0.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.bean.MyStudyBean;

import java.util.ArrayList;
import java.util.List;

public class MyStudyAdapter extends SecondaryListAdapter<MyStudyBean, MyStudyBean, MyStudyAdapter.GroupItemViewHolder, MyStudyAdapter.SubItemViewHolder> {
    private Context context;
    /**
     * Starts empty so that binds before setDataList see no groups.
     */
    private List<DataTree<MyStudyBean, MyStudyBean>> dataList = new ArrayList<>();
    /**
     * Arrow icons for open and closed headers, loaded once and shared by all group rows.
     */
    private Drawable upDrawable,downDrawable;
    /**
     * Set on the first non-empty setDataList call, so later reloads do not reopen a first group
     * the user has closed.
     */
    private boolean isReInitialized;
    /**
     * Names of open groups. Because the list is keyed by name, groups that share a name share open
     * state, and entries outlive calls to setDataList.
     */
    private List<String> fatherOpenList = new ArrayList<>();
    public MyStudyAdapter(Context context){
        this.context = context;
        // Falls back to the application context when context is null so the drawables still load.
        upDrawable = ContextCompat.getDrawable(Optional.ofNullable(context).orElse(MyApp.getApplication()),R.drawable.icon_course_up_orange);
        downDrawable = ContextCompat.getDrawable(Optional.ofNullable(context).orElse(MyApp.getApplication()),R.drawable.icon_course_down_orange);
        // mutate gives the down arrow its own state, so the gray tint does not reach other
        // drawables loaded from the same resource.
        Optional.ofNullable(downDrawable).map(Drawable::mutate).map(DrawableCompat::wrap).ifPresent(d-> DrawableCompat.setTint(d, Color.parseColor("#666666")));
    }

    public void setDataList(List<DataTree<MyStudyBean, MyStudyBean>> dataList){
        this.dataList = dataList;
        if (!dataList.isEmpty()) {
            if (!isReInitialized) {
                isReInitialized = true;
                fatherOpenList.add(dataList.get(0).getGroupItem().getExamSeasonName());
            }
        }
        // The list is handed to the base adapter through notifyNewData, which drives group and sub
        // item binding.
        notifyNewData(this.dataList);
    }
    @Override
    public GroupItemViewHolder groupItemViewHolder(ViewGroup parent) {
        return new GroupItemViewHolder(LayoutInflater.from(context).inflate(R.layout.course_father_item_layout,parent,false));
    }

    @Override
    public SubItemViewHolder subItemViewHolder(ViewGroup parent) {
        return new SubItemViewHolder(LayoutInflater.from(context).inflate(R.layout.my_study_item_content_layout,parent,false));
    }

    @Override
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex) {
        GroupItemViewHolder viewHolder = (GroupItemViewHolder) holder;
        String examSeasonName = dataList.get(groupItemIndex).getGroupItem().getExamSeasonName();
        viewHolder.father_title_text.setText(examSeasonName);
        // The header look comes from fatherOpenList, not from the holder, since a recycled holder
        // may have shown another group.
        if (fatherOpenList.contains(examSeasonName)) {
            viewHolder.father_top_down_img.setImageDrawable(upDrawable);
            viewHolder.father_title_text.setTextColor(context.getResources().getColor(R.color.themeColor));
        }else{
            viewHolder.father_top_down_img.setImageDrawable(downDrawable);
            viewHolder.father_title_text.setTextColor(context.getResources().getColor(R.color.textColor));
        }
    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex) {
        SubItemViewHolder subItemViewHolder = (SubItemViewHolder) holder;
        MyStudyBean  myStudyBean = dataList.get(groupItemIndex).getSubItems().get(subItemIndex);

        int mediaTotalNum = myStudyBean.getMediaTotalNum();
        int mediaStudyNum = myStudyBean.getMediaStudyNum();
        // Max and progress are the raw counts; a total of 0 leaves an empty bar.
        subItemViewHolder.video_progress.setMax(mediaTotalNum);
        subItemViewHolder.video_progress.setProgress(mediaStudyNum);
        // Integer division truncates: 3 of 7 gives 300 / 7 = 42%. A zero total shows 0% instead of
        // dividing by zero.
        subItemViewHolder.video_progress_text.setText((mediaTotalNum==0 ? 0 : (mediaStudyNum * 100)/ mediaTotalNum)+"%");
        String videoString = "共" + mediaTotalNum + "节  已看" + mediaStudyNum+"节";
        // Colors the total and watched counts inside the sentence; see getColorText.
        subItemViewHolder.video_text.setText(getColorText(videoString,"共","节","看","节"));

        int chapterStudy = myStudyBean.getChapterStudy();
        int chapterRight = myStudyBean.getChapterRight();
        int chapterTotal = myStudyBean.getChapterTotal();
        subItemViewHolder.chapter_progress.setMax(chapterTotal);
        subItemViewHolder.chapter_progress.setProgress(chapterStudy);
        subItemViewHolder.chapter_progress_text.setText((chapterTotal == 0 ? 0 : (chapterStudy * 100) / chapterTotal)+"%");
        String chapterAllString = "共" + chapterTotal + "题  已做" + chapterStudy + "题";
        subItemViewHolder.chapter_all_text.setText(getColorText(chapterAllString,"共","题","做","题"));
        // Accuracy is right answers over answered ones, not over the total: 4 right of 5 done
        // gives 80%, and 0 done gives 0%.
        String chapterRateString = "正确率" + (chapterStudy == 0 ? 0 : (chapterRight * 100) / chapterStudy)+"%";
        SpannableStringBuilder chapterRate = new SpannableStringBuilder(chapterRateString);
        ForegroundColorSpan startColor = new ForegroundColorSpan(context.getResources().getColor(R.color.c3));
        // The built string holds no full-width colon, so indexOf gives -1, the span starts at 0
        // and covers the whole text.
        chapterRate.setSpan(startColor,chapterRateString.indexOf("：")+1, chapterRateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subItemViewHolder.chapter_rate_text.setText(chapterRate);


        int oldExamStudy = myStudyBean.getOldExamStudy();
        int oldExamTotal = myStudyBean.getOldExamTotal();
        subItemViewHolder.old_exam_progress.setMax(oldExamTotal);
        subItemViewHolder.old_exam_progress.setProgress(oldExamStudy);
        // Same truncating percentage, with the same zero guard, as the video row.
        subItemViewHolder.old_exam_progress_text.setText((oldExamTotal == 0 ? 0 : (oldExamStudy * 100) / oldExamTotal)+"%");
        String oldExamString = "共" + oldExamTotal + "套  已做" + oldExamStudy + "套";
        subItemViewHolder.old_exam_text.setText(getColorText(oldExamString,"共","套","做","套"));

        int simulationStudy = myStudyBean.getSimulationStudy();
        int simulationTotal = myStudyBean.getSimulationTotal();
        subItemViewHolder.simulation_exam_progress.setMax(simulationTotal);
        subItemViewHolder.simulation_exam_progress.setProgress(simulationStudy);
        // Same truncating percentage, with the same zero guard, as the video row.
        subItemViewHolder.simulation_exam_progress_text.setText((simulationTotal == 0 ? 0 : (simulationStudy * 100) / simulationTotal)+"%");
        String simulationString = "共" + simulationTotal + "套  已做" + simulationStudy + "套";
        subItemViewHolder.simulation_exam_text.setText(getColorText(simulationString,"共","套","做","套"));
    }

    /**
     * isExpand is read as the state before the tap. When it is true the group is closing, so it
     * gets the down arrow and leaves fatherOpenList; when it is false the group is opening. The
     * contains checks keep the list free of duplicates.
     */
    @Override
    public void onGroupItemClick(boolean isExpand, GroupItemViewHolder holder, int groupItemIndex) {
        String examSeasonName = dataList.get(groupItemIndex).getGroupItem().getExamSeasonName();
        if (isExpand) {
            holder.father_top_down_img.setImageDrawable(downDrawable);
            holder.father_title_text.setTextColor(context.getResources().getColor(R.color.textColor));
            if (fatherOpenList.contains(examSeasonName)) {
                fatherOpenList.remove(examSeasonName);
            }
        }else{
            holder.father_top_down_img.setImageDrawable(upDrawable);
            holder.father_title_text.setTextColor(context.getResources().getColor(R.color.themeColor));
            if (!fatherOpenList.contains(examSeasonName)) {
                fatherOpenList.add(examSeasonName);
            }
        }
    }

    /**
     * Sub item taps are ignored.
     */
    @Override
    public void onSubItemClick(SubItemViewHolder holder, int groupItemIndex, int subItemIndex) {

    }

    /**
     * Colors two runs of str: the text after the first start1 up to the first end1, and the text
     * after the first start2 up to the last end2. For "共12节  已看5节" the spans cover "12" at indices
     * 1 to 3 and "5" at 8 to 9. The markers must appear in that order, or setSpan gets an invalid
     * range.
     */
    private SpannableStringBuilder getColorText(String str, String start1, String end1 , String start2, String end2) {
        ForegroundColorSpan startColor = new ForegroundColorSpan(context.getResources().getColor(R.color.c3));
        ForegroundColorSpan endColor = new ForegroundColorSpan(context.getResources().getColor(R.color.c3));
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(startColor,str.indexOf(start1) + 1, str.indexOf(end1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // lastIndexOf is used because end2 also appears earlier in the string as end1.
        builder.setSpan(endColor, str.indexOf(start2) + 1,str.lastIndexOf(end2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Holder for a group header, holding the arrow icon and the season title.
     */
    public class GroupItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView father_top_down_img;
        private TextView father_title_text;
        public GroupItemViewHolder(View itemView) {
            super(itemView);

            father_top_down_img = itemView.findViewById(R.id.father_top_down_img);
            father_title_text = itemView.findViewById(R.id.father_title_text);
        }
    }

    /**
     * Holder for a sub item, with one bar, one percentage text and one count text per metric, plus
     * the chapter accuracy text.
     */
    public class SubItemViewHolder extends RecyclerView.ViewHolder{
        private ProgressBar video_progress, chapter_progress,old_exam_progress,simulation_exam_progress;
        private TextView video_progress_text,video_text,chapter_progress_text,chapter_all_text,chapter_rate_text,old_exam_progress_text,old_exam_text,simulation_exam_progress_text,simulation_exam_text;
        public SubItemViewHolder(View itemView) {
            super(itemView);

            video_progress = itemView.findViewById(R.id.video_progress);
            chapter_progress = itemView.findViewById(R.id.chapter_progress);
            old_exam_progress = itemView.findViewById(R.id.old_exam_progress);
            simulation_exam_progress = itemView.findViewById(R.id.simulation_exam_progress);

            video_progress_text = itemView.findViewById(R.id.video_progress_text);
            video_text = itemView.findViewById(R.id.video_text);
            chapter_progress_text = itemView.findViewById(R.id.chapter_progress_text);
            chapter_all_text = itemView.findViewById(R.id.chapter_all_text);
            chapter_rate_text = itemView.findViewById(R.id.chapter_rate_text);
            old_exam_progress_text = itemView.findViewById(R.id.old_exam_progress_text);
            old_exam_text = itemView.findViewById(R.id.old_exam_text);
            simulation_exam_progress_text = itemView.findViewById(R.id.simulation_exam_progress_text);
            simulation_exam_text = itemView.findViewById(R.id.simulation_exam_text);
        }
    }

    @Override
    protected void initGroupItemStatus(List<Boolean> l) {
        // dataTrees is the base adapter's list. One flag is added per group and only index 0 is
        // true, matching the season put into fatherOpenList by setDataList.
        int s = dataTrees.size();
        for (int i = 0; i < s; i++) {
            l.add(i == 0);
        }
    }
}
