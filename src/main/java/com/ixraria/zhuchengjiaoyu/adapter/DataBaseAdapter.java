/*
 * Lists downloadable files with their size, download state and an optional selection box, and
 * links each row to any download task with the same title. Binding first paints the progress
 * widget from the bean's stored percentage. For a matching task it then registers a listener that
 * updates the bean and the row as progress arrives. A selection mode, switched by
 * showOrHideChooseImg, lets clicks add or remove unfinished items in chooseList; outside it, a
 * click on a finished item asks the host to open it. Starting downloads, the delete dialog and
 * opening are all passed to the ChooseAllOrDownload callback.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.DataBaseBean;
import com.ixraria.zhuchengjiaoyu.view.DownloadProgress;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库适配器
 */
public class DataBaseAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DataBaseBean> list;
    private List<DownloadTask> taskList = new ArrayList<>();
    /**
     * Beans picked in selection mode. Membership is checked with contains and remove, so bean
     * equality decides whether an item counts as chosen.
     */
    private List<DataBaseBean> chooseList = new ArrayList<>();
    public ChooseAllOrDownload chooseAllOrDownload;
    /**
     * When true, every row shows its box and item clicks toggle selection instead of opening a
     * file.
     */
    private boolean show = false;

    public DataBaseAdapter(Context context, List<DataBaseBean> list, List<DownloadTask> taskList) {
        this.context = context;
        this.list = list;
        this.taskList = taskList;
    }

    /**
     * Replacing the tasks redraws every row so each one can pick up the listener for its matching
     * task.
     */
    public void setTaskList(List<DownloadTask> taskList) {
        this.taskList = taskList;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyView(LayoutInflater.from(context).inflate(R.layout.data_base_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyView myView = (MyView) holder;
        final DataBaseBean bean = list.get(position);
        myView.title_text.setText(bean.getTitle());
        // The title is stored as the row's tag; a download listener compares its own tag with it
        // to tell whether this holder still shows the same item after reuse.
        myView.itemView.setTag(bean.getTitle());
        myView.size_text.setText(formetFileSize(bean.getSize()));

        // 0 shows the not-started label, 100 the finished state, and any other value a running bar
        // at that percent. A matching task found below repaints over this.
        int progress = bean.getProgress();
        if (progress == 0) {
            myView.download_progress.notStartOrWaiting("下载");
        } else if (progress == 100) {
            myView.download_progress.finish();
        } else {
            myView.download_progress.start(progress);
        }

        if (show) {
            myView.select_img.setVisibility(View.VISIBLE);
        } else {
            myView.select_img.setVisibility(View.GONE);
        }

        // The box image is set on every bind, even when hidden, so a reused holder never keeps
        // another row's selected look.
        if (chooseList.contains(bean)) {
            myView.select_img.setImageResource(R.drawable.ic_box_orange);

        } else {
            myView.select_img.setImageResource(R.drawable.ic_box_gray);
        }

        //处理第一条数据的分割线
        if (position == 0) {
            myView.itemDivider.setVisibility(View.GONE);
        } else {
            myView.itemDivider.setVisibility(View.VISIBLE);
        }

        // All tasks are scanned. A task whose extra1 bean has this row's title gets a listener
        // tagged with that title, and the row is repainted from the task's current progress. Tasks
        // without an extra1 bean are skipped.
        for (DownloadTask task : taskList) {
            DataBaseBean taskBean = (DataBaseBean) task.progress.extra1;
            if (taskBean != null) {
                if (taskBean.getTitle().equals(bean.getTitle())) {
                    task.register(new ListDownloadListener(bean.getTitle(), myView, bean));
                    myView.refresh(task.progress);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A finished item (100) opens the host's delete dialog for this position; any other state
     * hands the bean to the host to download.
     */
    private void clickDownloadBtn(int position) {
        DataBaseBean bean = list.get(position);
        if (bean.getProgress() == 100) {
            chooseAllOrDownload.showDeleteDialog(position);
        } else {
            //开始下载
            addDownloadtask(bean);
        }

    }

    private void showRestartDownloadDialog(final DataBaseBean bean) {
    }

    /**
     * The bean is wrapped in a one-element list because the callback takes a batch. With no
     * callback set, nothing happens.
     */
    private void addDownloadtask(DataBaseBean bean) {
        List<DataBaseBean> list = new ArrayList<>();
        list.add(bean);
        if (chooseAllOrDownload != null) {
            chooseAllOrDownload.download(list);
        }
    }

    /**
     * Mirrors a task's progress into its bean and, while the holder still shows that title, into
     * the row.
     */
    private class ListDownloadListener extends DownloadListener {
        private MyView myView;
        private DataBaseBean bean;

        public ListDownloadListener(Object tag, MyView viewHolder, DataBaseBean bean) {
            super(tag);
            this.myView = viewHolder;
            this.bean = bean;
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            if (tag == bean.getTitle()) {
                // fraction runs from 0 to 1, so 0.456 is stored as 45 after the int cast
                // truncates.
                bean.setProgress((int) (progress.fraction * 100));
                // The bean is always updated, but the view is repainted only if the holder's tag
                // still matches, because the holder may have been rebound to another file.
                if (tag == myView.itemView.getTag()) {
                    myView.refresh(progress);
                }
            }
        }

        @Override
        public void onError(Progress progress) {
        }

        @Override
        public void onFinish(File file, Progress progress) {
            if (tag == bean.getTitle()) {
                bean.setProgress((int) (progress.fraction * 100));
                if (tag == myView.itemView.getTag()) {
                    myView.refresh(progress);
                }
            }
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }

    private class MyView extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView title_text, size_text;
        private LinearLayout item_layout;
        private ImageView select_img;
        private DownloadProgress download_progress;
        private View itemDivider;

        public MyView(View itemView) {
            super(itemView);
            title_text = (TextView) itemView.findViewById(R.id.title_text);
            size_text = (TextView) itemView.findViewById(R.id.size_text);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            select_img = (ImageView) itemView.findViewById(R.id.select_img);
            download_progress = (DownloadProgress) itemView.findViewById(R.id.download_progress);
            // One handler serves the row, the title and the progress widget; onClick separates
            // them by view id.
            item_layout.setOnClickListener(this);
            download_progress.setOnClickListener(this);
            title_text.setOnClickListener(this);
            title_text.setOnLongClickListener(this);
            itemDivider = itemView.findViewById(R.id.item_divider);
        }

        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.item_layout:
                case R.id.title_text:

                    return true;
            }
            return false;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_layout:
                case R.id.title_text:
                    // getLayoutPosition is read at click time, so the position matches the current
                    // layout rather than the one from the last bind.
                    clickItem(select_img, getLayoutPosition(), list.get(getLayoutPosition()).getProgress());
                    break;
                case R.id.download_progress:
                    clickDownloadBtn(getLayoutPosition());
                    break;
            }
        }

        /**
         * Maps each task status to a widget state: none and waiting show a waiting label, loading
         * shows a percent bar, pause and error show a resume or error label, and finish shows the
         * finished state.
         */
        public void refresh(Progress progress) {
            switch (progress.status) {
                case Progress.NONE:
                case Progress.WAITING:
                    download_progress.notStartOrWaiting("等待");
                    break;
                case Progress.LOADING:
                    download_progress.start((int) (progress.fraction * 100));
                    break;
                case Progress.PAUSE:
                    download_progress.pauseOrError("继续");
                    break;
                case Progress.ERROR:
                    download_progress.pauseOrError("出错");
                    break;
                case Progress.FINISH:
                    download_progress.finish();
                    break;
            }

        }
    }

    /**
     * In selection mode, clicks on finished items (100) do nothing. Other items toggle in
     * chooseList and their box image is swapped directly, without a redraw. The host is then told
     * whether the selection is as large as the whole list. Outside selection mode, only a finished
     * item is passed to the host to open, by its title.
     */
    private void clickItem(ImageView select_img, int position, int progress) {
        if (show) {
            if (list.get(position).getProgress() != 100) {
                if (chooseList.contains(list.get(position))) {
                    select_img.setImageResource(R.drawable.ic_box_gray);
                    chooseList.remove(list.get(position));
                } else {
                    select_img.setImageResource(R.drawable.ic_box_orange);
                    chooseList.add(list.get(position));
                }
                if (chooseAllOrDownload != null) {
                    chooseAllOrDownload.chooseAll(chooseList.size() == list.size());
                }
            }
        } else {
            if (progress == 100 && chooseAllOrDownload != null) {
                chooseAllOrDownload.openDataBase(list.get(position).getTitle());
            }
        }

    }

    public void setChooseAllOrDownload(ChooseAllOrDownload onChooseAllOrDownload) {
        this.chooseAllOrDownload = onChooseAllOrDownload;
    }

    public interface ChooseAllOrDownload {
        void chooseAll(boolean isAll);

        void download(List<DataBaseBean> list);

        void openDataBase(String dataBasePath);

        void showDeleteDialog(int position);
    }

    //全选
    public void setChooseAll(boolean isAll) {
        // Clearing first means that turning "all" off empties the selection. Turning it on adds
        // only unfinished beans, and then every box is redrawn.
        chooseList.clear();
        //全选
        if (isAll) {
            for (DataBaseBean bean : list) {
                if (bean.getProgress() != 100) {
                    chooseList.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setChooseAll, this does not redraw, so the boxes keep their look until the rows are
     * bound again.
     */
    public void clearChooseList() {
        chooseList.clear();
    }

    /**
     * Returns the adapter's own list, so the caller sees later changes and any change the caller
     * makes affects the adapter.
     */
    public List<DataBaseBean> getChooseList() {
        return chooseList;
    }

    public void showOrHideChooseImg(boolean ishow) {
        show = ishow;
        notifyDataSetChanged();
    }

    /**
     * Picks the unit from thresholds in powers of 1024 and formats the size with two decimals. For
     * example, 1536 bytes is below 1048576, and 1536/1024 = 1.5 gives "1.50K"; 500 bytes gives
     * "500.00B".
     */
    public String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
         String fileSizeString="";;
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }
}
