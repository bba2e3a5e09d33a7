/*
 * A screen for posting a question: the user picks a course category, optional tags and up to six
 * local images, then types a title and description. At start the presenter fetches the category
 * list while the status layout shows loading, then empty or content depending on the result.
 * Submit validates the form and either posts at once or runs a chain: fetch upload token, upload
 * files, turn the returned keys into picList, then post. The form is exposed as a bean through the
 * view contract; categoryId stays -1 until a category is tapped, and selectedList holds the chosen
 * image paths shared with the picture grid.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.AskPicAdapter;
import com.ixraria.zhuchengjiaoyu.adapter.AskSortAdapter;
import com.ixraria.zhuchengjiaoyu.adapter.AskTagAdapter;
import com.ixraria.zhuchengjiaoyu.bean.AskQuestionBean;
import com.ixraria.zhuchengjiaoyu.bean.AskSortDataBean;
import com.ixraria.zhuchengjiaoyu.imageselector.PreviewActivity;
import com.ixraria.zhuchengjiaoyu.imageselector.entry.Image;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.PictureUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AskQuestionActivity extends BaseActivity implements AskQuestionContract.IAskQuestionView,
        AdapterView.OnItemClickListener,
        View.OnClickListener,
        AskPicAdapter.OnItemClickListener,
        OnRetryListener ,
        OnPermissionResultListener{
    /**
     * Passed to the picker and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_IMG = 1024;
    private static final int CHOOSE_MAX_PROBLEM_IMG = 6;
    /**
     * Refilled in place rather than reassigned, keeping the same object that was handed to
     * picAdapter.
     */
    private ArrayList<String> selectedList = new ArrayList<>();
    private AskPicAdapter picAdapter;
    private AskTagAdapter adapter;
    private TextView askSubmitBtn;
    private EditText askTitle;
    private EditText askDescribe;
    private GridView askTag;
    private GridView askPic;
    private ImageView askCamera;
    private AskQuestionPresenter askQuestionPresenter;
    private Dialog loadDialog;
    private TextView course_sort;
    private LinearLayout course_sort_layout;
    private PopupWindow courseSortPopup;
    @BindView(R.id.drop_image_view)
    ImageView dropImageView;
    /**
     * Replaced by each picker result and only used to copy paths into selectedList.
     */
    private ArrayList<String> images = new ArrayList<>();
    //uploaded image keys and sizes
    private List<AskQuestionBean.Pic> picList = new ArrayList<>();
    /**
     * sort ID
     */
    private int categoryId = -1;
    private TextInputLayout textInputLayout;
    private TextView counterTextView;

    @Override
    protected void initStatusLayout() {
        // This activity is the retry listener, and loading is shown at once so the form stays
        // hidden until category data arrives.
        statusLayoutManager=StatusLayoutManager.newBuilder(this).contentView(R.layout.activity_ask_question)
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
        // Retry does nothing before initData has created the presenter.
        if (askQuestionPresenter != null) {
            statusLayoutManager.showLoading();
            askQuestionPresenter.getSortData();
        }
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
        findView();
        askQuestionPresenter = new AskQuestionPresenter(this);
        askQuestionPresenter.getSortData();
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
        ViewGroup.LayoutParams layoutParams = askCamera.getLayoutParams();
        // Makes the camera tile square at a quarter of the screen width minus 78dp; if the screen
        // width is 1080 and Util.dip2px returns 234, the tile is (1080 - 234) / 4 = 211 pixels
        // each way.
        layoutParams.height = layoutParams.width = (Util.getScreenWidth(this) - Util.dip2px(this, 78)) / 4;
    }

    private void setAdapter() {
        // Tag labels are fixed here; AskTagAdapter.getChoose supplies the chosen ones when the
        // bean is built.
        List<String> tagList = new ArrayList<>();
        tagList.add("历史真题");
        tagList.add("考前预测表");
        tagList.add("章节练习");
        tagList.add("教材");
        tagList.add("课程");
        tagList.add("其他");
        adapter = new AskTagAdapter(this, tagList);
        askTag.setAdapter(adapter);

        picAdapter = new AskPicAdapter(this, selectedList, this, true, true);
        askPic.setAdapter(picAdapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        askTag.setOnItemClickListener(this);
        askSubmitBtn.setOnClickListener(this);
        askCamera.setOnClickListener(this);
        course_sort_layout.setOnClickListener(this);
        askDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole current text of the field, so 42 characters shows "42 / 300".
                counterTextView.setText(String.format(Locale.getDefault(), "%d / 300", askDescribe.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ask_camera_image:
                //选择图片
                new RTPermission.Builder()
                        .permissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .start(this, AskQuestionActivity.this);
                break;
            case R.id.ask_submit_btn:
                submit();
                break;
            case R.id.course_sort_layout:
                // The popup only exists once category data has loaded; before that a tap does
                // nothing. The arrow turned down here is turned back up by the popup's dismiss
                // listener.
                if(courseSortPopup!=null){
                    courseSortPopup.showAsDropDown(toolbar);
                    ViewUtil.titleDown(dropImageView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAllGranted(String[] allPermissions) {
        // 上传图片为选择本地图片
        PictureUtil.picturesNumber(this, REQUEST_CODE_SELECT_IMG, false,
                CHOOSE_MAX_PROBLEM_IMG, selectedList);
    }

    @Override
    public void onDeined(String[] dinedPermissions) {
        Util.t(this,"权限申请失败，无法加载");
    }
    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public void showMsg(final String msg) {
        // Posted to the main thread so presenter callbacks from any thread can touch views.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only this exact text opens the dialog, whose dismissal finishes the activity;
                // any other message goes to Util.showMsg with the status manager.
                if(msg.equals("上传文件失败")){
                    showdialog("很抱歉，上传文件失败");
                }else{
                    Util.showMsg(AskQuestionActivity.this,msg,statusLayoutManager);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // Created once and reused for later submits.
        if(loadDialog==null){
            loadDialog = new LoadDialog().loadDialog(this, "提交中");
        }
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        Util.closeLoadingDialog(loadDialog);
    }

    @Override
    public void getSortDataSuccess(final List<AskSortDataBean> list) {
        // With no categories the popup is never built, so categoryId stays -1 and submit keeps
        // asking for a category.
        if(list==null || list.isEmpty()){
            statusLayoutManager.showEmptyData(R.drawable.no_course,"你没有购买相关课程或课程已到期");
        }else{
            initSortPopup(list);
            statusLayoutManager.showContent();
        }
    }

    /**
     * Get ask question bean
     *
     * @return ask question bean
     */
    @Override
    public AskQuestionBean getAskQuestionBean() {
        AskQuestionBean bean = new AskQuestionBean();
        List<String> choose = adapter.getChoose();
        // Joins the chosen tags with commas and drops the trailing comma: ["教材", "课程"] gives
        // "教材,课程,", then "教材,课程"; no tags gives "".
        StringBuilder buffer = new StringBuilder();
        for (String s : choose) {
            buffer.append(s);
            buffer.append(",");
        }
        String s = buffer.toString();
        if (s.length() > 1) {
            s = s.substring(0, s.length() - 1);
        }

        bean.setProblemsType(0);
        bean.setCategory(categoryId);
        bean.setTitle(askTitle.getText().toString().trim());
        bean.setDescribe(askDescribe.getText().toString().trim());
        // The bean gets the selectedList object itself, and picList stays empty until an upload
        // has succeeded.
        bean.setFile(selectedList);
        bean.setTag(s);
        bean.setPicList(picList);
        return bean;
    }

    @Override
    public void postAskQuestionSuccess(String s) {
        // Only the exact text "操作成功" counts as success; it opens the dialog with its default text,
        // and anything else is shown as a toast.
        if (s.isEmpty() || !s.equals("操作成功")) {
            Util.t(this, s);
        } else {
            showdialog("");
        }
    }

    @Override
    public void getUpTokenSuccess(String upToken) {
        // Second step of the image chain started in submit.
        askQuestionPresenter.upFile(upToken);
    }

    @Override
    public void upFileSuccess(List<String> keyPaths) {
        // Pairs the i-th uploaded key with the file size of the i-th selected path, so keyPaths
        // must be in the same order as selectedList and no longer than it.
        picList = new ArrayList<>();
        for (int i = 0; i < keyPaths.size(); i++) {
            AskQuestionBean.Pic pic = new AskQuestionBean.Pic();
            pic.setKey(keyPaths.get(i));
            // File.length returns 0 for a path that no longer exists.
            pic.setSize(new File(selectedList.get(i)).length());
            picList.add(pic);
        }
        // Last step of the chain: the post now carries the new picList.
        askQuestionPresenter.submit();
    }

    /**
     * 初始化题目分类
     * @param list  数据源
     */
    private void initSortPopup(final List<AskSortDataBean> list){
        View view = getLayoutInflater().inflate(R.layout.sort_popup_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        //设置适配器
        AskSortAdapter adapter = new AskSortAdapter(this,list);
        listView.setAdapter(adapter);
        //创建popupWindow
        courseSortPopup= new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景，用于代表popupwindow的显示区域
        courseSortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置焦点
        courseSortPopup.setFocusable(true);
        //设置外部是否可点击
        courseSortPopup.setOutsideTouchable(true);
        //设置动画效果
        courseSortPopup.setAnimationStyle(R.style.AnimationPreview);
        //设置popupWindow隐藏后触发的动作
        courseSortPopup.setOnDismissListener(() -> ViewUtil.titleUp(dropImageView));
        //监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a row sets the category that submit checks against -1 and shows its
                // name in the c3 colour.
                categoryId = list.get(position).getId();
                course_sort.setText(list.get(position).getName());
                course_sort.setTextColor(ContextCompat.getColor(AskQuestionActivity.this ,R.color.c3));
                if(courseSortPopup!=null){
                    courseSortPopup.dismiss();
                }
            }
        });
    }

    /**
     * 提交内容校验
     * + 课程分类不能为空
     * + 标题不能为空
     * + 描述不能为空
     */
    private void submit() {
        // Each check builds a fresh bean; the checks run in order, so only the first missing field
        // is reported.
        if(getAskQuestionBean().getCategory()==-1){
            Util.t(this,"请选择课程分类");
        }else if(TextUtils.isEmpty(getAskQuestionBean().getTitle().trim())){
            Util.t(this,"请填写问题标题");
        }else if(TextUtils.isEmpty(getAskQuestionBean().getDescribe().trim())){
            Util.t(this,"请填写问题描述");
        }else if(selectedList.size()==0){
            //没有图片，直接提交
            askQuestionPresenter.submit();
        }else{
            // With images the post waits for token, upload and upFileSuccess.
            askQuestionPresenter.getUpToken();
        }
    }

    private void showdialog(String s){
        CustomDialogTip customDialogTip
                = new CustomDialogTip(AskQuestionActivity.this,TextUtils.isEmpty(s) ? "您的问题已提交，24小时之内会有工作人员给您回复" : s);
        // The dialog cannot be cancelled, so the only way out is its dismissal, which finishes the
        // activity.
        customDialogTip.setCancelable(false);
        customDialogTip.setCanceledOnTouchOutside(false);
        customDialogTip.setOnDismissListener(dialog -> {
            AskQuestionActivity.this.finish();
        });
        customDialogTip.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_IMG:
                // When no data comes back, the earlier selection is kept.
                if (data != null) {
                    images = data.getStringArrayListExtra("select_result");
                    selectedList.clear();
                    // The new result replaces the whole selection rather than adding to it.
                    for (String path : images) {
                        selectedList.add(path);
                    }
                    picAdapter.notifyDataSetChanged();
                    // At three or more images the custom counter is hidden and the design
                    // library's counter is turned back on.
                    if (selectedList.size() >= 3) {
                        hideCustomCounter();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Wraps each selected path in an Image and opens the preview at the tapped index; with
        // nothing selected no preview opens.
        ArrayList<Image> images = null;
        if (selectedList != null && !selectedList.isEmpty()) {
            images = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                Image image = new Image(selectedList.get(i), 0, "" + selectedList.get(i));
                images.add(image);
            }
        }
        if (images != null && !images.isEmpty()) {
            PreviewActivity.openActivity(this, images, position, false, false);
        }
    }

    /**
     * Handles clicks on the tag grid; picture grid taps arrive through the other onItemClick.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setClickPosition(position);
    }

    private void findView(){
        // Runs from initData before the presenter is created, so all views are found before any
        // callback can use them.
        askTag = findViewById(R.id.ask_sort_grid);
        askPic = findViewById(R.id.ask_pic_grid);
        askSubmitBtn = findViewById(R.id.ask_submit_btn);
        askTitle = findViewById(R.id.ask_title_edit);
        askCamera = findViewById(R.id.ask_camera_image);
        askDescribe =findViewById(R.id.ask_describe_edit);
        course_sort =findViewById(R.id.course_sort);
        course_sort_layout =findViewById(R.id.course_sort_layout);
        textInputLayout = findViewById(R.id.text_input_layout);
        counterTextView = findViewById(R.id.counter_text_view);
    }

    /**
     * 展示自定义计数器
     */
    public void showCustomCounter() {
        // Only one counter is shown at a time: the custom text view or the one built into
        // TextInputLayout.
        counterTextView.setVisibility(View.VISIBLE);
        textInputLayout.setCounterEnabled(false);
    }

    /**
     * 隐藏自定义计数器( 恢复设计库控件计数器 )
     */
    public void hideCustomCounter() {
        counterTextView.setVisibility(View.GONE);
        textInputLayout.setCounterEnabled(true);
    }
}
