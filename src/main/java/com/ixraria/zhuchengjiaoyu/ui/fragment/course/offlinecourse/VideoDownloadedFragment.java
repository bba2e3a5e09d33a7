/*
 * Lists downloaded course videos from the video folder under the app root path, grouped by course
 * folder, and lets the user play or bulk-delete them. getFileList sets the folder path in onStart
 * on the calling thread, scans the folder on an io thread in startScanFile, and hands the built
 * list to scanFileComplet on the main thread, which sorts it and fills the adapter. A scan runs on
 * first view, on retry, on pull-to-refresh, on the refreshCachedCourses bus event, on return from
 * the player and after a deletion. The host activity switches delete mode through
 * deleteDownloaded, and the adapter reports select-all state back through chooseAllState.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.course.offlinecourse;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.annimon.stream.Optional;
import com.blankj.utilcode.util.FileUtils;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.CodeUtils;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.OfflineCourseLoadedAdapter;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.livedata.EventFactory;
import com.ixraria.zhuchengjiaoyu.livedata.LiveDataBus;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.course.offlinecourse.OffLineCourseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.watchlocalvideo.WatchLocalVideoActivity;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.videoplayer.NiceUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoDownloadedFragment extends BaseFragment implements OnRetryListener,
        OffLineCourseActivity.IDeleteDownloaded, View.OnClickListener, OfflineCourseLoadedAdapter.IClickAllState,
        BGARefreshLayout.BGARefreshLayoutDelegate{
    private RecyclerView content_rv;
    private Dialog loadDialog;
    private BGARefreshLayout refreshLayout;
    private RelativeLayout bottom_layout;
    private LinearLayout all_choose_layout;
    private ImageView select_img;
    private TextView choose_all_text;
    private TextView load_choosed_text;
    private OfflineCourseLoadedAdapter courseAdapter;
    /**
     * True while the host activity has delete mode switched on; set only by deleteDownloaded.
     */
    public boolean bottomShow = false;
    /**
     * Unchecked-box image, tinted once in initData and reused whenever the select-all label is
     * reset.
     */
    private Drawable drawable;
    /**
     * Replaced by the scan on an io thread with a fully built list, which the main thread then
     * reads in scanFileComplet.
     */
    List<DataTree<CourseVideoBean, CourseVideoBean>> downloadedList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Absolute path of the video folder; empty until DirectoryExists fills it in the onStart of
     * each scan.
     */
    private String filePath = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is bound to this fragment's lifecycle, so a refreshCachedCourses event
        // posted elsewhere rescans only while the fragment is active and stops after it is
        // destroyed.
        LiveDataBus.get().with("refreshCachedCourses", EventFactory.SimpleEvent.class).observe(this,
                simpleEvent -> {
                    getFileList();
                });
    }

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext())
                .contentView(R.layout.offline_course_fragment_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .onRetryListener(this)
                .build();
        // The loading view stays up until the first scan finishes and scanFileComplet switches to
        // the content or empty view.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        getFileList();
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
        initRefresh();
        // Falls back to the application context when the fragment has no context, so the drawable
        // can still be loaded.
        drawable = ContextCompat.getDrawable(Optional.ofNullable(getContext()).orElse(MyApp.getApplication()), R.drawable.ic_box_gray);
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource; a null drawable is skipped.
        Optional.ofNullable(drawable).map(Drawable::mutate).map(DrawableCompat::wrap).ifPresent(it -> DrawableCompat.setTint(it, Color.parseColor("#f58f46")));
        select_img.setImageDrawable(drawable);
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
        getFileList();
        // The cast requires the host to be OffLineCourseActivity; the activity then calls
        // deleteDownloaded when delete mode changes.
        OffLineCourseActivity activity = (OffLineCourseActivity) getActivity();
        activity.setiDeleteDownloaded(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        all_choose_layout.setOnClickListener(this);
        load_choosed_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_choose_layout:
                // The label text itself holds the select-all state: "全选" means nothing is fully
                // selected yet, so a click selects all and switches the label to "取消".
                if (choose_all_text.getText().toString().equals("全选")) {
                    setAllChoose(R.drawable.ic_box_orange, "取消");
                    courseAdapter.setChooseAll(true);
                } else {
                    setAllChoose(drawable, "全选");
                    courseAdapter.setChooseAll(false);
                }
                break;
            case R.id.load_choosed_text:
                // An empty selection only shows a hint and starts no background work.
                if (courseAdapter.getChooseUrlList().isEmpty()) {
                    Util.t(getContext(), "请勾选需要删除的视频");
                } else {
                    deleteChoose();
                }
                break;
            default:
                break;
        }
    }

    private void setAllChoose(@DrawableRes int id, String text) {
        select_img.setImageResource(id);
        choose_all_text.setText(text);
    }

    private void setAllChoose(Drawable drawable, String text) {
        select_img.setImageDrawable(drawable);
        choose_all_text.setText(text);
    }

    /**
     * Deletes each selected file on an io thread, shows the "删除中" dialog while it runs, then
     * clears the selection and rescans on the main thread.
     */
    private void deleteChoose() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Only finished tasks are restored, so the matching below never touches a download
                // that is still in progress.
                List<DownloadTask> taskList = OkDownload.restore(DownloadManager.getInstance().getFinished());
                for (String videoUrl : courseAdapter.getChooseUrlList()) {
                    File file = new File(videoUrl);
                    // Paths that no longer exist, or that point to a directory, are skipped
                    // silently.
                    if (file.exists() && file.isFile()) {
                        for (DownloadTask downloadTask : taskList) {
                            CourseVideoBean bean = (CourseVideoBean) downloadTask.progress.extra2;
                            // The first finished task whose file path equals the selected path,
                            // and which carries a course bean, is removed with remove(true), so
                            // the download record goes away along with its file.
                            if (bean != null && videoUrl.equals(downloadTask.progress.filePath)) {
                                downloadTask.remove(true);
                                break;
                            }
                        }
                        try {
                            // Removes the file directly as well, which covers files that no
                            // finished task points to.
                            file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // onNext is never emitted; completion alone drives the UI update.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        Util.closeLoadingDialog(loadDialog);
                        // The selection is cleared before the rescan, so the new list starts with
                        // nothing checked.
                        courseAdapter.clearChooseList();
                        getFileList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava 1 an exception thrown inside call above is routed here, so the
                        // dialog is closed and a failure hint is shown.
                        Util.closeLoadingDialog(loadDialog);
                        Util.t(getContext(), "删除课程失败");
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    private void showLoadingDialog() {
        // The dialog is built once and reused for later deletions.
        if (loadDialog == null) {
            LoadDialog dialog = new LoadDialog();
            loadDialog = dialog.loadDialog(getContext(), "删除中");
        }
        loadDialog.show();
    }

    @Override
    public void deleteDownloaded(boolean isDelete) {
        // Entering delete mode always resets the selection to none and the label to "全选"; leaving
        // it only hides the bottom bar, and the adapter shows or hides its check boxes to match.
        if (isDelete) {
            bottom_layout.setVisibility(View.VISIBLE);
            setAllChoose(drawable, "全选");
            courseAdapter.setChooseAll(false);
        } else {
            bottom_layout.setVisibility(View.GONE);
        }
        bottomShow = isDelete;
        courseAdapter.setShowChooseImg(isDelete);
    }

    /**
     * Each call starts an independent scan; the synchronized startScanFile makes overlapping scans
     * run one after another.
     */
    private void getFileList() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                startScanFile(subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs synchronously on the subscribing thread before the work is
                        // scheduled onto io, so filePath is always set before startScanFile reads
                        // it.
                        DirectoryExists();
                    }

                    @Override
                    public void onCompleted() {
                        scanFileComplet();
                    }

                    @Override
                    public void onError(Throwable e) {
                        statusLayoutManager.showError(0, "获取已缓存课程出错");
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    /**
     * Builds a fresh list of course folders with their playable videos and publishes it to
     * downloadedList in a single assignment before completing.
     */
    private synchronized void startScanFile(Subscriber<? super String> subscriber) {
        List<DataTree<CourseVideoBean, CourseVideoBean>> scannedList = Collections.synchronizedList(new ArrayList<>());
        File home = new File(filePath);
        if (home.exists() && home.isDirectory()) {
            File[] filesB = home.listFiles();
            if (filesB != null) {
                // Move the contents of folders without a "sign" suffix into "<name>sign<userId>" folders
                for (File fi : filesB) {
                    if (fi.isDirectory()) {
                        File[] childArray = fi.listFiles();
                        // A folder whose name lacks "sign" gets a sibling folder named name +
                        // "sign" + current user id, and each of its children is moved there, for
                        // example "Math" with user 12 becomes "Math" + "sign12".
                        if (!fi.getName().contains("sign")) {
                            FileUtils.createOrExistsDir(filePath + "/" + fi.getName() + "sign" + Util.getUserId(getContext()));
                            for (File sonFi : childArray) {
                                FileUtils.move(sonFi.getAbsolutePath(), filePath + "/" + fi.getName() + "sign" + Util.getUserId(getContext()) + "/" + sonFi.getName());
                            }
                        }
                    }
                }
                // The folder is listed again after the moves above, so the newly created user
                // folders are included.
                File files[] = home.listFiles();
                for (File f : files) {
                    if (f.isDirectory()) {
                        File[] childArray = f.listFiles();
                        String subItemTag = f.getName();
                        String currentTag = Util.getUserId(getContext()) + "";
                        if (!f.getName().contains("sign")) {
                            boolean reuslt = FileUtils.createOrExistsDir(filePath + "/" + f.getName() + "sign" + Util.getUserId(getContext()));
                            if (reuslt) {
                                for (File sonFi : childArray) {
                                    FileUtils.move(sonFi.getAbsolutePath(), filePath + "/" + f.getName() + "sign" + Util.getUserId(getContext()) + "/" + sonFi.getName());
                                }
                            }
                        } else {
                            // Folders tagged for a different user are skipped, so each user only
                            // sees their own downloads.
                            if (!f.getName().contains("sign" + Util.getUserId(getContext()) + ""))
                                continue;
                            if (childArray == null || childArray.length == 0) {
                                continue;
                            }
                            CourseVideoBean fatheBean = new CourseVideoBean();
                            // The course title is the folder name with "sign" plus the user id
                            // removed, so "Mathsign12" shows as "Math".
                            fatheBean.setVideoTitle(subItemTag.replace("sign" + Util.getUserId(getContext()), ""));
                            List<CourseVideoBean> childList = new ArrayList<>();
                            // Downloads still in progress are restored once per course folder; any
                            // file one of them is writing is left out, so partial videos never
                            // appear here.
                            List<DownloadTask> downloadingTaskList = OkDownload.restore(DownloadManager.getInstance().getDownloading());
                            CourseVideoBean courseVideoBean= new CourseVideoBean();
                            for (File fileC : childArray) {
                                // Only files ending in .zc count as videos; other files in the
                                // folder are ignored.
                                if (fileC.isFile() && fileC.getName().endsWith(".zc")) {
                                    boolean isLoading = false;
                                    if (downloadingTaskList != null && downloadingTaskList.size() != 0) {
                                        outerTag:
                                        for (DownloadTask downloadTask : downloadingTaskList) {
                                            if (fileC.getPath().equals(downloadTask.progress.filePath)) {
                                                isLoading = true;
                                                break outerTag;
                                            }
                                        }
                                    }
                                    if (!isLoading) {
                                        CourseVideoBean bean = new CourseVideoBean();
                                        // The name is split on ".zc": "A.zcB.zc" gives ["A", "B"],
                                        // so the title is A and the teacher line reads "主讲人：B";
                                        // "Lesson.zc" gives ["Lesson"], so the title is the whole
                                        // file name and the teacher line shows the watched
                                        // percentage.
                                        String explodeName[] = fileC.getName().split(".zc");
                                        bean.setVideoTitle(explodeName.length > 1 ? explodeName[0] : fileC.getName());
                                        bean.setVideoUrl(fileC.toString());
                                        // The saved play position is looked up under a local http
                                        // URL built from the string resource k4 and the file name
                                        // converted to unicode text.
                                        long playPosition = NiceUtil.getSavedPlayPosition(getContext(), "http://" + "127.0.0.1:" + getResources().getString(R.string.k4) + "/" + CodeUtils.string2Unicode(fileC.getName()));
                                        long duration = NiceUtil.getVideoDuration(getContext(), bean.getVideoTitle());
                                        bean.setFatherName(courseVideoBean.getVideoTeacher());
                                        bean.setVideoTeacher(explodeName.length > 1 ? "主讲人：" + explodeName[1]
                                                : "已观看至" + (duration == 0 ? 0 : (long) Math.ceil(playPosition * 100.00d / duration)) + "%");
                                        // Progress is the play position as a percentage of the
                                        // duration, rounded up: position 45000 and duration 60000
                                        // give 45000 * 100 / 60000 = 75; a zero duration gives 0
                                        // instead of dividing by zero.
                                        bean.setProgress(duration == 0 ? 0 : (int) Math.ceil(playPosition * 100.00d / duration));
                                        // The cover image is keyed by the folder name with the
                                        // first "sign" and any digits after it removed.
                                        bean.setVideoImgUrl(NiceUtil.getVideoImgUrl(getContext(), f.getName().replaceFirst("sign\\d*", "")));
                                        childList.add(bean);
                                    }
                                }
                            }
                            // A folder with no playable videos, such as one holding only downloads
                            // in progress, is left out.
                            if (childList.size() != 0) {
                                scannedList.add(new DataTree<>(fatheBean, childList));
                            }
                        }
                    }
                }
            }

        }
        // A missing or unreadable home directory completes with an empty list.
        downloadedList = scannedList;
        subscriber.onCompleted();
    }
    /**
     * Runs on the main thread after a scan and shows either the empty view or the list;
     * endRefreshing is called in both cases so the pull-to-refresh header always closes.
     */
    private void scanFileComplet() {
        if (downloadedList.size() == 0) {
            statusLayoutManager.showEmptyData(R.drawable.img_no_data_box, "暂无缓存视频");
        } else {
            int allNum = 0;
            for (int i = 0;i<downloadedList.size();i++) {
                // allNum totals the videos across all courses and is passed to the adapter, for
                // example 3 courses with 2, 4 and 1 videos give 7.
                allNum += downloadedList.get(i).getSubItems().size();
                List<CourseVideoBean> datas = downloadedList.get(i).getSubItems();
                Collections.sort(datas, new Comparator<CourseVideoBean>() {
                    @Override
                    public int compare(CourseVideoBean o1, CourseVideoBean o2) {
                        // Videos inside each course are sorted by title in String order, not
                        // numerically, so "10" sorts before "2".
                        return o1.getVideoTitle().compareTo(o2.getVideoTitle());

                    }
                });
                downloadedList.get(i).setSubItems(datas);
            }
            courseAdapter.setAllNum(allNum);
            // The list is handed over after sorting, so the adapter always receives sorted
            // children.
            courseAdapter.setDataList(downloadedList, 0);
            statusLayoutManager.showContent();
        }
        refreshLayout.endRefreshing();
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        content_rv.setLayoutManager(manager);
        courseAdapter = new OfflineCourseLoadedAdapter(getContext());
        content_rv.setAdapter(courseAdapter);
        // The adapter reports select-all changes and item taps back to this fragment through the
        // IClickAllState callbacks.
        courseAdapter.setiClickAllState(this);
    }

    @Override
    public void chooseAllState(boolean isChooseAll) {
        if (isChooseAll) {
            setAllChoose(R.drawable.ic_box_orange, "取消");
        } else {
            setAllChoose(drawable, "全选");
        }
    }

    @Override
    public void clickItem(CourseVideoBean bean, List<CourseVideoBean> list, int subItemIndex) {
        if (new File(bean.getVideoUrl()).exists()) {
            Intent intent = new Intent(getContext(), WatchLocalVideoActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("list", (Serializable) list);
            intent.putExtra("subItemIndex", subItemIndex);
            startActivityForResult(intent, 0);
        } else {
            Util.t(getContext(), "该视频不存在");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the player, whatever its request or result code, triggers a rescan so
        // watched percentages are refreshed.
        getFileList();
    }

    /**
     * Creates the video folder under the app root path if it is missing; it shares this fragment's
     * monitor with startScanFile.
     */
    private synchronized void DirectoryExists() {
        File home = new File(Util.getRootPath(getContext()) + "/video");
        if (!home.exists()) {
            home.mkdirs();
        }
        filePath = home.toString();
    }

    private void initRefresh() {
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(getContext(), true));
        refreshLayout.setDelegate(this);
    }

    private void findView() {
        content_rv = (RecyclerView) findViewById(R.id.content_rv);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        all_choose_layout = (LinearLayout)findViewById(R.id.all_choose_layout);
        select_img = (ImageView)findViewById(R.id.select_img);
        choose_all_text = (TextView)findViewById(R.id.choose_all_text);
        load_choosed_text = (TextView)findViewById(R.id.load_choosed_text);
        // The bottom button label is set here in code, so this fragment shows its own delete
        // label.
        load_choosed_text.setText("删除已勾选");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Only a failure thrown while starting the scan is caught here; failures inside the scan
        // itself reach the subscriber's onError.
        try {
            getFileList();
        } catch (Exception e) {
            statusLayoutManager.showError(0, "获取已缓存课程出错");
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more; the whole folder is scanned on each refresh.
        return false;
    }
}
