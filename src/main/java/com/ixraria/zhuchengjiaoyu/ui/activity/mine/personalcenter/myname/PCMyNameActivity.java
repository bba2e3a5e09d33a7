/*
 * Lets the user edit a nickname prefilled from the "nick_name" intent extra and return it to the
 * caller. A clear icon is shown only while the field has text. Submitting checks the trimmed value
 * before closing with the new name as the result.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.myname;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.Util;

/**
 * 个人中心 -- 修改用户名
 */
public class PCMyNameActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Passed to setResult as the result code, so the caller must match 1010 as resultCode, not
     * requestCode, to read the "name" extra.
     */
    private final static int NAME_REQUEST_CODE = 1010;

    private ConstraintLayout nameSave;
    private EditText mName;
    private ImageView mDelete;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_pcmy_name)
                .build();

        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "昵称";
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
        mName.setText(getIntent().getStringExtra("nick_name"));

        // Puts the cursor after the prefilled text so typing appends to it.
        mName.setSelection(mName.getText().length());
    }

    private void findView() {

        nameSave = (ConstraintLayout) findViewById(R.id.action_constraint_layout);

        mName = (EditText) findViewById(R.id.my_name_edit);
        mDelete = (ImageView) findViewById(R.id.delete_image);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        // Uses views assigned in findView, which initData calls, so initData must run before this
        // or these fields are still null.
        super.setListener();
        mDelete.setOnClickListener(this);
        mName.addTextChangedListener(this);

        nameSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that NoDoubleClick flags as too quick for this view id are dropped.
        if (NoDoubleClick.isFastClick(v.getId())){
            return;
        }
        switch (v.getId()){
            case R.id.btn_submit:
                save();
                break;
            case R.id.delete_image:
                mName.setText("");
                break;
        }
    }

    /**
     * 保存更新用户昵称
     */
    private void save() {
        // Length is checked after trimming: ten characters with surrounding spaces pass, while
        // eleven characters are rejected with a toast and the screen stays open.
        String name = mName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Util.t(this, "用户名不能为空");
        } else if (name.length() > 10) {
            Util.t(this, "用户名长度不能多于10个字符");
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", name);
            setResult(NAME_REQUEST_CODE, intent);
            finish();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also fires when the delete icon clears the field, so the icon hides itself after use.
        if (s.length() > 0) {
            mDelete.setVisibility(View.VISIBLE);
        } else {
            mDelete.setVisibility(View.GONE);
        }

    }
}
