/*
 * Drives a two-level course video list in a RecyclerView: each group row is a CourseVideoBean with
 * an expand arrow and a checkbox, and each child row shows a video with its download state.
 * Outside download mode a child click goes to IClickAllState.watchVideo, and the child's download
 * area starts, pauses or re-runs OkDownload tasks; in download mode clicks toggle selection
 * instead. Selection lives in chooseChildList (beans) and chooseFatherList (group indices as
 * strings), which addOrDeleteUrl, onSubItemClick and countChildChooseAll keep in step, and each
 * change reports the select-all state to the callback. Binding a child matches it to a task from
 * taskList and registers a ListDownloadListener that writes progress back into the bean and
 * redraws the row.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程下载列表的Adapter
 */

public class CourseListAdapter extends SecondaryListAdapter<CourseVideoBean, CourseVideoBean, CourseListAdapter.GroupItemViewHolder, CourseListAdapter.SubItemViewHolder> {

    private List<DataTree<CourseVideoBean, CourseVideoBean>> dataList = new ArrayList<>();//显示的数据源
    private List<DownloadTask> taskList = new ArrayList<>();//下载任务列表
    private Context context;
    /**
     * Number of selectable videos; onSubItemClick reports select-all only when the selection size
     * equals it, so the caller must set it with setAllNum, as it starts at 0.
     */
    private int allNum = 0;
    /**
     * Both row kinds read this while binding to show or hide checkboxes and the download area, and
     * it also decides what a child click does.
     */
    private boolean isDownload = false;//是否是下载状态
    /**
     * Receives select-all changes, download requests and watch requests; every call site here
     * checks it for null first.
     */
    public IClickAllState iClickAllState;

    /**
     * Holds group indices as decimal strings, so every lookup builds "" + index; group 2 is stored
     * as "2".
     */
    private List<String> chooseFatherList = new ArrayList<>();//选中的父列表
    /**
     * Keyed by group title rather than index, so groups that share a title also share expanded
     * state.
     */
    private List<String> fatherOpenList = new ArrayList<>();//展开的父列表
    /**
     * Checked with contains and remove, which rely on CourseVideoBean equality; getChooseList
     * hands out this same list.
     */
    private List<CourseVideoBean> chooseChildList = new ArrayList<>();//选中的子列表
    private Drawable upDrawable;
    private Drawable downDrawable;
    /**
     * Set the first time initGroupItemStatus sees data, so the first group is opened by default
     * only once per adapter.
     */
    private boolean isReInitialized;//是否进来初始化当前列表控件的收缩扩展状态

    public CourseListAdapter(Context context) {
        this.context = context;
        // Starts with the unfinished tasks restored from OkGo's database, so rows can show live
        // state before setTaskList is called.
        taskList = OkDownload.restore(DownloadManager.getInstance().getDownloading());

        // Falls back to the application context when none was given, so both arrow drawables still
        // resolve.
        upDrawable = ContextCompat.getDrawable(Optional.ofNullable(context).orElse(MyApp.getApplication()), R.drawable.icon_course_up_orange);

        downDrawable = ContextCompat.getDrawable(Optional.ofNullable(context).orElse(MyApp.getApplication()), R.drawable.icon_course_down_orange);

        // mutate gives this drawable its own state so the grey tint does not change other users of
        // the same resource; the up arrow is left untinted.
        Optional.ofNullable(downDrawable)
                .map(Drawable::mutate)
                .map(DrawableCompat::wrap)
                .ifPresent(d -> DrawableCompat.setTint(d, Color.parseColor("#666666")));
    }

    /**
     * Selections are kept as they are, so chooseFatherList entries then refer to index positions
     * in the new list.
     */
    public void setDataList(List<DataTree<CourseVideoBean, CourseVideoBean>> dataList) {
        this.dataList = dataList;
        notifyNewData(this.dataList);
    }

    /**
     * A full refresh rebinds every child, which matches rows against the new tasks and registers
     * fresh listeners.
     */
    public void setTaskList(List<DownloadTask> taskList) {
        this.taskList = taskList;
        notifyDataSetChanged();
    }

    /**
     * Both lists are replaced together before a single notifyNewData call.
     */
    public void setDataTaskList(List<DataTree<CourseVideoBean, CourseVideoBean>> dataList, List<DownloadTask> taskList) {
        this.taskList = taskList;
        this.dataList = dataList;

        notifyNewData(this.dataList);
    }

    public void setDownload(boolean download) {
        isDownload = download;
        notifyDataSetChanged();
    }

    /**
     * Both selections are cleared first, so passing false simply empties them.
     */
    public void setChooseAll(boolean chooseAll) {
        chooseChildList.clear();
        chooseFatherList.clear();
        if (chooseAll) {
            for (int i = 0; i < dataList.size(); i++) {
                List<CourseVideoBean> fatherSubItems = dataList.get(i).getSubItems();
                for (CourseVideoBean subBean : fatherSubItems) {
                    // Finished videos (progress 100) are skipped, in line with onSubItemClick,
                    // which ignores them in download mode.
                    if (subBean.getProgress() != 100) {
                        chooseChildList.add(subBean);
                    }
                }
            }

            // Every group is marked, even one whose videos were all skipped; with three groups
            // this adds "0", "1" and "2".
            for (int i = 0; i < dataList.size(); i++) {
                chooseFatherList.add("" + (i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选中的列表
     */
    public List<CourseVideoBean> getChooseList() {
        // Returns the live list, so a caller that changes it also changes what rows show after the
        // next bind.
        return chooseChildList;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    /**
     * 获取数据源
     */
    public List<DataTree<CourseVideoBean, CourseVideoBean>> getDataList() {
        return dataList;
    }

    @Override
    public GroupItemViewHolder groupItemViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
        return new GroupItemViewHolder(LayoutInflater.from(context).inflate(R.layout.course_list_father_item_layout, parent, false));
    }

    @Override
    public SubItemViewHolder subItemViewHolder(ViewGroup parent) {
        return new SubItemViewHolder(LayoutInflater.from(context).inflate(R.layout.course_list_child_item_layout, parent, false));
    }

    @Override
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, final int groupItemIndex) {
        final GroupItemViewHolder viewHolder = (GroupItemViewHolder) holder;
        // Arrow and title colour come from fatherOpenList by title; onGroupItemClick and
        // initGroupItemStatus maintain that list.
        String videoTitle = dataList.get(groupItemIndex).getGroupItem().getVideoTitle();
        viewHolder.father_title_text.setText(videoTitle);

        if (fatherOpenList.contains(videoTitle)) {
            viewHolder.father_top_down_img.setImageDrawable(upDrawable);
            viewHolder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.cf58f46));

        } else {
            viewHolder.father_top_down_img.setImageDrawable(downDrawable);
            viewHolder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.textColor));
        }

        if (isDownload) {
            viewHolder.father_choose_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.father_choose_img.setVisibility(View.GONE);
        }

        // The checkbox image is set on every bind, even when hidden, so a recycled holder never
        // keeps another group's state.
        if (chooseFatherList.contains("" + (groupItemIndex))) {
            viewHolder.father_choose_img.setImageResource(R.drawable.ic_box_orange);
        } else {
            viewHolder.father_choose_img.setImageResource(R.drawable.ic_box_gray);
        }

        // groupItemIndex is captured at bind time; the click toggles the group and cascades to all
        // its videos through addOrDeleteUrl.
        viewHolder.father_choose_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseFatherList.contains("" + (groupItemIndex))) {
                    chooseFatherList.remove("" + (groupItemIndex));
                    viewHolder.father_choose_img.setImageResource(R.drawable.ic_box_gray);
                    addOrDeleteUrl(groupItemIndex, false);
                } else {
                    chooseFatherList.add("" + (groupItemIndex));
                    viewHolder.father_choose_img.setImageResource(R.drawable.ic_box_orange);
                    addOrDeleteUrl(groupItemIndex, true);
                }
            }
        });
    }

    //添加或者删除列表
    private void addOrDeleteUrl(int groupItemIndex, boolean isAdd) {
        // Adding skips beans already selected so no video is listed twice; removing drops each of
        // the group's videos.
        List<CourseVideoBean> chooseBeans = dataList.get(groupItemIndex).getSubItems();
        for (CourseVideoBean chooseBean : chooseBeans) {
            if (isAdd) {
                if (!chooseChildList.contains(chooseBean)) {
                    chooseChildList.add(chooseBean);
                }
            }

            if (!isAdd) {
                if (chooseChildList.contains(chooseBean)) {
                    chooseChildList.remove(chooseBean);
                }
            }
        }

        // Select-all here counts groups: with four groups it reports true only when all four
        // indices are in chooseFatherList.
        if (null != iClickAllState) {
            if (chooseFatherList.size() == dataList.size()) {
                iClickAllState.chooseAllState(true);
            } else {
                iClickAllState.chooseAllState(false);
            }
        }
        // A full refresh redraws this group's child checkboxes, which the loop above changed only
        // in the list.
        notifyDataSetChanged();
    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex) {
        final SubItemViewHolder viewHolder = (SubItemViewHolder) holder;
        final CourseVideoBean bean = dataList.get(groupItemIndex).getSubItems().get(subItemIndex);
        // Bean and progress are stored on the holder because startOrPause, running later on a
        // click, decides from them.
        viewHolder.setBean(bean);

        int pro = bean.getProgress();
        // Only 0 and 100 set a label here; for other values the label comes from refresh when a
        // matching task is found below.
        if (pro == 100) {
            viewHolder.setDownloadText(R.drawable.itemdownloaded_icon, "#ed9b38", context.getString(R.string.down_ed));
        } else if (pro == 0) {
            viewHolder.setDownloadText(R.drawable.itembank_download_icon, "#999999", context.getString(R.string.down));
        }

        viewHolder.setPro(pro);

        viewHolder.title_text.setText(bean.getVideoTitle());
        viewHolder.teacher_text.setText("主讲人：" + bean.getVideoTeacher());
        // media_status 0 uses the normal text colour; any other value greys the title and the
        // teacher line.
        if (bean.getMedia_status() == 0) {
            viewHolder.title_text.setTextColor(context.getResources().getColor(R.color.itemTextColor));
            viewHolder.teacher_text.setTextColor(context.getResources().getColor(R.color.itemTextColor));
        } else {
            viewHolder.title_text.setTextColor(context.getResources().getColor(R.color.color999));
            viewHolder.teacher_text.setTextColor(context.getResources().getColor(R.color.color999));
        }

        // The image is loaded only when a URL exists, with corners rounded by 5dp converted to
        // pixels.
        if (!TextUtils.isEmpty(bean.getVideoImgUrl())) {
            RoundedCorners roundedCorners = new RoundedCorners(ConvertUtils.dp2px(5));
            Glide.with(context).load(bean.getVideoImgUrl())
                    .apply(GlideUtil.optionsM.transform(roundedCorners))
                    .into(viewHolder.title_img);
        }

        // In download mode the checkbox takes the place of the download area.
        if (isDownload) {
            viewHolder.child_choose_img.setVisibility(View.VISIBLE);
            viewHolder.child_choose_img.setImageResource(R.drawable.ic_box_gray);
            viewHolder.download_layout.setVisibility(View.GONE);

            if (chooseChildList.contains(dataList.get(groupItemIndex).getSubItems().get(subItemIndex))) {
                viewHolder.child_choose_img.setImageResource(R.drawable.ic_box_orange);
            } else {
                viewHolder.child_choose_img.setImageResource(R.drawable.ic_box_gray);
            }

        } else {
            viewHolder.child_choose_img.setVisibility(View.GONE);
            viewHolder.download_layout.setVisibility(View.VISIBLE);
        }

        // Cleared first so a recycled holder does not keep a task from the row it showed before.
        viewHolder.setTask(null);
        for (DownloadTask task : taskList) {
            CourseVideoBean videoBean = (CourseVideoBean) task.progress.extra2;

            // A task belongs to this row when the bean stored in its extra2 has the same id and
            // was saved for the current user, so other accounts' downloads are not shown.
            if (null != videoBean && videoBean.getId() == bean.getId() && videoBean.getUserId().equals(Util.getUserId(context))) {
                // The listener is tagged with this row's download URL and keeps this holder and
                // bean, so progress events update both.
                task.register(new ListDownloadListener(bean.getDownloadUrl(), viewHolder, bean));
                viewHolder.setTask(task);
                // The label is reset to the plain download state, then refresh overwrites it from
                // the task's status.
                viewHolder.setDownloadText(R.drawable.itembank_download_icon, "#999999", context.getString(R.string.down));
                viewHolder.refresh(task.progress);
            }
        }
    }

    @Override
    public void onGroupItemClick(boolean isExpand, GroupItemViewHolder holder, int groupItemIndex) {
        // isExpand is the state before the click: true means the group is now collapsing.
        String videoTitle = dataList.get(groupItemIndex).getGroupItem().getVideoTitle();
        if (isExpand) {
            holder.father_top_down_img.setImageDrawable(downDrawable);
            holder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.textColor));

            if (fatherOpenList.contains(videoTitle)) {
                fatherOpenList.remove(videoTitle);
            }

            // initGroupItemStatus copies this expanding flag from the group bean when the data is
            // reloaded.
            dataList.get(groupItemIndex).getGroupItem().setExpanding(false);
        } else {
            holder.father_top_down_img.setImageDrawable(upDrawable);
            holder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.cf58f46));

            // Guarded so a title is not listed twice.
            if (!fatherOpenList.contains(videoTitle)) {
                fatherOpenList.add(videoTitle);
            }
            dataList.get(groupItemIndex).getGroupItem().setExpanding(true);
        }
    }

    @Override
    public void onSubItemClick(SubItemViewHolder holder, int groupItemIndex, int subItemIndex) {
        CourseVideoBean chooseBean = dataList.get(groupItemIndex).getSubItems().get(subItemIndex);

        // Outside download mode a click opens playback with the group, the clicked video, its
        // siblings and both indices; the selection is not touched.
        if (!isDownload) {
            if (null != iClickAllState) {
                iClickAllState.watchVideo(dataList.get(groupItemIndex).getGroupItem(),
                        dataList.get(groupItemIndex).getSubItems().get(subItemIndex),
                        dataList.get(groupItemIndex).getSubItems(), groupItemIndex, subItemIndex);
            }
            return;
        }

        //下载已下载完成的，则不做操作
        if (chooseBean.getProgress() == 100) {
            return;
        }

        // Toggles only this video and updates its checkbox at once; the group checkbox is worked
        // out again below.
        if (chooseChildList.contains(chooseBean)) {
            chooseChildList.remove(chooseBean);
            holder.child_choose_img.setImageResource(R.drawable.ic_box_gray);
        } else {
            chooseChildList.add(chooseBean);
            holder.child_choose_img.setImageResource(R.drawable.ic_box_orange);
        }

        if (null != iClickAllState) {
            // Compared with allNum, not with the number of videos in dataList, so allNum has to
            // match the count of selectable videos.
            if (chooseChildList.size() == allNum) {
                iClickAllState.chooseAllState(true);
            } else {
                iClickAllState.chooseAllState(false);
            }
        }

        // The group becomes checked when every one of its videos is selected, and unchecked
        // otherwise; a group holding a finished video cannot get there through this method, since
        // finished videos are never selected here.
        if (countChildChooseAll(groupItemIndex)) {
            if (!chooseFatherList.contains("" + (groupItemIndex))) {
                chooseFatherList.add("" + (groupItemIndex));
            }
            notifyDataSetChanged();
        } else {
            if (chooseFatherList.contains("" + (groupItemIndex))) {
                chooseFatherList.remove("" + (groupItemIndex));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 判断当前的父控件是否全选
     */
    private boolean countChildChooseAll(int index) {
        // Skips the scan when fewer beans are selected than the group holds; otherwise counts
        // matches until the first miss. A group of 3 with a selection of 7 that holds only its
        // first two stops at 2 and returns false; an empty group gives 0 equal to 0 and returns
        // true.
        int count = 0;
        boolean isFatherChooseAll = false;
        List<CourseVideoBean> list = dataList.get(index).getSubItems();
        if (chooseChildList.size() >= list.size()) {
            for (CourseVideoBean bean : list) {
                if (chooseChildList.contains(bean)) {
                    count++;
                } else {
                    break;
                }
            }

            if (count == list.size()) {
                isFatherChooseAll = true;
            }
        }
        return isFatherChooseAll;
    }

    public void setiClickAllState(IClickAllState iClickAllState) {
        this.iClickAllState = iClickAllState;
    }

    /**
     * The adapter only reports events through these methods and starts no download or playback of
     * its own.
     */
    public interface IClickAllState {
        void chooseAllState(boolean isFull);

        void downloadVideo(List<CourseVideoBean> list);

        void watchVideo(CourseVideoBean father, CourseVideoBean son, List<CourseVideoBean> sonList, int current, int position);
    }

    /**
     * Caches the views of one video row plus the task, bean and progress of the video it currently
     * shows; a click on the download area runs startOrPause.
     */
    public class SubItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView child_choose_img;
        private ImageView title_img;
        private TextView title_text;
        private TextView teacher_text;
        private LinearLayout download_layout;
        private ImageView download_img;
        private TextView download_text;

        private DownloadTask task;

        private CourseVideoBean bean;
        /**
         * Progress copied at bind time; startOrPause reads it when no task is attached.
         */
        private int pro;

        public SubItemViewHolder(View itemView) {
            super(itemView);

            child_choose_img = itemView.findViewById(R.id.child_choose_img);
            title_img = itemView.findViewById(R.id.title_img);
            title_text = itemView.findViewById(R.id.title_text);
            teacher_text = itemView.findViewById(R.id.teacher_text);
            download_layout = itemView.findViewById(R.id.download_layout);
            download_text = itemView.findViewById(R.id.download_text);
            download_img = itemView.findViewById(R.id.download_img);

            download_layout.setOnClickListener(this);
        }

        public void refresh(Progress progress) {
            // NONE and WAITING share the waiting label, PAUSE and ERROR share the stop icon; any
            // other status leaves the label as it was.
            switch (progress.status) {
                case Progress.NONE:
                case Progress.WAITING:
                    setDownloadText(R.drawable.download_icon, "#ffbdaa", context.getString(R.string.down_waiting));
                    break;
                case Progress.LOADING:
                    setDownloadText(R.drawable.download_icon, "#ffbdaa", context.getString(R.string.down_ing));
                    break;
                case Progress.PAUSE:
                    setDownloadText(R.drawable.stop_icon, "#ed9b38", context.getString(R.string.down_pause));
                    break;
                case Progress.ERROR:
                    setDownloadText(R.drawable.stop_icon, "#ed9b38", context.getString(R.string.down_error));
                    break;
                case Progress.FINISH:
                    setDownloadText(R.drawable.itemdownloaded_icon, "#ed9b38", context.getString(R.string.down_ed));
                    break;
            }
        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        public void setBean(CourseVideoBean bean) {
            this.bean = bean;
        }

        public void setPro(int pro) {
            this.pro = pro;
        }

        public void setDownloadText(int id, String color, String text) {
            download_img.setImageResource(id);
            download_text.setTextColor(Color.parseColor(color));
            download_text.setText(text);
        }

        //开始下载和暂停使用此方法
        public void startOrPause() {
            // With a task, the current status picks the action: running pauses, finished asks to
            // re-download, and paused, unstarted or failed starts; WAITING does nothing.
            if (null != task) {
                Progress progress = task.progress;
                switch (progress.status) {
                    case Progress.LOADING:
                        task.pause();
                        break;
                    case Progress.FINISH:
                        showRestartDialog(bean);
                        break;
                    case Progress.PAUSE:
                    case Progress.NONE:
                    case Progress.ERROR:
                        task.start();
                        break;
                }
                // refresh redraws from the same progress object, reading its status after the
                // action was issued.
                refresh(progress);
            } else {
                // Without a task, only progress 0 requests a new download and only 100 asks to
                // re-download; any value in between does nothing.
                if (pro == 0) {
                    List<CourseVideoBean> list = new ArrayList<>();
                    list.add(bean);
                    if (null != iClickAllState) {
                        iClickAllState.downloadVideo(list);
                    }
                } else if (pro == 100) {
                    showRestartDialog(bean);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Any exception from the task calls ends in a toast instead of leaving the click
            // handler.
            try {
                startOrPause();
            } catch (Exception e) {
                Util.t(context, "下载失败");
            }
        }

        //重新下载-弹框
        private void showRestartDialog(final CourseVideoBean bean) {
            // The positive button carries the cancel label and a null listener, so it only closes
            // the dialog; the negative button re-downloads.
            new AlertDialog.Builder(context)
                    .setMessage("该视频已下载，是否重新下载？")
                    .setPositiveButton("取消", null)
                    .setNegativeButton("重新下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finished tasks are restored from the database and the first one
                            // whose tag equals this video's URL is removed; passing true to remove
                            // also deletes the downloaded file.
                            List<DownloadTask> finishDatas = OkDownload.restore(DownloadManager.getInstance().getFinished());
                            for (DownloadTask finishTask : finishDatas) {
                                CourseVideoBean videoBean = (CourseVideoBean) finishTask.progress.extra2;
                                if (null != videoBean && bean.getDownloadUrl().equals(finishTask.progress.tag)) {
                                    finishTask.remove(true);
                                    break;
                                }
                            }

                            // The new download is then requested through the callback, the same
                            // way as a normal single-video download.
                            List<CourseVideoBean> list = new ArrayList<>();
                            list.add(bean);
                            if (null != iClickAllState) {
                                iClickAllState.downloadVideo(list);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Only caches the three views; a group's state lives in the adapter's lists.
     */
    public class GroupItemViewHolder extends RecyclerView.ViewHolder {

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

    /**
     * Bound to one row's bean and holder; the tag passed to the base class is the download URL,
     * which the callbacks compare.
     */
    private class ListDownloadListener extends DownloadListener {
        private SubItemViewHolder viewHolder;
        private CourseVideoBean bean;

        public ListDownloadListener(Object tag, SubItemViewHolder viewHolder, CourseVideoBean bean) {
            super(tag);
            this.viewHolder = viewHolder;
            this.bean = bean;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            // Only the listener registered for this row's download URL updates the bean, and the
            // row only while it still shows that bean.
            if (tag == bean.getDownloadUrl()) {
                // The cast truncates, so a fraction of 0.456 stores 45.
                bean.setProgress((int) (progress.fraction * 100));
                if (viewHolder.bean == bean) {
                    viewHolder.refresh(progress);
                }
            }
        }

        @Override
        public void onError(Progress progress) {
            //下载错误
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Mirrors onProgress so the finished state reaches the bean; when the fraction is 1
            // this stores 100, which makes later binds show the downloaded label.
            if (tag == bean.getDownloadUrl()) {
                bean.setProgress((int) (progress.fraction * 100));
                if (viewHolder.bean == bean) {
                    viewHolder.refresh(progress);
                }
            }
        }

        @Override
        public void onRemove(Progress progress) {
            //删除下载任务
        }
    }

    @Override
    protected void initGroupItemStatus(List<Boolean> isExpandings) {
        // Every group starts collapsed; dataTrees and prevDataTrees come from the base class.
        int groupSize = dataTrees.size();
        for (int i = 0; i < groupSize; i++) {
            isExpandings.add(false);
        }

        // Only on the first non-empty load is the first group opened and its title recorded.
        if (!dataList.isEmpty() && !isReInitialized) {
            isReInitialized = true;
            fatherOpenList.add(dataList.get(0).getGroupItem().getVideoTitle());
            dataList.get(0).getGroupItem().setExpanding(true);
            isExpandings.set(0, true);
        }

        // Each new group that equals a previous group takes over that group's expanding flag,
        // which can override the default set above. With new groups A, B, C, where A was expanded
        // and C collapsed before, the result is true, false, false.
        for (int i = 0; i < dataTrees.size(); i++) {
            for (DataTree<CourseVideoBean, CourseVideoBean> prevDataTree : prevDataTrees) {
                if (dataTrees.get(i).getGroupItem().equals(prevDataTree.getGroupItem())) {
                    boolean wasExpanding = prevDataTree.getGroupItem().isExpanding();
                    dataTrees.get(i).getGroupItem().setExpanding(wasExpanding);
                    isExpandings.set(i, wasExpanding);
                    break;
                }
            }
        }
    }
}
