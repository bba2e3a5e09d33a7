/*
 * Hosts the login flow as four fragment pages in one pager: password login at index 0,
 * registration at 1, password reset at 2 and SMS login at 3. Fragments move between pages through
 * the ILoginFragmentListener methods. The activity passes the phone number on to whichever page
 * has registered a matching callback through its setter. The "register" intent extra opens the
 * registration page directly and makes back close the screen; otherwise back returns to the login
 * page before closing.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.socialize.UMShareAPI;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.PhoneViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.calback.ILoginFragmentListener;
import com.ixraria.zhuchengjiaoyu.ui.activity.basemain.BaseActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.LoginFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.RegisterOrResetPwdFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.SmsLoginFragment;
import com.ixraria.zhuchengjiaoyu.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements ILoginFragmentListener {

    @BindView(R.id.view_pager)
    MyViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Read from the launching intent; when true, back closes the activity from any page instead of
     * returning to the login page.
     */
    private boolean register;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * The keyboard listener hides the toolbar while the soft keyboard is shown, using INVISIBLE so
     * its space in the layout is kept, and shows it again when the keyboard closes.
     */
    @Override
    protected void initImmersionBar() {
        //解决软键盘与底部输入框冲突问题
        mImmersionBar = ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(2)
                .setOnKeyboardListener((isPopup, keyboardHeight) -> {
                    //isPopup键盘是否显示，keyboardHeight键盘高度
                    toolbar.setVisibility(isPopup ? View.INVISIBLE : View.VISIBLE);
                });
        mImmersionBar.init();
    }

    @Override
    protected void initView() {
        super.initView();
        // The list must be filled before setAdapter hands it to the pager, and the adapter must be
        // set before getIntentData can move to page 1.
        initFragment();
        setAdapter();
        getIntentData();
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_gray);
        setSupportActionBar(toolbar);
    }

    private void setAdapter() {
        PhoneViewPageAdapter adapter = new PhoneViewPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        ImmersionBar.with(this).transparentBar().init();
    }

    private void getIntentData() {
        register = getIntent().getBooleanExtra("register", false);
        if (register) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        toolbar.setNavigationOnClickListener(v -> back());
    }

    private void initFragment() {

        // Two RegisterOrResetPwdFragment instances serve different pages; the boolean "register"
        // argument picks registration mode when true and password-reset mode when false.
        LoginFragment loginFragment = new LoginFragment();
        RegisterOrResetPwdFragment registerFragment = new RegisterOrResetPwdFragment();
        RegisterOrResetPwdFragment resetPwdFragment = new RegisterOrResetPwdFragment();
        SmsLoginFragment smsLoginFragment = new SmsLoginFragment();

        Bundle bundle_register = new Bundle();
        bundle_register.putBoolean("register", true);
        registerFragment.setArguments(bundle_register);

        Bundle bundle_reset = new Bundle();
        bundle_reset.putBoolean("register", false);
        resetPwdFragment.setArguments(bundle_reset);

        // Insertion order fixes the page indices that toFragment, registerSuccess and back rely
        // on: 0 login, 1 register, 2 reset, 3 SMS login.
        fragmentList.add(loginFragment);
        fragmentList.add(registerFragment);
        fragmentList.add(resetPwdFragment);
        fragmentList.add(smsLoginFragment);
    }


    /**
     * Switches the pager first, then hands the phone to that page's callback if one is registered;
     * for example toFragment(2, phone) shows the reset page and calls
     * iToResetPwd.toResetPwd(phone). Index 0, or an index whose callback is null, only changes the
     * page.
     */
    @Override
    public void toFragment(int index, String phone) {
        viewPager.setCurrentItem(index);
        if (index == 1 && iToRegister != null) {
            iToRegister.toRegister(phone);
        }
        if (index == 2 && iToResetPwd != null)
            iToResetPwd.toResetPwd(phone);
        if (index == 3 && iToSmsLogin != null)
            iToSmsLogin.toSmsLogin(phone);
    }


    /**
     * Set through the setters below; each stays null until something registers it, which
     * toFragment checks before calling.
     */
    public IToResetPwd iToResetPwd;
    public IToRegister iToRegister;
    public IToSmsLogin iToSmsLogin;

    public void setiToResetPwd(IToResetPwd iToResetPwd) {
        this.iToResetPwd = iToResetPwd;
    }

    public void setiToRegister(IToRegister iToRegister) {
        this.iToRegister = iToRegister;
    }

    public void setiToSmsLogin(IToSmsLogin iToSmsLogin) {
        this.iToSmsLogin = iToSmsLogin;
    }


    /**
     * Returns to the login page, then forwards the new credentials to iRegisterSuccess if one is
     * set.
     */
    @Override
    public void registerSuccess(String phone, String pwd) {
        viewPager.setCurrentItem(0);
        if (iRegisterSuccess != null) {
            iRegisterSuccess.registerSuccess(phone, pwd);
        }
    }

    public IRegisterSuccess iRegisterSuccess;

    public void setiRegisterSuccess(IRegisterSuccess iRegisterSuccess) {
        this.iRegisterSuccess = iRegisterSuccess;
    }

    /**
     * Consumes the back key so back() decides between leaving the screen and returning to page 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * With register false, on page 2 the first back shows page 0 and a second back finishes; with
     * register true a single back finishes from any page.
     */
    private void back() {
        if (register) {
            finish();
        } else {
            if (viewPager.getCurrentItem() == 0) {
                finish();
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so that its flows started from this screen
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public interface IToResetPwd {
        void toResetPwd(String phone);
    }

    public interface IToRegister {
        void toRegister(String phone);
    }

    public interface IToSmsLogin {
        void toSmsLogin(String phone);
    }

    /**
     * Called by registerSuccess after the pager has returned to page 0.
     */
    public interface IRegisterSuccess {
        void registerSuccess(String phone, String pwd);
    }
}
