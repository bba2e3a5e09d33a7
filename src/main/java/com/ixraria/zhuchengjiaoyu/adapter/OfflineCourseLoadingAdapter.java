/*
 * Shows the current user's unfinished downloads as a two-level expandable list, grouping tasks
 * restored from the download database by their course's parent name. getLoadingList rebuilds
 * dataList, trims the selection to tasks still shown, recomputes which groups are fully selected
 * and reports to the IClickAllState callback before passing the data to the base adapter. Three
 * lists hold the shared state: chosen tasks, chosen group indices and open group titles; group
 * clicks, item clicks, select-all and rebinding all read and update them and then refresh the
 * list. Each bound row registers a download listener under a tag from createTag, which repaints
 * the row on progress and reloads the list when a download finishes; unRegister detaches these
 * listeners.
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
import com.ixraria.zhuchengjiaoyu.livedata.EventFactory;
import com.ixraria.zhuchengjiaoyu.livedata.LiveDataBus;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.glide.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * 离线课程缓存（加载中）适配器
 */
public class OfflineCourseLoadingAdapter extends SecondaryListAdapter<DataTree.SimpleGroupItem, DownloadTask, OfflineCourseLoadingAdapter.GroupItemViewHolder, OfflineCourseLoadingAdapter.SubItemViewHolder> {

    /**
     * 列表数据
     */
    private List<DataTree<DataTree.SimpleGroupItem, DownloadTask>> dataList = new ArrayList<>();
    /**
     * Used for inflating rows, reading resources and looking up the user id; only the constructor
     * falls back to the application when it is null.
     */
    private Context context;

    /**
     * Filled by setAllNum and compared with the size of chooseChildList to decide whether
     * select-all is on.
     */
    private int allNum = 0;//记录所有课程的数量
    private boolean showChooseImg = false;//是否显示选中标识
    /**
     * Holds group indices as strings, not titles, so a selection refers to a position in dataList
     * and is recomputed whenever the list is rebuilt.
     */
    private List<String> chooseFatherList = new ArrayList<>();//选中的父课程
    /**
     * Holds group titles rather than indices, so a group's open state follows its title when
     * dataList is rebuilt and groups change position.
     */
    private List<String> fatherOpenList = new ArrayList<>();//当前展开的父table
    /**
     * Tasks are matched with contains and remove, so equality of DownloadTask decides membership;
     * getChooseList hands out this same list.
     */
    private List<DownloadTask> chooseChildList = new ArrayList<>();//选中的下载任务

    /**
     * Shared by every group row; the constructor tints downDrawable gray while upDrawable keeps
     * its resource colour.
     */
    private Drawable upDrawable,downDrawable;
    /**
     * Every use checks for null first, so the adapter works without a callback.
     */
    public IClickAllState iClickAllState;

    // 首次初始化时默认展开第一组
    private boolean isReInitialized;

    public OfflineCourseLoadingAdapter(Context context) {
        this.context = context;
        // When context is null the application is used, so the arrow drawables still load.
        upDrawable = ContextCompat.getDrawable(Optional.ofNullable(context).orElse(MyApp.getApplication()), R.drawable.icon_course_up_orange);
        downDrawable = ContextCompat.getDrawable(Optional.ofNullable(context).orElse(MyApp.getApplication()), R.drawable.icon_course_down_orange);
        // mutate comes before wrap and tint so the gray tint stays on this drawable instance and
        // is not shared with other drawables loaded from the same resource.
        Optional.ofNullable(downDrawable).map(Drawable::mutate).map(DrawableCompat::wrap).ifPresent(d -> DrawableCompat.setTint(d, Color.parseColor("#666666")));
    }

    /**
     * 获取包含离线缓存的列表适配器数据
     */
    public void getLoadingList(){
        // The list is rebuilt from scratch each time; selection and open state live in the other
        // lists and are reconciled below.
        dataList.clear();
        // restore turns the saved Progress records into DownloadTask objects that can be started,
        // paused and listened to.
        List<DownloadTask> caches = OkDownload.restore(DownloadManager.getInstance().getDownloading());//获取数据库中的Downloading数据
        List<String> fatherTitleList = new ArrayList<>();//父课程列表
        // First pass collects distinct parent names in order of first appearance, skipping tasks
        // without a CourseVideoBean or owned by another user; tasks with parents A, B, A give the
        // groups [A, B].
        for (DownloadTask task : caches) {
            CourseVideoBean courseVideoBean = (CourseVideoBean) task.progress.extra2;
            if (courseVideoBean != null
                    && !fatherTitleList.contains(courseVideoBean.getFatherName())
                    && courseVideoBean.getUserId().equals(Util.getUserId(context))) {
                fatherTitleList.add(courseVideoBean.getFatherName());
            }
        }
        //遍历父课程
        for (String title : fatherTitleList) {
            // Second pass scans all tasks again for each title, so a task lands in the group whose
            // title equals its parent name.
            List<DownloadTask> childList = new ArrayList<>();
            for (DownloadTask task : caches) {
                CourseVideoBean courseVideoBean = (CourseVideoBean) task.progress.extra2;
                // Only tasks of the current user are placed into a group.
                if (courseVideoBean != null && title.equals(courseVideoBean.getFatherName())
                        && courseVideoBean.getUserId().equals(Util.getUserId(context)))
                    childList.add(task);
            }
            // Group order follows fatherTitleList, so a group's index depends on the order and
            // content of the database at this call.
            dataList.add(new DataTree<DataTree.SimpleGroupItem, DownloadTask>(new DataTree.SimpleGroupItem(title), childList));
        }
        List<DownloadTask> shownTasks = new ArrayList<>();
        for (DataTree<DataTree.SimpleGroupItem, DownloadTask> tree : dataList) {
            shownTasks.addAll(tree.getSubItems());
        }
        // Selections of tasks that are no longer listed are dropped, so the chosen count can be
        // compared with allNum.
        chooseChildList.retainAll(shownTasks);
        // Chosen group indices are recomputed because positions may have moved; a group is marked
        // only when countChildChooseAll finds each of its tasks chosen.
        chooseFatherList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            if (countChildChooseAll(i)) {
                chooseFatherList.add(i + "");
            }
        }

        // With no groups the callback gets noLoading, and neither setAllNum nor notifyNewData
        // runs.
        if (dataList.size() == 0) {
            if (iClickAllState != null) {
                iClickAllState.noLoading();
            }
        } else {
            setAllNum();
            if (iClickAllState != null) {
                // With 3 tasks listed and all 3 still chosen after the trim, select-all is
                // reported as on.
                iClickAllState.chooseAllState(chooseChildList.size() == allNum);
            }
            notifyNewData(dataList);
        }
    }

    /**
     * 设置图标选中状态图标
     * @param showChooseImg
     */
    public void setShowChooseImg(boolean showChooseImg) {
        // Only visibility changes; the selection lists stay as they are, and the full refresh
        // repaints every row.
        this.showChooseImg = showChooseImg;
        notifyDataSetChanged();
    }

    /**
     * 设置全选状态
     * @param chooseAll
     */
    public void setChooseAll(boolean chooseAll) {
        // Both lists are cleared first, so passing false deselects everything.
        chooseChildList.clear();
        chooseFatherList.clear();
        if (chooseAll) {//如果是全选
            for (int i = 0; i < dataList.size(); i++) {//记录所有课程
                List<DownloadTask> downloadTasks = dataList.get(i).getSubItems();
                chooseChildList.addAll(downloadTasks);
            }

            // Each group index from 0 to size minus 1 is stored as a string, the same form the
            // bind and click code look up.
            for (int i = 0; i < dataList.size(); i++) {//记录所有父课程
                chooseFatherList.add(i+"");
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取已经选中的课程列表
     */
    public List<DownloadTask> getChooseList() {
        // The internal list itself is returned, so changes made by the caller change the adapter's
        // selection.
        return chooseChildList;
    }

    /**
     * 设置所有课程数量
     */
    public void setAllNum() {
        // Sums the task count of every group; groups of 2 and 3 tasks give 5.
        int num=0;
        for (int i = 0; i < dataList.size(); i++) {
            num+=dataList.get(i).getSubItems().size();
        }
        allNum = num;
    }

    /**
     * 获取列表
     */
    public List<DataTree<DataTree.SimpleGroupItem, DownloadTask>> getDataList() {
        // Returns the live list that getLoadingList clears and refills.
        return dataList;
    }

    @Override
    public GroupItemViewHolder groupItemViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // layout params come from the layout file.
        return new GroupItemViewHolder(LayoutInflater.from(context).inflate(R.layout.offline_video_father_item_layout, parent, false));
    }


    @Override
    public SubItemViewHolder subItemViewHolder(ViewGroup parent) {
        return new SubItemViewHolder(LayoutInflater.from(context).inflate(R.layout.offline_course_child_item_layout, parent, false));
    }


    @Override
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, final int groupItemIndex) {
        final GroupItemViewHolder viewHolder = (GroupItemViewHolder) holder;
        // The title is the key for the open state, while the index is the key for the selection
        // state.
        String groupTitle = dataList.get(groupItemIndex).getGroupItem().getTitle();
        viewHolder.father_title_text.setText(groupTitle);
        //是否显示父条目的选中标记
        if (showChooseImg) {
            viewHolder.father_choose_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.father_choose_img.setVisibility(View.GONE);
        }
        //设置父条目选中状态图标
        if (chooseFatherList.contains(""+groupItemIndex)) {
            viewHolder.father_choose_img.setImageResource(R.drawable.ic_box_orange);
        } else {
            viewHolder.father_choose_img.setImageResource(R.drawable.ic_box_gray);
        }
        //设置父课程展开状态箭头状态
        if (fatherOpenList.contains(groupTitle)) {//展开
            viewHolder.father_top_down_img.setImageDrawable(upDrawable);
            viewHolder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.cf58f46));
        } else {//关闭
            viewHolder.father_top_down_img.setImageDrawable(downDrawable);
            viewHolder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.textColor));
        }
        //父条目选中框点击事件，同时选中或取消该组下所有子条目
        viewHolder.father_choose_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseFatherList.contains(""+groupItemIndex)) {//选中时点击，取消选中
                    chooseFatherList.remove(""+groupItemIndex);
                    // Removing the group index deselects every task of the group and then
                    // refreshes the list.
                    addOrDeleteUrl(groupItemIndex, false);
                } else {//未选中时点击，选中
                    chooseFatherList.add(""+groupItemIndex);
                    addOrDeleteUrl(groupItemIndex, true);
                }
            }
        });
    }

    /**
     * 添加或者删除该组下的任务并刷新列表
     */
    private void addOrDeleteUrl(int groupItemIndex, boolean isAdd) {
        // groupItemIndex must be a valid position in dataList.
        List<DownloadTask> tasks = dataList.get(groupItemIndex).getSubItems();
        for (DownloadTask bean : tasks) {
            // The contains checks keep a task from being added twice and skip tasks that were not
            // chosen when removing.
            if (isAdd && !chooseChildList.contains(bean)) {
                chooseChildList.add(bean);
            }
            if (!isAdd && chooseChildList.contains(bean)) {
                chooseChildList.remove(bean);
            }
        }

        //判断按钮全选状态
        if (iClickAllState != null) {
            // Here select-all follows the number of chosen groups; 2 of 3 groups chosen reports
            // false.
            if (chooseFatherList.size() == dataList.size()) {
                iClickAllState.chooseAllState(true);//选中全选
            } else {
                iClickAllState.chooseAllState(false);//取消全选
            }
        }
        // A full refresh repaints the child check boxes of the group that was just toggled.
        notifyDataSetChanged();
    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex) {
        final SubItemViewHolder viewHolder = (SubItemViewHolder) holder;
        // Both indices must be valid in dataList, as given by the base adapter.
        DownloadTask task = dataList.get(groupItemIndex).getSubItems().get(subItemIndex);
        String tag = createTag(task);
        // Registers a listener tied to this holder under the task's tag, so progress callbacks
        // reach this row.
        task.register(new ListDownloadListener(tag, viewHolder));
        // The holder keeps the same String instance the listener holds; onProgress compares them
        // by reference, so a listener only updates the holder while it is still bound to that
        // task's tag.
        viewHolder.setTag(tag);
        viewHolder.setTask(task);
        viewHolder.bind();
        // Paints the current status at once instead of waiting for the next progress callback.
        viewHolder.refresh(task.progress);
        //设置是否显示选中标记
        if (showChooseImg) {
            viewHolder.child_choose_img.setVisibility(View.VISIBLE);
            viewHolder.child_choose_img.setImageResource(R.drawable.ic_box_gray);//初始化全部为未选中状态
            // A row shows orange only when its task is in chooseChildList; otherwise it stays
            // gray.
            if (chooseChildList.contains(task)) {
                viewHolder.child_choose_img.setImageResource(R.drawable.ic_box_orange);
            } else {
                viewHolder.child_choose_img.setImageResource(R.drawable.ic_box_gray);
            }
        } else {
            viewHolder.child_choose_img.setVisibility(View.GONE);
        }

        //第一个item的margin设为0
        if (subItemIndex == 0) {
            // The cast requires item_layout to sit inside a RelativeLayout, or a
            // ClassCastException follows; the params are changed in place.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewHolder.itemLayout.getLayoutParams();
            linearParams.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * unregister listeners
     */
    public void unRegister() {
        // Goes over every task OkDownload knows, not only listed ones, and removes the listener
        // registered under this adapter's tag form.
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        for (DownloadTask task : taskMap.values()) {
            task.unRegister(createTag(task));
        }
    }

    /**
     * 生成监听器的tag
     */
    private String createTag(DownloadTask task) {
        // The same string must come out for a task at register and at unRegister time, since both
        // use it to find the listener.
        return "2" + "_" + task.progress.tag;
    }

    /**
     * Holds one group row's views; the outer class reads the fields directly.
     */
    public class GroupItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView father_choose_img;
        private ImageView father_top_down_img;
        private TextView father_title_text;
        public GroupItemViewHolder(View itemView) {
            super(itemView);
            father_choose_img = (ImageView) itemView.findViewById(R.id.father_choose_img);
            father_top_down_img = (ImageView) itemView.findViewById(R.id.father_top_down_img);
            father_title_text = (TextView) itemView.findViewById(R.id.father_title_text);
        }
    }
    @Override
    public void onGroupItemClick(boolean isExpand, GroupItemViewHolder holder, int groupItemIndex) {
        String groupTitle = dataList.get(groupItemIndex).getGroupItem().getTitle();
        // isExpand is the state before the click: true means the group was open and is now
        // closing.
        if (isExpand) {//关闭
            holder.father_top_down_img.setImageDrawable(downDrawable);
            holder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.textColor));

            if (fatherOpenList.contains(groupTitle)) {
                fatherOpenList.remove(groupTitle);
            }
            // The group item's expanding flag is kept in step with fatherOpenList.
            dataList.get(groupItemIndex).getGroupItem().setExpanding(false);
        } else {//展开
            holder.father_top_down_img.setImageDrawable(upDrawable);
            holder.father_title_text.setTextColor(ContextCompat.getColor(context, R.color.cf58f46));

            if (!fatherOpenList.contains(groupTitle)) {
                fatherOpenList.add(groupTitle);
            }
            dataList.get(groupItemIndex).getGroupItem().setExpanding(true);

        }
    }

    @Override
    public void onSubItemClick(SubItemViewHolder holder, int groupItemIndex, int subItemIndex) {
        DownloadTask task = dataList.get(groupItemIndex).getSubItems().get(subItemIndex);
        // With check boxes shown a click toggles the task's selection; otherwise it starts or
        // pauses the download.
        if (showChooseImg) {
            if (chooseChildList.contains(task)) {//移除
                chooseChildList.remove(task);
                holder.child_choose_img.setImageResource(R.drawable.ic_box_gray);
            } else {//添加
                chooseChildList.add(task);
                // The box is painted right away, then the full refresh below repaints the other
                // rows, including the group's box.
                holder.child_choose_img.setImageResource(R.drawable.ic_box_orange);
            }

            //同时选中和取消选中父课程
            if (iClickAllState != null) {
                // With allNum 5, choosing the fifth task reports select-all on; removing any one
                // reports off.
                if (chooseChildList.size() == allNum) {//全选中
                    iClickAllState.chooseAllState(true);
                } else {//没有全选中
                    iClickAllState.chooseAllState(false);
                }
            }
            // Keeps the group box in step: the group index is added when every task of the group
            // is chosen and removed otherwise.
            if (countChildChooseAll(groupItemIndex)) {//当前全部选中
                if (!chooseFatherList.contains(groupItemIndex+"")) {
                    chooseFatherList.add(groupItemIndex+"");
                }
                notifyDataSetChanged();
            } else {//当前没有全部选中
                if (chooseFatherList.contains(groupItemIndex+"")) {
                    chooseFatherList.remove(groupItemIndex+"");
                }
                notifyDataSetChanged();
            }
        } else {//不显示选中框，逻辑
            /**
             * start / pause
             */
            holder.start();
        }
    }

    /**
     * 判断某课程底下所有子目录是否全部已经选中
     */
    private boolean countChildChooseAll(int groupItemIndex) {
        // Returns true for a group with no tasks, since nothing fails the check.
        boolean had = true;
        List<DownloadTask> childChoose = dataList.get(groupItemIndex).getSubItems();
        // Shortcut: if fewer tasks are chosen overall than the group holds, the group cannot be
        // full; a group of 3 with 2 chosen returns false without scanning.
        if (chooseChildList.size() >= childChoose.size()) {//子目录选中数大于当前父目录子课程，继续判断
            for (DownloadTask bean : childChoose) {
                if (!chooseChildList.contains(bean)) {
                    had = false;
                    break;
                }
            }
        } else {
            had = false;
        }
        return had;
    }

    /**
     * Same effect as assigning the public field; every use checks for null.
     */
    public void setiClickAllState(IClickAllState iClickAllState) {
        this.iClickAllState = iClickAllState;
    }

    @Override
    protected void initGroupItemStatus(List<Boolean> groupItemStatusList) {
        // The base adapter fills the status list first, then this override may change the first
        // entry.
        super.initGroupItemStatus(groupItemStatusList);
        // The flag is set only once, so later rebuilds do not reopen the first group after the
        // user has closed it.
        if (!dataList.isEmpty() && !isReInitialized) {
            isReInitialized = true;
            fatherOpenList.add(dataList.get(0).getGroupItem().getTitle());
            dataList.get(0).getGroupItem().setExpanding(true);
            // Marks the first group as expanded in the base adapter's status list, which must have
            // an entry when dataList is not empty.
            groupItemStatusList.set(0, true);
        }
    }

    /**
     * Holds one task row; setTask must run before bind, refresh through bind or start are used, as
     * onSubItemBindViewHolder does.
     */
    public class SubItemViewHolder extends RecyclerView.ViewHolder {

        private String tag;
        private DownloadTask task;
        private ImageView child_choose_img;
        private ImageView title_img;
        private TextView title_text;
        private TextView teacher_text;
        private TextView progress_text;
        private ZzHorizontalProgressBar progress_bar;
        private ImageView download_img;
        private TextView download_text;
        private LinearLayout itemLayout;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            child_choose_img = (ImageView) itemView.findViewById(R.id.child_choose_img);
            title_img = (ImageView) itemView.findViewById(R.id.title_img);
            title_text = (TextView) itemView.findViewById(R.id.title_text);
            teacher_text = (TextView) itemView.findViewById(R.id.teacher_text);
            progress_text = (TextView) itemView.findViewById(R.id.progress_text);
            progress_bar = (ZzHorizontalProgressBar) itemView.findViewById(R.id.progress_bar);
            download_img = (ImageView) itemView.findViewById(R.id.download_img);
            download_text = (TextView) itemView.findViewById(R.id.download_text);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void bind() {
            Progress progress = task.progress;
            CourseVideoBean courseVideoBean = (CourseVideoBean) progress.extra2;
            // Without a CourseVideoBean the title falls back to the file name, and the image and
            // teacher text are not set.
            if (courseVideoBean != null) {
                if (!TextUtils.isEmpty(courseVideoBean.getVideoImgUrl())) {//加载图片
                    // The 5 dp corner radius is turned into pixels for the current screen density.
                    RoundedCorners transformation = new RoundedCorners(ConvertUtils.dp2px(5));
                    GlideUtil.load(context, courseVideoBean.getVideoImgUrl(), title_img, GlideUtil.optionsM
                            .transform(transformation));
                }
                title_text.setText(courseVideoBean.getVideoTitle());
                teacher_text.setText(String.format("主讲人：%s", courseVideoBean.getVideoTeacher()));
            } else {
                title_text.setText(progress.fileName);
            }
        }

        public void refresh(Progress progress) {
            // Maps the download status to the bar, percent text, icon and label; any other status
            // changes nothing.
            switch (progress.status) {
                case Progress.NONE:
                case Progress.WAITING:
                    progress_bar.setProgress(0);
                    progress_text.setText("0%");
                    download_img.setImageResource(R.drawable.download_icon);
                    download_text.setText(context.getString(R.string.down_waiting));
                    download_text.setTextColor(context.getResources().getColor(R.color.downloadedColor));
                    break;
                case Progress.LOADING:
                    // fraction is taken as 0 to 1 and truncated to a whole percent; 0.456 shows
                    // 45%.
                    progress_bar.setProgress((int) (progress.fraction * 100));
                    progress_text.setText((int) (progress.fraction * 100) + "%");
                    download_img.setImageResource(R.drawable.download_icon);
                    download_text.setText(context.getString(R.string.down_ing));
                    download_text.setTextColor(context.getResources().getColor(R.color.downloadedColor));
                    break;
                case Progress.PAUSE:
                    progress_bar.setProgress((int) (progress.fraction * 100));
                    progress_text.setText((int) (progress.fraction * 100) + "%");
                    download_img.setImageResource(R.drawable.stop_icon);
                    download_text.setText(context.getString(R.string.down_pause));
                    download_text.setTextColor(context.getResources().getColor(R.color.themeColor));
                    break;
                case Progress.ERROR:
                    progress_bar.setProgress(0);
                    progress_text.setText("0%");
                    download_img.setImageResource(R.drawable.stop_icon);
                    download_text.setText(context.getString(R.string.down_error));
                    download_text.setTextColor(context.getResources().getColor(R.color.themeColor));
                    break;
                case Progress.FINISH:
                    // A finished task only gets a full bar and 100%; icon and label stay as they
                    // were.
                    progress_bar.setProgress(100);
                    progress_text.setText("100%");
                    break;
            }
        }

        /**
         * Toggles the download: NONE, PAUSE and ERROR start it, LOADING pauses it, and FINISH and
         * WAITING do nothing.
         */
        public void start() {
            Progress progress = task.progress;
            switch (progress.status) {
                case Progress.NONE:
                    task.start();
                    break;
                case Progress.PAUSE:
                    task.start();
                    break;
                case Progress.LOADING:
                    task.pause();
                    break;
                case Progress.FINISH:
                    break;
                case Progress.ERROR:
                    task.start();
                    break;
            }
            // Repaints from the same Progress object the task holds after the start or pause call.
            refresh(progress);
        }
    }

    /**
     * Bound to one holder; callbacks come from OkDownload for the task it was registered on.
     */
    private class ListDownloadListener extends DownloadListener {

        private SubItemViewHolder holder;

        ListDownloadListener(Object tag, SubItemViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // Reference equality holds only while the holder still carries the tag set at bind, so
            // a recycled holder shown for another task ignores this listener.
            if (tag == holder.getTag()) {
                holder.refresh(progress);
            }
        }

        @Override
        public void onError(Progress progress) {
            // Errors are only printed; the row is repainted through refresh on other callbacks.
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Rebuilds the list from the database, so the finished task's group and counts are
            // recomputed.
            getLoadingList();
            // 发送刷新缓存完成的状态
            LiveDataBus.get().with("refreshCachedCourses"
                    , EventFactory.Event.class)
                    .setValue(EventFactory.create(() -> new EventFactory.SimpleEvent<>(file)));
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }

    /**
     * Lets the screen reflect select-all state and learn when no download is left.
     */
    public interface IClickAllState {
        void chooseAllState(boolean isChoose);//true为全选,false为非全选
        void clickItem(String title);//点击Item事件
        void noLoading();//没有缓存视频
    }
}
