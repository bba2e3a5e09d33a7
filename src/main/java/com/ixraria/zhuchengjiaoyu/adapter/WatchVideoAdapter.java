/*
 * Lists online course videos with their watch state and a download control driven by OkDownload
 * tasks. onBindViewHolder fills each MyView row and picks a watch state from the bean and the
 * selected id. It also attaches any download task for the same video and the current user,
 * registering a ListDownloadListener that updates the bean's progress and refreshes the row while
 * the row still shows that bean. A tap on the row goes to the IClickItem callback. A tap on the
 * download area starts, pauses or restarts the task. The selected id and the task list are shared
 * by all rows, and their setters redraw the list.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WatchVideoAdapter extends RecyclerView.Adapter {
    private List<CourseVideoBean> list;
    /**
     * Scanned on every bind for tasks whose extra2 bean has the row's video id and the current
     * user.
     */
    private List<DownloadTask> taskList = new ArrayList<>();

    private Context context;
    /**
     * Every use checks this for null, so clicks that would reach the callback do nothing until
     * setiClickItem is called.
     */
    public IClickItem iClickItem;

    public WatchVideoAdapter(Context context, List<CourseVideoBean> list, List<DownloadTask> taskList) {
        this.context = context;
        this.list = list;
        this.taskList = taskList;
    }

    public void setTaskList(List<DownloadTask> taskList) {
        this.taskList = taskList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyView(LayoutInflater.from(context).inflate(R.layout.item_wacth_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyView myView = (MyView) holder;
        CourseVideoBean b = list.get(position);
        myView.setBean(b);
        int progress = b.getProgress();
        // Only the end values 100 and 0 set the download label here. A matching task found below
        // overrides it with the live status.
        if (progress == 100) {
            myView.setDownloadText(R.drawable.itemdownloaded_icon, "#ed9b38", context.getString(R.string.down_ed));
        } else if (progress == 0) {
            myView.setDownloadText(R.drawable.itembank_download_icon, "#999999", context.getString(R.string.down));
        }
        myView.setPro(progress);
        myView.title_text.setText(b.getVideoTitle());
        myView.teacher_text.setText("主讲人：" + b.getVideoTeacher());

        // id is the video chosen through setPosition. The selected video uses a positive isPlaying
        // value as its state. Otherwise a media status of 0 gives state 0 and any other status
        // gives 1, and the selected video is then forced to 2. Example: with id 7, bean 7 having
        // isPlaying 0 and media status 1 ends at state 2.
        if (b.getIsPlaying() > 0 && id == b.getId()) {
            setItemState(b.getIsPlaying(), myView);
        } else {
            if (b.getMedia_status() == 0) {
                setItemState(b.getMedia_status(), myView);
            } else {
                setItemState(1, myView);
            }
            if (id == b.getId()) {
                setItemState(2, myView);
            }
        }

        // Clearing the task first stops a reused holder from controlling the previous row's
        // download when no task matches this row.
        myView.setTask(null);
        for (DownloadTask task : taskList) {
            CourseVideoBean taskBean = (CourseVideoBean) task.progress.extra2;
            // A task matches only when its extra2 bean has this video's id and the user id
            // returned by Util.getUserId, so downloads saved under another account are not
            // attached.
            if (taskBean != null && taskBean.getId() == b.getId() && taskBean.getUserId().equals(Util.getUserId(context))) {
                // The listener's tag is the download URL, which onProgress compares against the
                // bean's URL.
                task.register(new ListDownloadListener(b.getDownloadUrl(), myView, b));
                myView.setTask(task);
                // The plain download label set here is replaced straight away by refresh, using
                // the task's current status.
                myView.setDownloadText(R.drawable.itembank_download_icon, "#999999", context.getString(R.string.down));
                myView.refresh(task.progress);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public int getId() {
        return id;
    }

    /**
     * Holds a video id, not a list index. It is 0 until setPosition stores one, and setPosition
     * redraws every row.
     */
    private int id = 0;

    public void setPosition(int id) {
        this.id = id;
        notifyDataSetChanged();
    }

    public int getPositionById(int id) {
        // Returns -1 when no video has the id, so callers must check before using the result as a
        // position.
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private class MyView extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * pro and bean are copied from the bound bean in onBindViewHolder. They drive startOrPause
         * when no task is attached.
         */
        private int pro;
        private CourseVideoBean bean;
        private ImageView title_img, download_img;
        private TextView title_text, teacher_text, download_text;
        private LinearLayout download_layout, item_layout;
        private DownloadTask task;

        public void setTask(DownloadTask task) {
            this.task = task;
        }

        public MyView(View itemView) {
            super(itemView);
            title_img = (ImageView) itemView.findViewById(R.id.title_img);
            title_text = (TextView) itemView.findViewById(R.id.title_text);
            teacher_text = (TextView) itemView.findViewById(R.id.teacher_text);
            download_layout = (LinearLayout) itemView.findViewById(R.id.download_layout);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            download_img = (ImageView) itemView.findViewById(R.id.download_img);
            download_text = (TextView) itemView.findViewById(R.id.download_text);

            download_layout.setOnClickListener(this);
            item_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.download_layout:
                    // Any exception from starting or pausing is reported through Util.t with the
                    // download-failure string instead of leaving the click handler.
                    try {
                        startOrPause();
                    } catch (Exception e) {
                        Util.t(context, context.getString(R.string.down_fail));
                    }
                    break;

                case R.id.item_layout:
                    if (iClickItem != null) {
                        // The false flag marks a plain row tap; the download-area paths pass true.
                        // getLayoutPosition gives the row's current place in the list.
                        iClickItem.clickItem(list.get(getLayoutPosition()), false, getLayoutPosition());
                    }
                    break;
            }
        }

        public void refresh(Progress progress) {
            switch (progress.status) {
                // NONE and WAITING share the waiting label. Any status not listed leaves the label
                // unchanged.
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

        public void setBean(CourseVideoBean bean) {
            this.bean = bean;
        }

        public void setPro(int pro) {
            this.pro = pro;
        }

        public void setDownloadText(int img, String c, String text) {
            download_img.setImageResource(img);
            download_text.setTextColor(Color.parseColor(c));
            download_text.setText(text);
        }

        public void startOrPause() {
            // With a task attached: NONE, PAUSE or ERROR start it, LOADING pauses it, and FINISH
            // asks before downloading again. refresh then redraws from the same Progress object.
            if (task != null) {
                Progress progress = task.progress;
                switch (progress.status) {
                    case Progress.NONE:
                    case Progress.PAUSE:
                    case Progress.ERROR:
                        task.start();
                        break;
                    case Progress.LOADING:
                        task.pause();
                        break;
                    case Progress.FINISH:
                        showRestartDialog(bean);
                        break;
                }
                refresh(progress);
            } else {
                // Without a task, a video at 0 percent asks the callback to download it and one at
                // 100 offers a restart. Values in between do nothing.
                if (pro == 0) {
                    if (iClickItem != null) {
                        iClickItem.clickItem(list.get(getLayoutPosition()), true, getLayoutPosition());
                    }
                } else if (pro == 100) {
                    showRestartDialog(bean);
                }

            }
        }

        private void showRestartDialog(CourseVideoBean bean) {
            // The positive button is labelled cancel and does nothing; the negative button carries
            // the restart.
            new AlertDialog.Builder(context).setMessage("该视频已下载，是否重新下载？").setPositiveButton("取消", null).setNegativeButton("重新下载", (dialog, which) -> {
                // Restores the finished downloads from OkGo's database and removes the first one
                // whose tag equals this video's URL, deleting its file too. It then asks the
                // callback to download the video again.
                List<DownloadTask> downloadList = OkDownload.restore(DownloadManager.getInstance().getFinished());
                for (DownloadTask task : downloadList) {
                    CourseVideoBean taskBean = (CourseVideoBean) task.progress.extra2;
                    if (taskBean != null && bean.getDownloadUrl().equals(task.progress.tag)) {
                        task.remove(true);
                        break;
                    }
                }
                if (iClickItem != null) {
                    iClickItem.clickItem(list.get(getLayoutPosition()), true, getLayoutPosition());
                }
            }).show();
        }
    }

    public void setItemState(int state, MyView myView) {
        // Applies the same state mapping as WatchLocalVideoAdapter, but directly to this adapter's
        // holder views.
        int colorId = 0;
        if (state == 0) {//未观看 没有暂停按钮
            colorId = R.color.itemTextColor;
        } else if (state == 1) {//已观看
            colorId = R.color.color999;
        } else {//上次播放
            colorId = R.color.cf48a3f;
        }
        myView.title_text.setTextColor(context.getResources().getColor(colorId));
        myView.teacher_text.setTextColor(context.getResources().getColor(colorId));
        switch (state) {
            case 0://未播放
                myView.title_img.setImageResource(R.drawable.ic_video_play_no);
                break;
            case 1://已播放
                myView.title_img.setImageResource(R.drawable.ic_video_played);
                break;
            case 2://上次播放
                myView.title_img.setImageResource(R.drawable.ic_pause);
                break;
            case 3://暂停
                myView.title_img.setImageResource(R.drawable.ic_pause);
                break;
            case 4://播放中
                myView.title_img.setImageResource(R.drawable.ic_playing);
                break;
        }
    }

    public void setiClickItem(IClickItem iClickItem) {
        this.iClickItem = iClickItem;
    }


    public interface IClickItem {
        /**
         * downOrPlay is true for requests from the download area or the restart dialog and false
         * for a plain row tap. pos is the holder's layout position.
         */
        void clickItem(CourseVideoBean bean, boolean downOrPlay, int pos);
    }

    private class ListDownloadListener extends DownloadListener {
        private MyView myView;
        private CourseVideoBean bean;

        /**
         * onBindViewHolder passes the bean's download URL as the tag, and the bean and holder are
         * kept so updates can be matched to the row.
         */
        public ListDownloadListener(Object tag, MyView myView, CourseVideoBean bean) {
            super(tag);
            this.myView = myView;
            this.bean = bean;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            if (tag == bean.getDownloadUrl()) {
                // The fraction is scaled to a whole percent, so 0.437 gives 43 because the cast
                // truncates. The value is stored on the bean so a later bind shows it too.
                int p = (int) (progress.fraction * 100);
                bean.setProgress(p);
                // The holder may since have been rebound to a different video, so it is refreshed
                // only while it still holds this bean.
                if (myView.bean == bean) {
                    myView.refresh(progress);
                }
            }
        }

        @Override
        public void onError(Progress progress) {

        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Finishing updates only the label. The bean's progress keeps the last value
            // onProgress wrote.
            if (myView.bean == bean) {
                myView.refresh(progress);
            }
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }
}
