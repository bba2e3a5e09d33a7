/*
 * Shows a paged list of downloadable PDF materials, lets the user select entries and
 * batch-download them through OkDownload, opens a downloaded file in the MuPDF viewer, and deletes
 * finished files. Loading starts in initView, which creates the presenter and asks for page 1;
 * results arrive through getDataBaseSuccess or showMsg. A batch download follows this path:
 * download stores the selection and requests storage permissions, onAllGranted sends the joined
 * URLs and names to the presenter, getLoadUrlSuccess passes the resolved list to downloadData for
 * the network check, and startDownload queues the tasks on an io thread. The fields page, refresh
 * and isLoad are shared by the refresh, load-more and retry paths.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.database;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.annimon.stream.Optional;
import com.artifex.mupdf.viewer.DocumentActivity;
import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.DataBaseAdapter;
import com.ixraria.zhuchengjiaoyu.bean.DataBaseBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.InnerBaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.NetWorkUtil;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.CustomDialog;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DataBaseFragment extends InnerBaseFragment implements DataBaseContract.IDataBaseView,
        View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, DataBaseAdapter.ChooseAllOrDownload,
        OnRetryListener, OnPermissionResultListener {


    private RecyclerView recyclerView;

    private LinearLayout all_choose_layout;     //全选

    private TextView load_choosed_text;         //批量下载

    private TextView choose_all_text;           //全选Or反选

    private ImageView select_img;               //复选框

    private DataBasePresenter dataBasePresenter;        //presenter

    private Dialog dialog;                              //loading

    /**
     * The adapter holds this same list instance, so ViewUtil.loadData changes show up in the rows,
     * and sureDelete indexes into it by adapter position.
     */
    private List<DataBaseBean> dataBaseBeanList = new ArrayList<>(); //列表数据

    private DataBaseAdapter dataBaseAdapter;            //适配器

    /**
     * Holds the batch from the last download() call; onAllGranted removes entries that have an
     * empty URL, and the success toast in startDownload reports its size.
     */
    private List<DataBaseBean> downloadList = new ArrayList<>();      //下载列表

    private BGARefreshLayout refreshLayout;

    /**
     * One-based page number sent to the presenter; refresh and retry reset it to 1, and load-more
     * increments it.
     */
    private int page = 1;

    /**
     * Stays false only for the first request from initView; any pull-down or load-more sets it to
     * true and nothing sets it back.
     */
    private boolean refresh = false;

    /**
     * Holds the value returned by ViewUtil.loadData; while it is false, load-more returns at once
     * without a request.
     */
    private boolean isLoad = true;

    private CustomDialog deleteDialog;                          //删除弹出框

    /**
     * Tinted gray checkbox used as the "not all selected" image; it is created in initData.
     */
    private Drawable drawable;

    private boolean isSelecting;                        //是否处于选择状态

    private RelativeLayout bottomLayout;                //底部隐藏布局

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext())
                .contentView(R.layout.data_base_fragment_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();

        // The loading view stays up until the first result or error replaces it.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // The presenter is created in initView, so a retry that comes before then does nothing.
        if (dataBasePresenter != null) {
            page = 1;
            dataBasePresenter.getDataBase(refresh, page);
        }
    }

    @Override
    protected int titleLayoutId() {
        return 0;
    }

    @Override
    protected String titleString() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
        // The OkDownload thread pool is a shared singleton, so this limit of three parallel
        // downloads applies to every download in the app.
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
        // Falls back to the application context when the fragment has no context.
        drawable = ContextCompat.getDrawable(Optional.ofNullable(getContext()).orElse(MyApp.getApplication()), R.drawable.ic_box_gray);
        // mutate() gives this drawable its own state, so the orange tint does not change other
        // views that use the same resource.
        Optional.ofNullable(drawable)
                .map(Drawable::mutate)
                .map(DrawableCompat::wrap)
                .ifPresent(d -> DrawableCompat.setTint(d, Color.parseColor("#f58f46")));
        select_img.setImageDrawable(drawable);
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(getContext(), true));
        refreshLayout.setDelegate(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
        dataBasePresenter = new DataBasePresenter(this);
        dataBasePresenter.getDataBase(refresh, page);
    }

    @Override
    protected void setListener() {
        super.setListener();
        all_choose_layout.setOnClickListener(this);
        load_choosed_text.setOnClickListener(this);
    }

    @Override
    public Context getcontext() {
        return getContext();
    }

    @Override
    public void showDialog() {
        if (dialog == null)
            dialog = new LoadDialog().loadDialog(getContext(), "加载中");
        dialog.show();
    }

    @Override
    public void hideDialog() {
        Util.closeLoadingDialog(dialog);
    }

    @Override
    public boolean freeOrNot() {
        // "free" decides whether the model queries by category or by subject and which endpoints
        // it uses.
        return getArguments().getBoolean("free", false);
    }

    @Override
    public int getSubjectId() {
        return getArguments().getInt("id", 0);
    }

    @Override
    public void showMsg(String msg) {
        Util.endRefreshOrLoadMore(refreshLayout);
        Util.showMsg(getContext(), msg, statusLayoutManager);
    }

    @Override
    public void getDataBaseSuccess(List<DataBaseBean> dataBaseBeanList) {
        // Merges the page into the shared list, or shows the empty view, and returns whether more
        // pages can be loaded.
        isLoad = ViewUtil.loadData(page, this.dataBaseBeanList, dataBaseBeanList, statusLayoutManager, refreshLayout, dataBaseAdapter, R.drawable.img_no_data_data, "暂无资料", isLoad);
    }

    @Override
    public void getLoadUrlSuccess(List<DataBaseBean> list) {
        // A null or empty resolution result is reported as a download failure.
        if (list == null || list.size() == 0) {
            Util.t(getContext(), "下载失败");
        } else {
            downloadData(list);
        }
    }

    private void downloadData(List<DataBaseBean> list) {
        if (!NetWorkUtil.isNetworkAvailable(getContext())) {
            Util.t(getContext(), "网络异常，请检查网络");
        } else {
            //网络处于WIFI状态直接下载，否则就弹出弹窗提示流量消耗
            if (NetWorkUtil.getNetWorkStatus(getContext()) == 1) {
                startDownload(list);
            } else {
                // The "load" flag in the "setting" preferences lets downloads on mobile data start
                // without the prompt; it defaults to false, which shows the dialog.
                boolean load = getContext().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("load", false);
                if (load) {
                    startDownload(list);
                } else {
                    CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(getActivity());
                    customDialogTipBtn.getTvTitle().setText(getResources().getString(R.string.tip_video_down_wifi));
                    customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                    customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(getActivity(),R.color.c3));
                    customDialogTipBtn.getCancelText().setText("取消");
                    customDialogTipBtn.getSureText().setText("确定");
                    // Only the confirm action starts the download.
                    customDialogTipBtn.setActionLisenter(v ->
                        startDownload(list)
                    );
                    customDialogTipBtn.show();
                }
            }
        }
    }

    private void startDownload(List<DataBaseBean> list) {
        // The task queueing runs on an io thread and the subscriber runs on the main thread;
        // onStart shows the loading dialog, and onCompleted hides it and refreshes the adapter.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                for (DataBaseBean bean : list) {
                    // All stored tasks are restored for each bean. A task with a non-null extra
                    // whose tag equals this title is removed, and its file is deleted if it
                    // exists, so a repeated download replaces the old task.
                    List<DownloadTask> restore = OkDownload.restore(DownloadManager.getInstance().getAll());
                    for (DownloadTask task : restore) {
                        DataBaseBean dbBean = (DataBaseBean) task.progress.extra1;
                        if (dbBean != null) {
                            if (task.progress.tag.equals(bean.getTitle())) {
                                task.remove(new File(task.progress.filePath).exists());
                            }
                        }
                    }
                    String folder = getDownloadPath();
                    String fileName = bean.getTitle() + ".pdf";
                    // Skips a bean whose URL is empty, or whose title would put the file outside
                    // the folder; for example, a title of "../x" resolves to a path above the
                    // folder.
                    if (!TextUtils.isEmpty(bean.getUrl()) && isInsideFolder(folder, fileName)) {
                        GetRequest<File> request = OkGo.get(bean.getUrl());
                        // The tag is the title, the same key used above for matching and in the
                        // model for progress lookup.
                        OkDownload.request(bean.getTitle(), request)
                                .folder(folder)
                                .fileName(fileName)
                                .extra1(bean)
                                .save()
                                .start();
                    }

                }
                subscriber.onCompleted();

            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onCompleted() {
                // The count is the size of downloadList, the batch given to download().
                Util.t(getContext(), downloadList.size() + "个资料任务已添加");
                hideDialog();
                // Reloads the downloading tasks so the rows show progress, then clears the
                // selection.
                dataBaseAdapter.setTaskList(OkDownload.restore(DownloadManager.getInstance().getDownloading()));
                dataBaseAdapter.clearChooseList();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

            }
        });

    }

    /**
     * Canonicalizes both paths and returns true only when the target lies strictly under the base.
     * The separator is appended so that, with base "/a/b", the path "/a/bc.pdf" does not match. An
     * IOException returns false.
     */
    private static boolean isInsideFolder(String folder, String fileName) {
        try {
            File base = new File(folder).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private String getDownloadPath() {
        // The folder is the root path plus "/database/" plus the "title" argument. startDownload,
        // openDataBase and sureDelete all build paths from it, so their file paths agree.
        String path = Util.getRootPath(getContext()) + "/database/" + getArguments().getString("title");
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        return path;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_choose_layout:
                chooseAllOrNot();
                break;
            case R.id.load_choosed_text:
                List<DataBaseBean> chooseList = dataBaseAdapter.getChooseList();
                if (chooseList == null || chooseList.size() == 0) {
                    Util.t(getContext(), "请选择要下载的资料");
                } else {
                    download(chooseList);
                }
                break;
        }
    }

    private void chooseAllOrNot() {
        // The label text itself acts as the select-all state; chooseAll keeps it in step when the
        // adapter changes the selection.
        if (choose_all_text.getText().equals("全选")) {
            dataBaseAdapter.setChooseAll(true);
            choose_all_text.setText("取消");
            select_img.setImageResource(R.drawable.ic_box_orange);
        } else if (choose_all_text.getText().equals("取消")) {
            dataBaseAdapter.setChooseAll(false);
            choose_all_text.setText("全选");
            select_img.setImageDrawable(drawable);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down allows load-more again and restarts from page 1.
        isLoad = true;
        page = 1;
        refresh = true;
        dataBasePresenter.getDataBase(refresh, page);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false ends the load-more without sending a request.
        if (!isLoad)
            return isLoad;
        page++;
        refresh = true;
        dataBasePresenter.getDataBase(refresh, page);
        return isLoad;
    }

    /**
     * 列表适配器设置
     */
    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // The adapter starts with the tasks that are currently downloading, so rows in progress
        // show their state.
        dataBaseAdapter = new DataBaseAdapter(getContext(), dataBaseBeanList, OkDownload.restore(DownloadManager.getInstance().getDownloading()));
        recyclerView.setAdapter(dataBaseAdapter);
        dataBaseAdapter.setChooseAllOrDownload(this);
    }

    @Override
    public void chooseAll(boolean state) {
        if (state) {
            choose_all_text.setText("取消");
            select_img.setImageResource(R.drawable.ic_box_orange);
        } else {
            choose_all_text.setText("全选");
            select_img.setImageDrawable(drawable);
        }
    }

    @Override
    public void download(List<DataBaseBean> download) {
        // The batch is copied because the permission result arrives later through a callback.
        downloadList.clear();
        downloadList.addAll(download);

        new RTPermission.Builder()
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .start(getActivity(),this);
    }

    @Override
    public void onAllGranted(String[] allPermissions) {
        // Builds comma-joined strings in which each item is followed by a comma; for example, two
        // beans give "u1,u2," and "t1,t2,". Beans with an empty URL are dropped from both the
        // strings and downloadList.
        StringBuffer buffer = new StringBuffer();
        StringBuffer name = new StringBuffer();
        Iterator<DataBaseBean> iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            DataBaseBean bean = iterator.next();
            if (TextUtils.isEmpty(bean.getUrl())) {
                iterator.remove();
            } else {
                buffer.append(bean.getUrl() + ",");
                name.append(bean.getTitle() + ",");
            }
        }
        dataBasePresenter.getLoadUrl(buffer.toString(), name.toString());
    }

    @Override
    public void onDeined(String[] dinedPermissions) {
        Util.t2(getContext(),"申请权限失败，无法下载");
    }

    @Override
    public void openDataBase(String title) {
        // Must match the folder and the title + ".pdf" name used in startDownload.
        String path = getDownloadPath() + "/" + title + ".pdf";
        File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent(getContext(), DocumentActivity.class);
            // Opens the file in the MuPDF DocumentActivity through a file Uri, passing the title
            // for display.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.fromFile(new File(path)));
            intent.putExtra("title", title);
            startActivity(intent);
        } else {
            Util.t(getContext(), "该资料不存在，请重新下载！");
        }
    }

    @Override
    public void showDeleteDialog(int position) {
        CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(getActivity());
        customDialogTipBtn.getTvTitle().setText("确认删除该资料？");
        // The labels are swapped: the cancel-side button reads "确认", and its no-listener runs
        // sureDelete.
        customDialogTipBtn.getCancelText().setText("确认");
        customDialogTipBtn.getSureText().setText("取消");
        customDialogTipBtn.setNoLisenter(v ->
                sureDelete(position)
        );
        customDialogTipBtn.show();
    }

    private void sureDelete(int position) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Only finished tasks are searched. The first task whose file path equals the
                // computed path is removed, deleting the file if it exists.
                List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getFinished());
                String path = getDownloadPath() + "/" + dataBaseBeanList.get(position).getTitle() + ".pdf";
                File file = new File(path);
                for (DownloadTask task : taskList) {
                    DataBaseBean dataBaseBean = (DataBaseBean) task.progress.extra1;
                    if (dataBaseBean != null) {
                        if (file.getPath().equals(task.progress.filePath)) {
                            task.remove(file.exists());
                            break;
                        }
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog();
            }

            @Override
            public void onCompleted() {
                hideDialog();
                try {
                    // Resets the row's progress and reloads the finished tasks; any exception,
                    // such as a position that is no longer in the list after a reload, is
                    // swallowed.
                    dataBaseBeanList.get(position).setProgress(0);
                    dataBaseAdapter.setTaskList(OkDownload.restore(DownloadManager.getInstance().getFinished()));
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

            }
        });
    }


    /**
     * 控件绑定
     */
    private void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        all_choose_layout = (LinearLayout) findViewById(R.id.all_choose_layout);
        load_choosed_text = (TextView) findViewById(R.id.load_choosed_text);
        choose_all_text = (TextView) findViewById(R.id.choose_all_text);
        select_img = (ImageView) findViewById(R.id.select_img);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Unregisters the listener kept under each task's tag so tasks stop updating this view
            // after it stops; any failure is ignored.
            Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
            for (DownloadTask task : taskMap.values()) {
                task.unRegister(task.progress.tag);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 是否处于选择状态
     */
    public boolean isSelecting() {
        return isSelecting;
    }

    /**
     * Entering selection mode shows the bottom bar and the checkboxes. Leaving it hides them,
     * clears the selection and resets the select-all label. bottomLayout must already be bound by
     * findView.
     */
    public void setSelecting(boolean selecting) {
        isSelecting = selecting;
        if (selecting) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (dataBaseAdapter != null)
                dataBaseAdapter.showOrHideChooseImg(true);
        } else {
            bottomLayout.setVisibility(View.GONE);
            if (dataBaseAdapter != null) {
                dataBaseAdapter.showOrHideChooseImg(false);
                dataBaseAdapter.clearChooseList();
                dataBaseAdapter.notifyDataSetChanged();
                chooseAll(false);
            }
        }
    }
}
