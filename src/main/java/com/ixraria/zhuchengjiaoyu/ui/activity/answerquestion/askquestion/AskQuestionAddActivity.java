/*
 * Screen for posting a question tied to a parent id, which arrives in the intent extra keyed by
 * questionId. The user types a description and picks images through a storage-permission-gated
 * picker, and the picker's result replaces selectedList. On submit, a post without images goes
 * straight to Addsubmit. With images, the presenter is asked for an upload token,
 * getUpTokenSuccess hands the token to upFile, and upFileSuccess turns the returned keys into
 * picList before Addsubmit posts. Each success path ends in a non-cancelable dialog that finishes
 * the activity when dismissed.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.AskPicAdapter;
import com.ixraria.zhuchengjiaoyu.bean.AskQuestionBean;
import com.ixraria.zhuchengjiaoyu.bean.AskSortDataBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.imageselector.PreviewActivity;
import com.ixraria.zhuchengjiaoyu.imageselector.entry.Image;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.PictureUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the contract's view side, so the presenter reads input through getAskQuestionBean and
 * reports back through the message and success callbacks; the activity is also its own click,
 * permission, retry and picture-grid listener.
 */
public class AskQuestionAddActivity extends BaseActivity implements AskQuestionContract.IAskQuestionView, AdapterView.OnItemClickListener, View.OnClickListener, AskPicAdapter.OnItemClickListener, OnRetryListener, OnPermissionResultListener {

    private GridView askPic;
    private TextView askSubmitBtn;
    private ImageView askCamera;
    private EditText askDescribe;
    private AskPicAdapter picAdapter;
    private AskQuestionPresenter askQuestionPresenter;
    /**
     * Local file paths of the chosen images, in picker order; upFileSuccess reads file sizes from
     * it by index.
     */
    private ArrayList<String> selectedList = new ArrayList<>();
    /**
     * Holds the raw list from the last picker result; its entries are copied into selectedList,
     * not used directly.
     */
    private ArrayList<String> images = new ArrayList<>();
    private Dialog loadDialog;
    private String parentId;
    /**
     * Extra key that callActivity writes the parent id under and initData reads it back from.
     */
    public static final String questionId = "PARENTID_Id";
    private TextInputLayout textInputLayout;
    private TextView counterTextView;
    /**
     * Uploaded image keys paired with file sizes; it stays empty when no image was uploaded, and
     * Addsubmit then leaves pics out.
     */
    private List<AskQuestionBean.Pic> picList = new ArrayList<>();

    public static void callActivity(Context context, String Id) {
        Intent intent = new Intent(context, AskQuestionAddActivity.class);
        intent.putExtra(questionId, Id);
        context.startActivity(intent);
    }

    @Override
    protected void initStatusLayout() {
        // Shows the form immediately; the empty, error, loading and network views are registered
        // but only reachable through the manager, and onRetry does nothing.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_ask_question_add)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        statusLayoutManager.showContent();

    }

    @Override
    public void onRetry() {

    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "提问";
    }

    @Override
    protected void initData() {
        super.initData();
        // Binds the view fields that initView and setListener dereference.
        findView();
        // parentId is null when the activity starts without the extra; submit rejects that before
        // any network call.
        parentId = getIntent().getStringExtra(questionId);
        askQuestionPresenter = new AskQuestionPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
        ViewGroup.LayoutParams layoutParams = askCamera.getLayoutParams();
        // Sizes the camera button as a square, a quarter of the screen width minus a fixed margin;
        // if getScreenWidth returns 1080 and dip2px returns 234, each side is (1080 - 234) / 4 =
        // 211 with integer division.
        layoutParams.height = layoutParams.width = (Util.getScreenWidth(this) - Util.dip2px(this, 78)) / 4;
    }

    private void setAdapter() {
        // The adapter is handed selectedList itself, so the in-place edits in onActivityResult
        // show after notifyDataSetChanged without a new adapter.
        picAdapter = new AskPicAdapter(this, selectedList, this, true, true);
        askPic.setAdapter(picAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        askSubmitBtn.setOnClickListener(this);
        askCamera.setOnClickListener(this);
        askDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's length rather than s; 12 characters display as "12 / 300". The
                // 300 is only displayed here, not enforced.
                counterTextView.setText(String.format(Locale.getDefault(), "%d / 300", askDescribe.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_submit_btn:
                submit();
                break;
            case R.id.ask_camera_image:
                // Both storage permissions must be granted; the result comes back through
                // onAllGranted or onDeined.
                new RTPermission.Builder().permissions(permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE).start(this, this);
                break;
        }
    }

    @Override
    public void onAllGranted(String[] allPermissions) {
        // 1024 is the request code that onActivityResult matches to read the picker's selection;
        // the current selectedList goes along with the request.
        PictureUtil.picturesNumber(this, 1024, false, 6, selectedList);
    }

    @Override
    public void onDeined(String[] dinedPermissions) {
        Util.t(this, "权限申请失败，无法加载");
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public void showMsg(String msg) {
        // The message may come from a network callback thread, so the UI work is posted to the
        // main thread.
        AskQuestionAddActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the same text AskQuestionModel.upFile reports when an upload fails; it
                // gets the closing dialog instead of a plain message.
                if (msg.equals("上传文件失败")) {
                    showdialog("很抱歉，上传文件失败");
                } else {
                    Util.showMsg(AskQuestionAddActivity.this, msg, statusLayoutManager);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // The dialog is built once on first use and reused by later calls.
        if (loadDialog == null) {
            loadDialog = new LoadDialog().loadDialog(this, "提交中");
        }
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        Util.closeLoadingDialog(loadDialog);
    }

    @Override
    public void getSortDataSuccess(List<AskSortDataBean> list) {

    }

    @Override
    public AskQuestionBean getAskQuestionBean() {
        // Collects the trimmed description, the selected paths and whatever picList currently
        // holds into a fresh bean for the presenter.
        AskQuestionBean askQuestionBean = new AskQuestionBean();
        StringBuilder stringBuilder = new StringBuilder();
        String tag = stringBuilder.toString();
        if (tag.length() > 1) {
            tag = tag.substring(0, tag.length() - 1);
        }
        askQuestionBean.setDescribe(askDescribe.getText().toString().trim());
        askQuestionBean.setFile(selectedList);
        askQuestionBean.setTag(tag);
        askQuestionBean.setPicList(picList);
        return askQuestionBean;
    }

    @Override
    public void postAskQuestionSuccess(String s) {
        // Only the exact success text opens the closing dialog; any other reply is shown as a
        // toast and the form stays open.
        if (!s.isEmpty() && s.equals("操作成功")) {
            showdialog("");
        } else Util.t(this, s);
    }

    @Override
    public void getUpTokenSuccess(String s) {
        // Second step of the image path: the token is passed straight to the presenter's upload.
        askQuestionPresenter.upFile(s);
    }

    @Override
    public void upFileSuccess(List<String> keyList) {
        // Rebuilt on each call so keys from an earlier attempt do not pile up.
        picList = new ArrayList<>();
        for (int i = 0; i < keyList.size(); i++) {
            AskQuestionBean.Pic pic = new AskQuestionBean.Pic();
            pic.setKey(keyList.get(i));
            // The i-th key is paired with the file size of the i-th selected path, so keyList must
            // be no longer than selectedList.
            pic.setSize(new File(selectedList.get(i)).length());
            picList.add(pic);
        }
        Addsubmit();
    }

    private void submit() {
        // Checks run in order: empty description, then missing parent id; either one stops the
        // submit with a toast.
        if (TextUtils.isEmpty(askDescribe.getText())) {
            Util.t(this, "请输入问题描述");
            return;
        }
        if (TextUtils.isEmpty(parentId)) {
            Util.t(this, "数据异常，稍后再试");
            return;
        }
        // With no images the token and upload steps are skipped and picList is still empty.
        if (selectedList.size() == 0) {
            Addsubmit();
        } else {
            askQuestionPresenter.getUpToken();
        }
    }

    // An empty message means success; the activity closes once the dialog is dismissed.
    private void showdialog(String str) {
        final CustomDialogTip customDialogTip = new CustomDialogTip(this, TextUtils.isEmpty(str) ? "提交成功" : str);
        // Blocking back and outside taps leaves the dialog's own dismiss as the only way out, and
        // that dismiss ends the activity, for the upload-failure text as well as for success.
        customDialogTip.setCancelable(false);
        customDialogTip.setCanceledOnTouchOutside(false);
        customDialogTip.setOnDismissListener(dialog -> finish());
        customDialogTip.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1024:
                if (data != null) {
                    // A non-null result replaces the whole selection rather than adding to it; a
                    // null result leaves the previous selection untouched.
                    images = data.getStringArrayListExtra("select_result");
                    selectedList.clear();
                    for (String s : images) {
                        selectedList.add(s);
                    }
                    picAdapter.notifyDataSetChanged();
                    // From three images on, the layout's built-in counter replaces the custom "n /
                    // 300" text.
                    if (selectedList.size() >= 3) {
                        hideCustomCounter();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ArrayList<Image> images = null;
        // Wraps each selected path as an Image so the preview opens at the tapped position; with
        // nothing selected no preview opens.
        if (selectedList != null && !selectedList.isEmpty()) {
            images = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                Image image = new Image(selectedList.get(i), 0, "" + selectedList.get(i));
                images.add(image);
            }
        }
        if (images != null && images.size() != 0) {
            PreviewActivity.openActivity(this, images, position, false, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void findView() {
        askPic = (GridView) findViewById(R.id.ask_pic_grid);
        askSubmitBtn = (TextView) findViewById(R.id.ask_submit_btn);
        askCamera = (ImageView) findViewById(R.id.ask_camera_image);
        askDescribe = (EditText) findViewById(R.id.ask_describe_edit);
        textInputLayout = (TextInputLayout) findViewById(R.id.text_input_layout);
        counterTextView = (TextView) findViewById(R.id.counter_text_view);
    }

    public void Addsubmit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parentId", parentId);
            jsonObject.put("describe", askDescribe.getText().toString());
            JSONArray pics = new JSONArray();
            // Each uploaded picture becomes an object with key and size, e.g. two uploads give a
            // two-element pics array.
            if (picList.size() != 0) {
                for (int i = 0; i < picList.size(); i++) {
                    JSONObject picpics = new JSONObject();
                    picpics.put("key", picList.get(i).getKey());
                    picpics.put("size", picList.get(i).getSize());
                    pics.put(picpics);
                }
                jsonObject.put("pics", pics);
            } else {
                // Putting null removes the key in org.json, so a post without pictures carries no
                // pics field.
                jsonObject.put("pics", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts parentId and the untrimmed description to /user/problems/add_continue; any success
        // reply opens the closing dialog, and a failure only shows a toast.
        new MyHttpUtil().getDataNotSame(true, AskQuestionAddActivity.this, "/member/problems/add",
                "/user/problems/add_continue", jsonObject, new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        showdialog("");
                    }

                    @Override
                    public void onFail(String s) {
                        Util.t(AskQuestionAddActivity.this, s);
                    }
                });
    }

    public void showCustomCounter() {
        counterTextView.setVisibility(View.VISIBLE);
        textInputLayout.setCounterEnabled(false);
    }

    /**
     * Switches from the custom counter view to the TextInputLayout's own counter.
     */
    public void hideCustomCounter() {
        counterTextView.setVisibility(View.GONE);
        textInputLayout.setCounterEnabled(true);
    }
}
