/*
 * Shows the video list as a right-side panel during full-screen playback and resolves a play
 * address for the tapped video. The list comes from the "data" argument, and the "id" argument
 * marks the current item and scrolls to it. On a tap, a finished download found through OkDownload
 * is used directly; otherwise the server is asked for the media URL, with a loading dialog shown
 * until the reply is parsed or the request fails. The result goes back to the host activity
 * through VideoDialogBackListener.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.watchvideo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;

import com.lzy.okserver.OkDownload;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.FullScreenVideoListAdapter;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.calback.VideoDialogBackListener;
import com.ixraria.zhuchengjiaoyu.ui.activity.basemain.BaseDialogFragment;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于全屏播放时的视频列表
 */
public class VideoListDialogFragment extends BaseDialogFragment implements FullScreenVideoListAdapter.IClickItem {
    private VideoDialogBackListener backListener;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private Dialog getAddressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement VideoDialogBackListener; otherwise attaching throws
        // ClassCastException.
        backListener = (VideoDialogBackListener) activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        mWindow.setGravity(Gravity.END | Gravity.TOP);
        mWindow.setWindowAnimations(R.style.RightDialog);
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
        setAdapter();

    }


    private void setAdapter() {
        Bundle bundle = getArguments();
        List<CourseVideoBean> dataList = (List<CourseVideoBean>) bundle.getSerializable("data");
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        FullScreenVideoListAdapter videoListAdapter = new FullScreenVideoListAdapter(getContext(), dataList);
        recyclerView.setAdapter(videoListAdapter);
        videoListAdapter.setiClickItem(this);
        // The "id" argument defaults to 0 when missing. It is passed to setPosition as is, and
        // getPositionById converts it into the adapter index that moveToPosition scrolls to.
        int position = bundle.getInt("id", 0);
        videoListAdapter.setPosition(position);
        int id = videoListAdapter.getPositionById(position);
        moveToPosition(id);

    }

    /**
     * Uses the same three-way scroll as the local list. The child index is n minus firstItem
     * because getChildAt counts only the attached, visible views, not adapter positions.
     */
    public void moveToPosition(int n) {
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
        // The local file path is looked up by the download URL; an empty result means no local
        // file, and the code falls through to the server request.
        String path = OkDownload.getInstance().getTagPath(bean.getDownloadUrl());
        //若本地存在视频文件，则直接使用本地视频播放
        if (!TextUtils.isEmpty(path)) {
            bean.setVideoUrl(path);//设置地址
            // For a local file, the same bean is passed as both the clicked item and the playback
            // source, with videoUrl now pointing at the local path.
            backListener.backListener(bean, bean, position);
        } else {
            getVideoUrl(bean, position);
        }
    }

    /**
     * 获取视频地址
     */
    private void getVideoUrl(CourseVideoBean bean, int position) {
        try {
            // The loading dialog is shown before the request and is closed only in
            // parseVideoAddressJson on success or in getFail.
            showDialog();
            JSONObject object = new JSONObject();
            object.put("url", bean.getVideoUrl());//视频来源地址
            object.put("mediaId", bean.getId());//资源id
            object.put("type", 1);//视频类型
            // The request body carries the video's source url, its id as mediaId, and type 1; the
            // reply's JSON goes to parseVideoAddressJson, and any failure goes to getFail.
            new MyHttpUtil().getDataNotSame(true, getContext(), "/member/media/study", "/resources/media/get_media_url", object, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String json) {
                    parseVideoAddressJson(json, bean, position);
                }

                @Override
                public void onFail(String msg) {
                    getFail();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 解析视频播放地址
     *
     * @param bean     要播放的视频
     * @param position 下标
     */
    private void parseVideoAddressJson(String json, CourseVideoBean bean, int position) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns an empty string when media_url is absent, so a missing address and
            // an empty one are both treated as a failure.
            String url = jsonObject.optString("media_url");
            if (TextUtils.isEmpty(url)) {
                getFail();
                return;
            }
            // A new bean carries only the play URL and duration, and the host receives both the
            // original clicked bean and this one.
            CourseVideoBean bean1 = new CourseVideoBean();
            bean1.setPlayUrl(url);
            // The server time is in seconds and is scaled to milliseconds; for example, 95 becomes
            // 95000.
            bean1.setDuration(jsonObject.optInt("time") * 1000);//时长，毫秒
            Util.closeLoadingDialog(getAddressDialog);
            backListener.backListener(bean, bean1, position);
            dismiss();
        } catch (JSONException e) {

        }
    }

    private void getFail() {
        Util.t(getContext(), "播放失败");
        Util.closeLoadingDialog(getAddressDialog);
    }

    private void showDialog() {
        // The loading dialog is created once and reused for later requests.
        if (getAddressDialog == null) {
            getAddressDialog = new LoadDialog().loadDialog(getContext(), "加载中");
        }
        getAddressDialog.show();
    }


    private void findview() {
        recyclerView = (RecyclerView) findActivityViewById(R.id.recyclerView);
    }
}
