/*
 * Shows a right-side panel listing local course videos and scrolls to the one named in the
 * arguments. Tapping an entry sends that video back to the host activity and closes the panel. The
 * host activity is captured in onAttach as the DialogBackListener, the list is read from the
 * "data" argument, and the "name" argument picks the item to highlight and scroll to.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.watchvideo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.FullScreenLocalVideoListAdapter;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.calback.DialogBackListener;
import com.ixraria.zhuchengjiaoyu.ui.activity.basemain.BaseDialogFragment;

import java.util.List;

/**
 * 本地视频列表，从右侧弹出
 */
public class LocalVideoListDialogFragment extends BaseDialogFragment implements FullScreenLocalVideoListAdapter.IClickItem {
    private DialogBackListener<CourseVideoBean> backListener;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DialogBackListener<CourseVideoBean>; otherwise this
        // cast throws ClassCastException when the fragment attaches.
        backListener = (DialogBackListener<CourseVideoBean>) activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        mWindow.setGravity(Gravity.END | Gravity.TOP);
        mWindow.setWindowAnimations(R.style.RightDialog);
        // The panel takes two fifths of the inherited width at full height, anchored top-right
        // with the RightDialog animation; for example, a width of 1920 gives 768.
        mWindow.setLayout(mWidth * 2 / 5, mHeight);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.video_list_dialog_fragment_layout;
    }

    @Override
    protected void initData() {
        super.initData();
        findview();
    }

    @Override
    protected void initView() {
        super.initView();
        // setAdapter uses recyclerView, which findview assigns in initData, so initData must have
        // run before this.
        setAdapter();

    }


    private void setAdapter() {
        Bundle bundle = getArguments();
        // The arguments must carry a serializable list under "data" and a string under "name";
        // with no arguments, bundle is null and this line throws.
        List<CourseVideoBean> dataList = (List<CourseVideoBean>) bundle.getSerializable("data");
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        FullScreenLocalVideoListAdapter videoListAdapter = new FullScreenLocalVideoListAdapter(getContext(), dataList);
        recyclerView.setAdapter(videoListAdapter);
        videoListAdapter.setiClickItem(this);
        String name = bundle.getString("name");
        videoListAdapter.setPlayName(name);
        int position = videoListAdapter.getPositionByName(name);
        moveToPosition(position);

    }

    /**
     * Brings item n into view. An item at or above the first visible one, or below the last
     * visible one, is reached with scrollToPosition. A visible item is scrolled up by its child's
     * top offset so it sits at the top; for example, with first 3, last 8 and n 5, the code reads
     * getChildAt(2).
     */
    private void moveToPosition(int n) {
        /**获取第一个可见view的位置**/
        int firstItem = manager.findFirstVisibleItemPosition();
        /**获取最后一个可见view的位置**/
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
        }
    }

    @Override
    public void clickItem(CourseVideoBean bean, int position) {
        // The tapped bean goes straight back to the host, and the panel closes at once.
        backListener.sure(bean);
        dismiss();
    }


    private void findview() {
        recyclerView = (RecyclerView) findActivityViewById(R.id.recyclerView);
    }
}
