/*
 * Shows the videos still downloading and lets the user cancel a selected set of them. The adapter
 * loads and tracks the download list through getLoadingList, and this fragment only drives
 * selection, deletion and the empty view that noLoading asks for. The host activity switches
 * delete mode through deleteDownloading, and the adapter reports select-all state back through
 * chooseAllState. The adapter's registration is undone in onDestroy.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.course.offlinecourse;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.lzy.okserver.download.DownloadTask;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.OfflineCourseLoadingAdapter;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.course.offlinecourse.OffLineCourseActivity;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.List;

public class VideoDownloadingFragment extends BaseFragment implements OffLineCourseActivity.IDeleteDownloading,
        OfflineCourseLoadingAdapter.IClickAllState, View.OnClickListener{
    private RecyclerView content_rv;
    private RelativeLayout bottom_layout;
    private LinearLayout all_choose_layout;
    private ImageView select_img;
    private TextView choose_all_text;
    private TextView load_choosed_text;
    private OfflineCourseLoadingAdapter courseAdapter;
    /**
     * True while the host activity has delete mode switched on; set only by deleteDownloading.
     */
    public boolean bottomShow = false;
    private Drawable drawable;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext())
                .contentView(R.layout.offline_course_fragment_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .build();
        // With no loading or error view configured, the content view is shown straight away and
        // the adapter fills it when getLoadingList runs.
        statusLayoutManager.showContent();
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
        drawable = ContextCompat.getDrawable(Optional.ofNullable(getContext()).orElse(MyApp.getApplication()), R.drawable.ic_box_gray);
        // mutate keeps the tint on this drawable only; a null drawable is skipped and the image is
        // left unset.
        Optional.ofNullable(drawable).map(Drawable::mutate).map(DrawableCompat::wrap).ifPresent(it -> DrawableCompat.setTint(it, Color.parseColor("#f58f46")));
        select_img.setImageDrawable(drawable);
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
        // The cast requires the host to be OffLineCourseActivity, which then calls
        // deleteDownloading when delete mode changes.
        OffLineCourseActivity activity = (OffLineCourseActivity) getActivity();
        activity.setiDeleteDownloading(this);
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
                // As in the downloaded list, the label text holds the select-all state and each
                // click flips it.
                if (choose_all_text.getText().toString().equals("全选")) {
                    setAllChoose(R.drawable.ic_box_orange, "取消");
                    courseAdapter.setChooseAll(true);
                } else {
                    setAllChoose(drawable, "全选");
                    courseAdapter.setChooseAll(false);
                }
                break;
            case R.id.load_choosed_text:
                if (courseAdapter.getChooseList().isEmpty()) {
                    Util.t(getContext(), "请勾选需要删除的视频");
                } else {
                    // Each selected task is removed together with its file on the main thread,
                    // then getLoadingList reloads the list so the removed tasks disappear from
                    // view.
                    List<DownloadTask> chooseList = courseAdapter.getChooseList();
                    for (DownloadTask downloadTask : chooseList) {
                        downloadTask.remove(true);
                    }
                    courseAdapter.getLoadingList();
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

    @Override
    public void deleteDownloading(boolean isDelete) {
        // Entering delete mode resets the selection to none and the label to "全选"; leaving it only
        // hides the bottom bar.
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

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        content_rv.setLayoutManager(manager);
        courseAdapter = new OfflineCourseLoadingAdapter(getContext());
        content_rv.setAdapter(courseAdapter);
        courseAdapter.setiClickAllState(this);
        // getLoadingList is called only after the adapter is attached, so its first results have
        // somewhere to go.
        courseAdapter.getLoadingList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unRegister is called after super.onDestroy, so the adapter stops receiving updates once
        // the fragment is destroyed.
        courseAdapter.unRegister();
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
    public void clickItem(String videoUrl) {
    }

    @Override
    public void noLoading() {
        statusLayoutManager.showEmptyData(R.drawable.img_no_data_box, "暂无缓存视频");
    }

    private void findView() {
        content_rv = (RecyclerView) findViewById(R.id.content_rv);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        all_choose_layout = (LinearLayout)findViewById(R.id.all_choose_layout);
        select_img = (ImageView)findViewById(R.id.select_img);
        choose_all_text = (TextView)findViewById(R.id.choose_all_text);
        load_choosed_text = (TextView)findViewById(R.id.load_choosed_text);
        load_choosed_text.setText("删除已勾选");
    }
}
