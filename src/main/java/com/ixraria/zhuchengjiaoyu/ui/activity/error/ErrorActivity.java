/*
 * Shows an application-error screen. Its one text view opens HomeActivity, and the back key ends
 * the whole process with System.exit(0) instead of returning to an earlier screen.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.error;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;

public class ErrorActivity extends BaseActivity implements View.OnClickListener{
    private TextView reboot_text;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.error_content)
                .build();
        statusLayoutManager.showContent();

    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "应用出错";
    }

    @Override
    protected void initData() {
        super.initData();
        reboot_text= (TextView)findViewById(R.id.reboot_text);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Uses the view found in initData, so it relies on initData having run first.
        reboot_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A press counts only when isFastClick returns false for this view's id.
        if (!NoDoubleClick.isFastClick(view.getId())){
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back event is consumed after exit. Other keys return false without calling super, so
        // the default handling for them is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.exit(0);
            return true;
        }
        return false;
    }
}
