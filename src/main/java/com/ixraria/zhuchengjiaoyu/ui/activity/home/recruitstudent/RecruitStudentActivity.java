/*
 * Loads one remote image for the category id passed in the launching intent and shows it in a
 * zoomable view. initView and onRetry call getImgUrl, which posts the id to the server. parseJson
 * reads the returned url and either shows the empty state or calls downloadImage. downloadImage
 * fetches the file with Glide on a one-thread pool, reads its size, then on the UI thread sets the
 * image at a width-fitting scale and shows the content. The status layout starts in loading, and
 * onDestroy shuts the pool down.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.recruitstudent;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;

import com.alibaba.android.arouter.thread.DefaultThreadFactory;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.videoplayer.LogUtil;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitStudentActivity extends BaseActivity implements OnRetryListener {
    @BindView(R.id.largeImg)
    SubsamplingScaleImageView largeImg;
    private ThreadPoolExecutor singleThreadPool;

    @Override
    protected void initStatusLayout() {
        // Registers this activity as the retry listener so the error screens can call onRetry; the
        // layout shows loading until the request resolves.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.recruit_student_content_layout)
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
        getImgUrl();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "招生简章";
    }

    @Override
    protected void initView() {
        super.initView();
        getImgUrl();
    }

    private void getImgUrl() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The id extra falls back to 0 when the intent carries none, so the request is still
            // sent with categoryId 0.
            jsonObject.put("categoryId", getIntent().getLongExtra("id", 0));
            new MyHttpUtil().getHomeData(false, this, jsonObject, "/app/generalRegulations/get_general_regulations", new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    parseJson(data);
                }

                @Override
                public void onFail(String msg) {
                    Util.showMsg(RecruitStudentActivity.this, msg, statusLayoutManager);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseJson(String data) {
        try {
            String url = new JSONObject(data).optString("url");
            // A missing or blank url field gives the empty-data screen; only unparsable JSON
            // reaches showError.
            if (TextUtils.isEmpty(url)) {
                statusLayoutManager.showEmptyData(R.drawable.img_no_data_student_recruitment, "还没有相关简章");
            } else {
                downloadImage(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.i("RecruitStudentActivity:JSONException");
            statusLayoutManager.showError();
        }
    }

    public void downloadImage(String url) {
        // 创建单线程池
        ThreadFactory namedThreadFactory = new DefaultThreadFactory();
        // One core and one maximum thread with a queue of up to 1024 tasks, so downloads run one
        // at a time in order; once the queue is full, AbortPolicy throws
        // RejectedExecutionException.
        singleThreadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS
                , new LinkedBlockingQueue<>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        singleThreadPool.execute(() -> {
            try {
                // submit().get() blocks until Glide has the file, which is why this runs on the
                // pool thread and not the UI thread; a failed load calls onLoadFailed and then
                // makes get() throw ExecutionException.
                File file = Glide.with(this)
                        .asFile().load(url).addListener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        LogUtil.i("RecruitStudentActivity:onLoadFailed");
                        runOnUiThread(() -> statusLayoutManager.showEmptyData(R.drawable.img_no_data_student_recruitment, "图片访问出错"));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).submit().get();
                LogUtils.i("Tag", "path-->" + file.getPath());
                BitmapFactory.Options op = new BitmapFactory.Options();
                // Decodes only the header, so outWidth and outHeight are filled without allocating
                // pixels for a possibly very large image.
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), op);
                LogUtils.i("Tag", "params-->" + op.outWidth + " == " + op.outHeight);
                // The scale is screen width over image width, made a float by the 1f; a
                // 1080-pixel-wide screen and a 720-pixel-wide image give 1.5, so the image starts
                // fitted to the width at the top-left, unrotated.
                runOnUiThread(() -> largeImg.setImage(ImageSource.uri(Uri.fromFile(file)),
                        new ImageViewState(ScreenUtils.getScreenWidth() / 1f / op.outWidth, new PointF(0, 0), 0)));
                runOnUiThread(() -> {
                    // The custom minimum-scale type makes setMinScale take effect, so the user
                    // cannot zoom out below the starting width-fitting scale.
                    largeImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                    largeImg.setMinScale(ScreenUtils.getScreenWidth() / 1f / op.outWidth);
                });
                runOnUiThread(() -> statusLayoutManager.showContent());
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool exists only after downloadImage has run; shutdown refuses new tasks and lets a
        // started one finish.
        if (singleThreadPool != null) {
            singleThreadPool.shutdown();
        }
    }
}
