/*
 * Collects an error report for one exercise question: the user ticks at least one of three
 * category boxes and types a description, and the form is then posted to the server. onViewClicked
 * validates the form and calls submit. submit shows the shared loading dialog, builds the JSON
 * body with topicBank and topicId taken from the launching intent, and sends it. The callback
 * closes that dialog on both outcomes. Success shows a thank-you dialog that finishes the activity
 * when it is cancelled, and failure shows the server message and leaves the form for another try.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.usererrorcorrect;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.blankj.utilcode.util.ToastUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;

import org.json.JSONException;
import org.json.JSONObject;

public class UserErrorCorrectActivity extends BaseActivity {

    @BindView(R.id.user_input_edit)
    EditText userInputEdit;
    @BindView(R.id.submit_text)
    TextView submitText;
    @BindView(R.id.ck_type_title)
    CheckBox ckTypeTitle;
    @BindView(R.id.ck_type_answer)
    CheckBox ckTypeAnswer;
    @BindView(R.id.ck_type_analysis)
    CheckBox ckTypeAnalysis;
    /**
     * Created on the first submit and reused for every later submit, so repeat attempts show the
     * same dialog.
     */
    private Dialog loadDialog;
    /**
     * Rebuilt from the checked boxes on each submit, so a value from an earlier submit never
     * carries over.
     */
    private String tags="";

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.user_error_correct_content_layout)
                .build();
        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "我来纠错";
    }

    private void submit() {
        try {
            showLoadingDialog();
            // tags joins the labels of the checked boxes only. With "答案" and "解析" checked it
            // sends "答案,解析".
            tags=Stream.of(ckTypeTitle,ckTypeAnswer,ckTypeAnalysis).filter(CheckBox::isChecked).map(ck->ck.getText().toString()).collect(Collectors.joining(","));
            final JSONObject jsonObject = new JSONObject();
            // A missing topicBank or topicId extra is sent as 0 rather than failing here.
            jsonObject.put("topicBank",getIntent().getIntExtra("topicBank",0));//题库id
            jsonObject.put("topicId",getIntent().getIntExtra("topicId",0));//题目id
            jsonObject.put("content",userInputEdit.getText().toString());
            jsonObject.put("tags",tags);
            new MyHttpUtil().getDataNotSame(true,this, "/member/topic/study", "/resources/topic/add_user_analysis_error_correction", jsonObject,
                    new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String json) {
                            Util.closeLoadingDialog(loadDialog);
                            showSuccess();
                        }

                        @Override
                        public void onFail(String msg) {
                            Util.closeLoadingDialog(loadDialog);
                            Util.t(UserErrorCorrectActivity.this, msg);
                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void showSuccess() {
        CustomDialogTip customDialogTip=new CustomDialogTip(this,"感谢您的宝贵意见");
        // Cancelling the thank-you dialog also closes this screen, which ends the flow after a
        // successful report.
        customDialogTip.setOnCancelListener(dialog -> finish());
        customDialogTip.show();
    }

    private void showLoadingDialog() {
        if (loadDialog==null){
            loadDialog = new LoadDialog().loadDialog(this, "提交中");
        }
        loadDialog.show();
    }


    @OnClick(R.id.submit_text)
    public void onViewClicked(View view) {
        // The category is checked before the text, so a form with neither shows only the category
        // toast.
        if (!ckTypeTitle.isChecked()&&!ckTypeAnswer.isChecked()&&!ckTypeAnalysis.isChecked()){
            ToastUtils.showLong("请选择纠错类型");
            return;
        }
        // isEmpty rejects only zero length, so a description made of spaces still passes and is
        // sent.
        if (TextUtils.isEmpty(userInputEdit.getText())){
            ToastUtils.showLong("请输入描述内容");
            return;
        }
        submit();
    }
}
