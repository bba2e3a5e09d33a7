/*
 * Collects written feedback plus a list of selected image URIs, uploads the images and then posts
 * the text together with the uploaded image names. The URI list comes from the launching intent,
 * is replaced by a later intent in onNewIntent, or is replaced by the picker result in
 * onActivityResult. Each replacement clears and refills uriList and then tells the grid adapter
 * which rows were removed and inserted. Tapping the camera icon asks for storage permissions
 * before the picker opens. Submitting runs a callback chain of token, upload and feedback request
 * behind a loading dialog, and the requests carry a class-name tag so onDestroy can cancel them.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.feedback;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.lzy.okgo.OkGo;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.FeedbackRecyclerAdapter;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.imageselector.PreviewActivity;
import com.ixraria.zhuchengjiaoyu.imageselector.entry.Image;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.FileUploadUtil;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.PictureUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, OnPermissionResultListener {
    /**
     * Bundle key that startSelf writes and that both initData and onNewIntent read.
     */
    private static final String KEY_URIS = "uriList";
    /**
     * Passed to the picker as its selection limit.
     */
    public static final int MAX_SELECT_COUNT = 5;
    /**
     * Grid column count. onActivityResult also compares the selection size against it to switch
     * counters.
     */
    public static final int MAX_COLUMN_COUNT = 3;
    @BindView(R.id.counter_text_view)
    TextView counterTextView;
    @BindView(R.id.feedback_edit)
    TextInputEditText feedbackEdit;
    @BindView(R.id.submit_text)
    TextView submit;
    @BindView(R.id.text_input_layout)
    TextInputLayout textInputLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ask_camera_image)
    ImageView cameraImageView;

    /**
     * Selected image URIs, shown by the grid and uploaded on submit. It is created in initData,
     * and onNewIntent, onActivityResult and the listeners rely on it existing.
     */
    private List<String> uriList;
    /**
     * Built once by showLoading and reused, and closed by each request callback.
     */
    private Dialog loadDialog;

    public static void startSelf(@NonNull Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    public static void startSelf(@NonNull Context context, List<String> uriList) {
        final Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because putStringArrayList requires that type.
        // SINGLE_TOP lets an instance already on top receive the list in onNewIntent instead of
        // being recreated.
        bundle.putStringArrayList(KEY_URIS, new ArrayList<>(uriList));
        context.startActivity(new Intent(context, FeedbackActivity.class).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this class's simple name, the tag that submit's
        // requests use, so their callbacks don't reach a destroyed activity.
        OkGo.cancelTag(MyApp.getApplication().authCryptOkHttpClient, this.getClass().getSimpleName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old size is saved before clearing so the adapter learns exactly how many rows went.
        // For example, 3 old and 2 new URIs give a removal of rows 0 to 2 and then an insertion of
        // rows 0 to 1.
        final int prevSize = uriList.size();
        uriList.clear();
        recyclerView.getAdapter().notifyItemRangeRemoved(0, prevSize);
        final Bundle bundle = intent.getExtras();
        // A missing bundle or missing list leaves the list empty.
        Optional.ofNullable(bundle)
                .map(b -> b.getStringArrayList(KEY_URIS))
                .stream()
                .limit(MAX_SELECT_COUNT)
                .forEach(l -> uriList.addAll(l));
        recyclerView.getAdapter().notifyItemRangeInserted(0, uriList.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code given to the picker in onAllGranted.
            case 1024:
                Optional.ofNullable(data)
                        .map(i -> i.getStringArrayListExtra("select_result"))
                        .ifPresent(l -> {
                            final int prevSize = uriList.size();
                            uriList.clear();
                            recyclerView.getAdapter().notifyItemRangeRemoved(0, prevSize);
                            uriList.addAll(l);
                            recyclerView.getAdapter().notifyItemRangeInserted(0, uriList.size());
                            // Three or more images switch from the custom counter text to the
                            // input layout's built-in counter.
                            if (uriList.size() >= MAX_COLUMN_COUNT) {
                                hideCustomCounter();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager
                .newBuilder(this)
                .contentView(R.layout.activity_feedback)
                .build();
        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "意见建议";
    }

    @Override
    protected void initData() {
        super.initData();
        // The capacity is only a hint, so the list can still grow past it.
        uriList = new ArrayList<>(MAX_SELECT_COUNT);
        final Bundle bundle = getIntent().getExtras();
        Optional.ofNullable(bundle)
                .map(b -> b.getStringArrayList(KEY_URIS))
                .stream()
                .limit(MAX_SELECT_COUNT)
                .forEach(l -> uriList.addAll(l));
    }

    @Override
    protected void initView() {
        super.initView();
        final ViewGroup.LayoutParams layoutParams = cameraImageView.getLayoutParams();
        // Square side for the camera icon: screen width minus dip2px of 78, divided by four. A
        // width of 1080 with dip2px returning 234 gives (1080 - 234) / 4 = 211, since integer
        // division drops the remainder.
        layoutParams.width = layoutParams.height = (Util.getScreenWidth(this) - Util.dip2px(this, 78)) / 4;
        // Later changes edit uriList and are followed by explicit notify calls on this adapter.
        recyclerView.setAdapter(new FeedbackRecyclerAdapter(uriList));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(this, MAX_COLUMN_COUNT));
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void setListener() {
        super.setListener();
        submit.setOnClickListener(this);
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the field's full length instead of the change counts, so 42 characters
                // display "42 / 300".
                counterTextView.setText(String.format(Locale.getDefault(), "%d / 300", feedbackEdit.getText().length()));
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ((FeedbackRecyclerAdapter) recyclerView.getAdapter()).setOnItemClickListener((v, p) -> {
            // Each URI becomes an Image with the URI in both string slots, and the preview opens
            // at the tapped position p.
            final List<Image> imageList = Stream.of(uriList).map(s -> new Image(s, 0, s)).collect(Collectors.toList());
            final ArrayList<Image> imageArrayList = new ArrayList<>(imageList);
            PreviewActivity.openActivity(this, imageArrayList, p, false, false);
        });
        // This activity is the permission listener, so the picker opens only from onAllGranted.
        cameraImageView.setOnClickListener(v ->
                new RTPermission.Builder()
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .start(this, this)
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_text:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAllGranted(String[] allPermissions) {
        // The current selection is passed in so the picker starts with it. The result returns to
        // onActivityResult under code 1024.
        PictureUtil.picturesNumber(this, 1024, false, MAX_SELECT_COUNT, new ArrayList<>(uriList));
    }

    @Override
    public void onDeined(String[] dinedPermissions) {
        Util.t(this, "申请权限失败，无法加载");
    }

    private void submit() {
        // Login is checked before the text, and text that is blank after trimming is rejected.
        if (!Util.isLoggedIn()) {
            Util.t(this, "请先登录");
        } else if (TextUtils.isEmpty(feedbackEdit.getText().toString().trim())) {
            Util.t(this, "请输入您的意见建议");
        } else {
            showLoading();
            // The steps run in order: get an upload token, upload uriList with it, then post the
            // feedback. Each onFail shows its message and closes the loading dialog.
            final FileUploadUtil fileUploadUtil = new FileUploadUtil();
            fileUploadUtil.getToken(new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String qiNiuToken) {
                    fileUploadUtil.postFile(qiNiuToken, uriList, new OnHttpCallBack<Map<String, Long>>() {
                        @Override
                        public void onSuccess(Map<String, Long> object) {
                            // The upload result's keys become imageUrls joined by commas. Keys
                            // a.jpg and b.jpg give "a.jpg,b.jpg", and an empty map gives an empty
                            // string.
                            String imageUrls = Stream.of(object).map(Map.Entry::getKey).collect(Collectors.joining(","));
                            JSONObject object1 = new JSONObject();
                            // Exceptional captures the JSONException that put declares, so the
                            // request is still sent.
                            Exceptional.of(() ->
                                    object1.put("content", feedbackEdit.getText().toString().trim())
                                            .put("imageUrls", imageUrls)
                            );
                            // Uses the same class-name tag that onDestroy cancels.
                            new MyHttpUtil().getDataSame(FeedbackActivity.this, "/system/feedback_advice/add", object1, new OnHttpCallBack<String>() {
                                @Override
                                public void onSuccess(String string) {
                                    Util.closeLoadingDialog(loadDialog);
                                    // The loading dialog closes before the success dialog, whose
                                    // dismissal finishes the activity.
                                    showDialog();
                                }

                                @Override
                                public void onFail(String msg) {
                                    Util.t(FeedbackActivity.this, msg);
                                    Util.closeLoadingDialog(loadDialog);
                                }
                            }, FeedbackActivity.class.getSimpleName());
                        }

                        @Override
                        public void onFail(String msg) {
                            Util.t(FeedbackActivity.this, msg);
                            Util.closeLoadingDialog(loadDialog);
                        }
                    });
                }

                @Override
                public void onFail(String msg) {
                    Util.t(FeedbackActivity.this, msg);
                    Util.closeLoadingDialog(loadDialog);
                }
            }, this.getClass().getSimpleName());
        }
    }

    private void showLoading() {
        // Lazy creation keeps one dialog across repeated submits.
        if (loadDialog == null) {
            loadDialog = new LoadDialog().loadDialog(this, "提交中");
        }
        loadDialog.show();
    }

    private void showDialog() {
        final CustomDialogTip customDialogTip = new CustomDialogTip(this, "提交成功，感谢您提出的宝贵意见");
        // Back presses and outside touches don't dismiss it, so finish runs only on the dialog's
        // own dismissal.
        customDialogTip.setCancelable(false);
        customDialogTip.setCanceledOnTouchOutside(false);
        customDialogTip.setOnDismissListener(d -> finish());
        customDialogTip.show();
    }

    /**
     * This method and hideCustomCounter switch between the custom text counter and the
     * TextInputLayout's built-in counter.
     */
    public void showCustomCounter() {
        counterTextView.setVisibility(View.VISIBLE);
        textInputLayout.setCounterEnabled(false);
    }

    public void hideCustomCounter() {
        counterTextView.setVisibility(View.GONE);
        textInputLayout.setCounterEnabled(true);
    }
}
