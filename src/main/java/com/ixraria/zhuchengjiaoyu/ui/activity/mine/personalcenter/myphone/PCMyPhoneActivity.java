/*
 * Runs a two-step phone-number change in a pager that holds a validation fragment at page 0 and a
 * new-number fragment at page 1. initData finds the views and builds the fragment list, and
 * initView then attaches the adapter. The fragment side moves the flow forward by calling
 * backListener, which switches to page 1 and swaps the colors of the step labels. The title back
 * button and the hardware back key both go through back, which steps from page 1 to page 0 or
 * otherwise closes the screen.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.myphone;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.PhoneViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.calback.FragToAvtiListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.myphone.MyNewPhoneFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.myphone.MyPhoneValidateFragment;
import com.ixraria.zhuchengjiaoyu.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PCMyPhoneActivity extends BaseActivity implements FragToAvtiListener<String> {

    /**
     * initFragment fixes the order: index 0 is validation and index 1 is the new number, and
     * backListener and back depend on these indexes.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyViewPager viewPager;
    TextView validate, newphone;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_pcmy_phone)
                .build();
        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "修改手机";
    }

    @Override
    protected void clickBack() {
        back();
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
        initFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    /**
     * Needs viewPager and fragmentList from initData; if it ran earlier, viewPager would be null.
     */
    private void setAdapter() {
        PhoneViewPageAdapter adapter = new PhoneViewPageAdapter(getSupportFragmentManager(), fragmentList);
        // In this class, pages change only through the setCurrentItem calls in backListener and
        // back.
        viewPager.setNoScroll(true);
        viewPager.setAdapter(adapter);
    }

    private void initFragment() {
        MyPhoneValidateFragment myPhoneValidateFragment = new MyPhoneValidateFragment();
        MyNewPhoneFragment myNewPhoneFragment = new MyNewPhoneFragment();
        fragmentList.add(myPhoneValidateFragment);
        fragmentList.add(myNewPhoneFragment);

    }

    private void findView() {
        viewPager = (MyViewPager) findViewById(R.id.view_pager);

        validate=(TextView) findViewById(R.id.validate_text);
        newphone=(TextView) findViewById(R.id.newphone_text);

    }


    /**
     * The message argument is ignored, so any call moves to the new-number step. #f8b069 marks the
     * active step label and #999999 the inactive one.
     */
    @Override
    public void backListener(String msg) {
        validate.setTextColor(Color.parseColor("#999999"));
        newphone.setTextColor(Color.parseColor("#f8b069"));
        viewPager.setCurrentItem(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so default handling cannot close the screen while
        // page 1 is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // From page 1 the user returns to validation with the label colors restored; from page 0
        // the activity finishes.
        if (viewPager.getCurrentItem() == 1) {
            newphone.setTextColor(Color.parseColor("#999999"));
            validate.setTextColor(Color.parseColor("#f8b069"));
            viewPager.setCurrentItem(0);
        } else {
            finish();
        }
    }
}
