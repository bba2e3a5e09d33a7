/*
 * Shows the current user's enrolment teacher, with name and phone, fetched from
 * "/auth/teacher/get_current". The status layout opens on its loading view. A successful response
 * switches to the content view and fills two text views from the JSON, while a failure goes to
 * Util.showMsg with the status manager. A retry repeats the same request.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.myteacher;

import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeacherActivity extends BaseActivity implements OnRetryListener {

    private TextView teacherName;
    private TextView teacherNum;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_my_teacher)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // The loading view stays up until the request in showContent answers.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // Sends the teacher request again; the content view comes back only when it succeeds.
        showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "招生老师";
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
    }

    @Override
    protected void initView() {
        super.initView();
        showContent();
    }

    private void showContent() {
        new MyHttpUtil().getDataSame(this, "/auth/teacher/get_current", null, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The content view is shown before parsing, so a body that fails to parse still
                // shows the layout with its old text.
                statusLayoutManager.showContent();
                parseJson(data);
            }

            @Override
            public void onFail(String message) {
                Util.showMsg(MyTeacherActivity.this,message,statusLayoutManager);
            }
        });
    }

    private void parseJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString returns "" for a missing key, so an absent phone or name blanks the view
            // instead of throwing.
            String phone = jsonObject.optString("phone");
            String name = jsonObject.optString("name");
            teacherName.setText(name);
            teacherNum.setText(phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setListener() {
        super.setListener();

    }

    private void findView() {
        // parseJson writes to these two views, so they must be bound before a response arrives.
        teacherName = (TextView) findViewById(R.id.teacher_name_text);
        teacherNum = (TextView) findViewById(R.id.teacher_phone_text);
    }

}
