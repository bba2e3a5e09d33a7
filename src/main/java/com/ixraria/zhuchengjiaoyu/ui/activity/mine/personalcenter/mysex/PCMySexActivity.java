/*
 * Lets the user pick one of three sex values and returns the choice to the calling screen. The
 * starting value comes from the "sex" intent extra, and its row gets a visible check image and an
 * orange label. Tapping a row hides every check image through initRight, shows the tapped row's
 * image and stores the matching string in the field sex. Tapping the submit button puts that
 * string back as the "sex" extra on the result and finishes the activity.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.mysex;

import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;

public class PCMySexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to setResult as the result code, so the caller receives 1011 as resultCode.
     */
    private static final int SEX_REQUEST_CODE = 1011;
    private ImageView maleRight, femaleRight, secretRight;
    private RelativeLayout male, female, secret;
    private TextView maleRightText, femaleRightText, secretRightText;
    private ConstraintLayout sexSave;
    /**
     * Holds one of three strings: 男, 女 or 保密. It is what save sends back. initView overwrites it
     * from the intent before any click can change it.
     */
    private String sex = "男";


    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_pcmy_sex)
                .build();
        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "性别";
    }



    @Override
    protected void initData() {
        super.initData();
        // Views are looked up here, so initView and setListener rely on initData having run first;
        // before that the view fields are still null.
        findView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Every check image is hidden before one is shown, so at most one is visible at a time.
        initRight();
        sex = getIntent().getStringExtra("sex");
        // Any value other than 男 or 女, including 保密, marks the third row; the marked row's label
        // turns orange (#f48a3f).
        if (sex.equals("男")) {
            maleRight.setVisibility(View.VISIBLE);
            maleRightText.setTextColor(Color.parseColor("#f48a3f"));
        } else if (sex.equals("女")) {
            femaleRight.setVisibility(View.VISIBLE);
            femaleRightText.setTextColor(Color.parseColor("#f48a3f"));
        } else {
            secretRight.setVisibility(View.VISIBLE);
            secretRightText.setTextColor(Color.parseColor("#f48a3f"));
        }

        // The submit button gets its listener here, not in setListener, and onClick routes its id
        // to save.
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        secret.setOnClickListener(this);
        sexSave.setOnClickListener(this);
    }

    private void findView() {
        male = (RelativeLayout) findViewById(R.id.sex_male_relative);
        female = (RelativeLayout) findViewById(R.id.sex_female_relative);
        secret = (RelativeLayout) findViewById(R.id.sex_secret_relative);
        maleRight = (ImageView) findViewById(R.id.sex_male_right);
        maleRightText = (TextView) findViewById(R.id.sex_male_right_text);
        femaleRight = (ImageView) findViewById(R.id.sex_female_right);
        femaleRightText = (TextView) findViewById(R.id.sex_female_right_text);
        secretRight = (ImageView) findViewById(R.id.sex_secret_rigt);
        secretRightText = (TextView) findViewById(R.id.sex_secret_rigt_text);
        sexSave = (ConstraintLayout) findViewById(R.id.action_constraint_layout);

    }

    @Override
    public void onClick(View v) {
        // Clicks that NoDoubleClick reports as too fast for this view id are dropped before any
        // state changes.
        if (NoDoubleClick.isFastClick(v.getId())) {
            return;
        }
        // All check images are reset first. Each case then shows one image, colors its own label
        // orange (#f48a3f) and the other two dark grey (#333333), and records the matching string.
        initRight();
        switch (v.getId()) {
            case R.id.sex_male_relative:
                maleRight.setVisibility(View.VISIBLE);
                maleRightText.setTextColor(Color.parseColor("#f48a3f"));
                femaleRightText.setTextColor(Color.parseColor("#333333"));
                secretRightText.setTextColor(Color.parseColor("#333333"));
                sex = "男";
                break;
            case R.id.sex_female_relative:
                femaleRight.setVisibility(View.VISIBLE);
                femaleRightText.setTextColor(Color.parseColor("#f48a3f"));
                maleRightText.setTextColor(Color.parseColor("#333333"));
                secretRightText.setTextColor(Color.parseColor("#333333"));
                sex = "女";
                break;
            case R.id.sex_secret_relative:
                secretRight.setVisibility(View.VISIBLE);
                secretRightText.setTextColor(Color.parseColor("#f48a3f"));
                maleRightText.setTextColor(Color.parseColor("#333333"));
                femaleRightText.setTextColor(Color.parseColor("#333333"));
                sex = "保密";
                break;
            case R.id.btn_submit:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the current sex in a result intent under the same "sex" key the activity read it from,
     * then closes the screen.
     */
    private void save() {
        Intent intent = new Intent();
        intent.putExtra("sex", sex);
        setResult(SEX_REQUEST_CODE, intent);
        back();
    }

    private void back() {
        finish();
    }

    /**
     * Hides all three check images; callers show the selected one afterwards.
     */
    private void initRight() {
        maleRight.setVisibility(View.GONE);
        femaleRight.setVisibility(View.GONE);
        secretRight.setVisibility(View.GONE);
    }


}
