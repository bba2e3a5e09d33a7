/*
 * Shows a course's videos as a grouped list, lets the user select videos to queue for download,
 * and opens the player for a tapped video. The course comes either as a serialized bean in the
 * intent or, when both subject and section ids are nonzero, from a subject lookup filtered down to
 * that section. Either path ends with the presenter fetching grouped data, which comes back
 * through getCourseDataSuccess. Downloading checks network state, a stored preference and storage
 * permissions before tasks are queued on an IO thread, and downloadList carries the selection
 * across the asynchronous permission request.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.course.courselist;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Exceptional;
import com.annimon.stream.Objects;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.CourseListAdapter;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.watchvideo.WatchVideoActivity;
import com.ixraria.zhuchengjiaoyu.util.AESUtils;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.NetWorkUtil;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程视频列表
 */

public class CourseListActivity extends BaseActivity
        implements CourseListContract.ICourseListView, View.OnClickListener,
        CourseListAdapter.IClickAllState,
        OnRetryListener, OnPermissionResultListener {

    /**
     * Its text, "选择" or "取消", is read by chooseCourse to decide whether to enter or leave
     * selection mode.
     */
    @BindView(R.id.action_text_view)
    TextView choose_course_text;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cache_layout)
    RelativeLayout cache_layout;
    @BindView(R.id.choose_layout)
    LinearLayout choose_layout;
    @BindView(R.id.choose_img)
    ImageView choose_img;
    @BindView(R.id.cache_text)
    TextView cache_text;
    /**
     * Its text, "全选" or "取消", is what chooseAllOrCancle tests to decide which way to toggle.
     */
    @BindView(R.id.choose_all_cancle_text)
    TextView choose_all_cancle_text;

    private CourseListAdapter courseListAdapter;
    private CourseListPresenter courseListPresenter;
    /**
     * The course whose id the presenter queries through getId and whose download flag gates
     * selection and downloading; null until the intent or the subject lookup supplies it.
     */
    private CourseVideoBean courseVideoBean;
    /**
     * The tree last passed to the adapter; onActivityResult edits one group's children in place
     * and hands this same tree back.
     */
    List<DataTree<CourseVideoBean, CourseVideoBean>> datas = new ArrayList<>();
    /**
     * Group of the last video opened, so onActivityResult knows which group's children to replace.
     */
    private int groupItemIndex;
    /**
     * The selection is copied here because the permission result that starts the download arrives
     * later, in onAllGranted.
     */
    private List<CourseVideoBean> downloadList = new ArrayList<>();
    /**
     * Gray checkbox icon tinted orange in initView and reused as the "not all selected" image.
     */
    private Drawable drawable;
    private Dialog loadDialog;

    /**
     * Zero means the id was not in the intent; only when both are nonzero does initView take the
     * subject lookup path.
     */
    private int subject, section;
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_SECTION = "section";
    public static final String KEY_BEAN = "bean";
    public static final String KEY_SUBJECT_NAME = "subjectName";
    public static final String KEY_SECTION_NAME = "sectionName";
    private String subjectName, sectionName;

    /**
     * Reuses this activity for a new subject and section; unlike initData it always runs the
     * subject lookup, without checking the ids for zero.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        choose_course_text.setText("选择");
        subject = intent.getIntExtra(KEY_SUBJECT, 0);
        section = intent.getIntExtra(KEY_SECTION, 0);
        subjectName = intent.getStringExtra(KEY_SUBJECT_NAME);
        sectionName = intent.getStringExtra(KEY_SECTION_NAME);
        // Covers the previous content while the lookup runs.
        statusLayoutManager.showLoading();
        getSubjectData(subject);
    }

    @Override
    protected void initStatusLayout() {
        // Retry taps in the error views go to onRetry.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.course_list_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // The presenter is created in initView, so a retry before then does nothing.
        if (courseListPresenter != null) {
            statusLayoutManager.showLoading();
            // Until the subject lookup has set the bean, a retry repeats the lookup.
            if (courseVideoBean == null) {
                getSubjectData(subject);
            } else {
                courseListPresenter.getCourseData();
            }
        }
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        // Section name until the bean is known, then the bean's video title, falling back to
        // "课程视频" when that title is empty.
        return Objects.isNull(courseVideoBean)?sectionName:(TextUtils.isEmpty(courseVideoBean.getVideoTitle())?"课程视频":courseVideoBean.getVideoTitle());
    }

    @Override
    protected void initData() {
        super.initData();
        choose_course_text.setText("选择");
        subject = getIntent().getIntExtra(KEY_SUBJECT, 0);
        section = getIntent().getIntExtra(KEY_SECTION, 0);
        subjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
        sectionName = getIntent().getStringExtra(KEY_SECTION_NAME);
        // The bean is read from the intent only when either id is missing; otherwise
        // getSubjectData sets it later.
        if (subject == 0 || section == 0) {
            courseVideoBean = (CourseVideoBean) getIntent().getSerializableExtra(KEY_BEAN);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
        courseListPresenter = new CourseListPresenter(this);
        if (subject != 0 && section != 0) {
            getSubjectData(subject);
        } else {
            courseListPresenter.getCourseData();
        }
        // The drawable is mutated before wrapping and tinting so other users of the same gray
        // resource keep their color.
        drawable = ContextCompat.getDrawable(Optional.ofNullable(this).orElseThrow(), R.drawable.ic_box_gray);
        Optional.ofNullable(drawable).map(Drawable::mutate).map(DrawableCompat::wrap)
                .ifPresent(d -> DrawableCompat.setTint(d, Color.parseColor("#f58f46")));
        choose_img.setImageDrawable(drawable);
    }

    @Override
    protected void setListener() {
        super.setListener();
        View view = findViewById(R.id.action_constraint_layout);
        view.setVisibility(View.VISIBLE);
        // setOnClickListener makes the view clickable, so the flag is cleared afterwards;
        // getCourseDataSuccess re-enables it once data is shown.
        view.setOnClickListener(this);
        choose_layout.setOnClickListener(this);
        cache_text.setOnClickListener(this);
        view.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_constraint_layout:
                // Selection mode opens only when Util.getDownloadOrNot accepts the course's
                // download flag.
                if (Util.getDownloadOrNot(this, courseVideoBean.getDownload())) {
                    chooseCourse();
                }
                break;
            case R.id.choose_layout:
                chooseAllOrCancle();
                break;

            case R.id.cache_text:
                List<CourseVideoBean> chooseList = courseListAdapter.getChooseList();
                // A null or empty selection gives a prompt instead of a download.
                if (chooseList != null && chooseList.size() != 0) {
                    downloadVideo(chooseList);
                } else {
                    Util.t(this, "请选择要下载的视频");
                }
                break;
        }
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public int getId() {
        // Called for the presenter's request, so the bean must be set before getCourseData runs.
        return courseVideoBean.getId();
    }

    @Override
    public void showMsg(String msg) {
        Util.showMsg(this, msg, statusLayoutManager);
    }

    @Override
    public void getCourseDataSuccess(List<DataTree<CourseVideoBean, CourseVideoBean>> datas) {

        // With no groups the empty view is shown and the action bar hidden, so selection mode
        // cannot be entered.
        if (datas.isEmpty()) {
            statusLayoutManager.showEmptyData(R.drawable.img_no_data_update, "课程更新中");
            findViewById(R.id.action_constraint_layout).setVisibility(View.GONE);
        } else {
            this.datas.clear();
            this.datas.addAll(datas);

            //更新全选状态
            int num = 0;
            // Sums the children of every group for the adapter, e.g. groups of 3 and 4 videos give
            // 7.
            for (int i = 0; i < datas.size(); i++) {
                List<CourseVideoBean> videoBeen = datas.get(i).getSubItems();
                num = num + videoBeen.size();
            }
            courseListAdapter.setAllNum(num);
            courseListAdapter.setDataList(datas);
            statusLayoutManager.showContent();
            findViewById(R.id.action_constraint_layout).setVisibility(View.VISIBLE);
            // Enables the action bar that setListener left unclickable.
            findViewById(R.id.action_constraint_layout).setClickable(true);

        }
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Item view caching is off and view types 0 and 1 keep no recycled views, so rows are
        // created and bound fresh rather than reused.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
        courseListAdapter = new CourseListAdapter(this);
        recyclerView.setAdapter(courseListAdapter);
        // Registers this activity as the adapter's IClickAllState listener.
        courseListAdapter.setiClickAllState(this);
    }

    @Override
    public void watchVideo(CourseVideoBean fatherBean, CourseVideoBean chooseBean, List<CourseVideoBean> subList, int groupItemIndex, int childItemIndex) {
        // Saved so the result returned from the player updates the right group.
        this.groupItemIndex = groupItemIndex;
        Intent intent = new Intent(this, WatchVideoActivity.class);
        intent.putExtra("bean", chooseBean);
        intent.putExtra("id", fatherBean.getId());
        intent.putExtra("title", fatherBean.getVideoTitle());
        intent.putExtra("data", (Serializable) subList);
        intent.putExtra("isAudition", courseVideoBean.getDownload());
        intent.putExtra("path", getIntent().getStringExtra("path"));
        intent.putExtra("subItemIndex", childItemIndex);
        // Request code 0 is what onActivityResult matches.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the player returned an intent; its "list" extra holds the updated
        // children of the opened group.
        if (requestCode == 0 && data != null) {
            try {
                //修改数据为了及时更新缓存状态和进度
                List<CourseVideoBean> list = (List<CourseVideoBean>) data.getSerializableExtra("list");
                if (list != null) {
                    List<CourseVideoBean> videoBeans = datas.get(groupItemIndex).getSubItems();
                    // The group is replaced only when the returned list has the same size; the
                    // children are swapped in place so the adapter's tree changes, then restored
                    // download tasks are passed in to refresh cache state and progress.
                    if (videoBeans.size() == list.size()) {
                        videoBeans.clear();
                        videoBeans.addAll(list);
                        courseListAdapter.setDataTaskList(datas, OkDownload.restore(DownloadManager.getInstance().getDownloading()));
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void downloadVideo(List<CourseVideoBean> download) {
        if (Util.getDownloadOrNot(this, courseVideoBean.getDownload())) {
            // Replaces any earlier selection rather than appending to it.
            downloadList.clear();
            downloadList.addAll(download);
            if (!NetWorkUtil.isNetworkAvailable(this)) {
                Util.t(MyApp.getApplication(), "网络异常，请检查网络");
                return;
            } else if (NetWorkUtil.getNetWorkStatus(this) != 1) {
                boolean load = getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("load", false);
                if (load) {
                    toDownLoad();
                } else {
                    CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(this);
                    customDialogTipBtn.getTvTitle().setText(getString(R.string.tip_video_down_wifi));
                    customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(this, R.color.white));
                    customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(this, R.color.c3));
                    customDialogTipBtn.getCancelText().setText("取消");
                    customDialogTipBtn.getSureText().setText("确定");
                    customDialogTipBtn.setActionLisenter(v -> toDownLoad());
                    customDialogTipBtn.show();
                }
            } else {
                toDownLoad();
            }

        }

    }

    /**
     * Asks for storage read and write permissions; the outcome arrives in onAllGranted or
     * onDeined.
     */
    private void toDownLoad() {
        new RTPermission.Builder()
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .start(this, this);
    }

    @Override
    public void onAllGranted(String[] permissions) {
        startDownload(downloadList);
    }

    @Override
    public void onDeined(String[] permissions) {
        Util.t(this, "申请权限失败，无法下载");
    }

    /**
     * On an IO thread, each bean's id goes into the record string and each bean with a download
     * URL gets a saved and started OkDownload task; the record is then sent through the presenter.
     * The subscriber, observing on the main thread, shows the loading dialog at start and on
     * completion shows a toast, closes the dialog and refreshes the adapter's task list.
     */
    private void startDownload(List<CourseVideoBean> downloadList) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                StringBuffer video_id = new StringBuffer();
                for (int i = 0; i < downloadList.size(); i++) {
                    CourseVideoBean bean = downloadList.get(i);
                    // Ids 5 and 8 produce "5,8,", with a trailing comma; beans without a URL are
                    // still recorded.
                    video_id.append(bean.getId() + ",");

                    if (!TextUtils.isEmpty(bean.getDownloadUrl())) {
                        // Each request carries the bearer token and an encrypted permission header
                        // for the same path used by the subject lookup.
                        GetRequest<File> request = OkGo.<File>get(bean.getDownloadUrl())
                                .headers("Authorization", "Bearer " + Util.replaceBlank(Util.getToken(CourseListActivity.this)))
                                .headers("Permission", Util.replaceBlank(AESUtils.encrypt(CourseListActivity.this, "/member/media/study")));
                        // The URL is the task tag, files go under getDownloadPath, and the bean is
                        // stored as extra2 with the task.
                        OkDownload.request(bean.getDownloadUrl(), request)
                                .folder(getDownloadPath())
                                .fileName(StringUtil.getVideoFileName(bean))
                                .extra2(bean)
                                .save()
                                .start();
                    }
                }

                //上传服务器  记录下载记录
                courseListPresenter.addDownloadRecord(video_id.toString());
                // Only completion is signalled; no item is emitted, so onNext never runs.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                View view = ViewUtils.layoutId2View(R.layout.custom_tip_gray);
                ((TextView) view.findViewById(R.id.text_view)).setText("添加任务成功");
                ToastUtils.make().show(view);
                Util.closeLoadingDialog(loadDialog);
                // Gives the adapter the download tasks just restored from the database so the new
                // tasks show their state.
                courseListAdapter.setTaskList(OkDownload.restore(DownloadManager.getInstance().getDownloading()));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String siteBeans) {
            }
        });
    }


    private void showLoadingDialog() {
        // The dialog is built once and reused on later downloads.
        if (loadDialog == null) {
            loadDialog = new LoadDialog().loadDialog(this, "添加中");
        }
        loadDialog.show();
    }

    private String getDownloadPath() {
        // Root path, "/video/", the intent's "path" extra, "sign" and the user id, e.g. root /r,
        // extra abc and user 7 give /r/video/abcsign7.
        String path = Util.getRootPath(this) + "/"+ "video" + "/" + getIntent().getStringExtra("path")+"sign"+Util.getUserId(this);
        // Creates the folder and any missing parents before the tasks write to it.
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        return path;
    }


    @Override
    public void chooseAllState(boolean chooseAll) {
        if (chooseAll) {
            choose_img.setImageResource(R.drawable.ic_box_orange);
            choose_all_cancle_text.setText("取消");
        } else {
            choose_img.setImageDrawable(drawable);
            choose_all_cancle_text.setText("全选");
        }
    }

    /**
     * Flips icon and label by testing the label text, then pushes the new state to the adapter.
     */
    private void chooseAllOrCancle() {
        if (choose_all_cancle_text.getText().toString().equals("全选")) {
            choose_img.setImageResource(R.drawable.ic_box_orange);
            choose_all_cancle_text.setText("取消");
            courseListAdapter.setChooseAll(true);
        } else {
            choose_img.setImageDrawable(drawable);
            choose_all_cancle_text.setText("全选");
            courseListAdapter.setChooseAll(false);
        }
    }

    /**
     * Toggles the adapter between selection and normal mode, showing the cache bar only while
     * selecting.
     */
    private void chooseCourse() {
        if (courseListAdapter != null) {
            if (choose_course_text.getText().toString().equals("选择")) {
                courseListAdapter.setDownload(true);
                choose_course_text.setText("取消");
                cache_layout.setVisibility(View.VISIBLE);
            } else {
                courseListAdapter.setDownload(false);
                choose_course_text.setText("选择");
                cache_layout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For every task in OkDownload's map, removes the listener registered under that task's
        // progress tag, so tasks stop calling back into this screen after it is destroyed.
        Stream.of(OkDownload.getInstance().getTaskMap().values())
                .forEach(t -> t.unRegister(t.progress.tag));
    }

    /**
     * Sends subjectId, keeps only the parsed sections whose id equals section, and either shows
     * the empty view or sets the bean and asks the presenter for course data; failures go to
     * Util.showMsg with the status layout.
     */
    private void getSubjectData(int subject) {
        JSONObject jsonObject = new JSONObject();
        // Exceptional wraps put so its checked JSONException needs no try block.
        Exceptional.of(() -> jsonObject.put("subjectId", subject)).ifException((t) -> {});
        new MyHttpUtil().getDataNotSame(true, this, "/member/media/study", "/education/exam_season/user_exam_season", jsonObject, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                List<CourseVideoBean> courseVideoList = Stream.of(parseSubjectJson(result))
                        .filter(b -> b.getId() == section).collect(Collectors.toList());
                if (courseVideoList.isEmpty()) {
                    statusLayoutManager.showEmptyData(R.drawable.img_no_data_update, "课程更新中");
                } else {
                    // The subject's sections are filtered to the requested one; single() expects one.
                    courseVideoBean = Stream.of(courseVideoList)
                            .single();
                    courseListPresenter.getCourseData();
                }
            }

            @Override
            public void onFail(String msg) {
                Util.showMsg(CourseListActivity.this, msg, statusLayoutManager);
            }
        });
    }

    /**
     * Expects a top-level array of objects, each with a "section" array, and flattens every
     * section into one bean, e.g. two subjects with 2 and 3 sections give 5 beans. A malformed
     * array or a missing "section" key makes get() throw.
     */
    private List<CourseVideoBean> parseSubjectJson(String json) {
        JSONArray jsonArray = Exceptional.of(() -> new JSONArray(json)).get();
        return Stream.range(0, jsonArray.length())
                .map(i -> Exceptional.of(() -> jsonArray.getJSONObject(i)).get())
                .map(j -> Exceptional.of(() -> j.getJSONArray("section")).get())
                .flatMap(a -> Stream.range(0, a.length())
                        .map(i -> Exceptional.of(() -> a.getJSONObject(i)).get())
                )
                .map(j -> new CourseVideoBean(j.optString("image_url"), j.optString("class_name"), j.optString("teacher_name"), j.optInt("class_id"), j.optInt("download")))
                .collect(Collectors.toList());
    }
}
