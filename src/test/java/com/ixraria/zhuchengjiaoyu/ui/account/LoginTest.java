/*
 * Drives LoginActivity's pages against TestServer's server. Each test builds activities with
 * Robolectric, types into the pager's fragments and clicks, then waits for a toast or checks the
 * next activity the screen started. Pages are found through the fragment manager, because the
 * pager keeps several at once, including two RegisterOrResetPwdFragment copies told apart by their
 * "register" argument. Outcomes are read back from Util's stored session (phone, token, user id,
 * random key) and from the Intents that screens hand on.
 */
package com.ixraria.zhuchengjiaoyu.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.assertOpened;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.click;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.minePage;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.newCode;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.text;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.toast;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.type;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.waitUntil;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.ThreeBindActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.signin.SignInActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.LoginFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.RegisterOrResetPwdFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.SmsLoginFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.VerificationFragment;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.MyViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** Register, password / SMS / verified login, reset password and third-party bind, from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The Robolectric Application of the current test; each test gets a new one.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points "urlSetting" at the server before any screen is built, and drops the SPUtils
        // preferences cached for the previous test's Application.
        TestServer.start();
    }

    /** Opened for registration (as the course and data pages' "sign up" do): register, then log in with it. */
    @Test
    public void registerThenLogInWithPassword() {
        // The "register" extra makes the pager open on page 1, the registration form.
        LoginActivity login = open(new Intent(app, LoginActivity.class).putExtra("register", true));
        MyViewPager pager = login.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // True selects the registration copy, because the pager is on page 1.
        View register = page(login, RegisterOrResetPwdFragment.class, true);
        type(register, R.id.user_phone_edit, "13708010001");
        type(register, R.id.user_code_edit, newCode(register, R.id.tv_cod, "13708010001"));
        type(register, R.id.user_pwd_edit, "abc123");
        click(register, R.id.register_text);
        // The register request answers asynchronously, so the success toast is polled for rather
        // than asserted at once.
        waitUntil(() -> "恭喜您，注册成功".equals(toast()));

        // Success returns the pager to page 0 and fills the login form with the new phone and
        // password, so the click below logs in without typing.
        assertEquals(0, pager.getCurrentItem());
        View form = page(login, LoginFragment.class, false);
        assertEquals("13708010001", text(form, R.id.user_phone_edit));
        assertEquals("abc123", text(form, R.id.user_pwd_edit));
        click(form, R.id.login_text);
        assertOpened(login, HomeActivity.class);
        assertTrue(Util.isLoggedIn());
        assertEquals("13708010001", Util.getPhone(app));
        // A token of three dot-separated parts, as in "a.b.c", splits into exactly 3 pieces.
        assertEquals(3, Util.getToken(app).split("\\.").length);
        assertFalse(Util.getRandomKey(app).isEmpty());
    }

    /**
     * From the mine page's "登录/注册": the login page's "SMS login" link carries the phone over and a
     * code logs in (a new phone gets an account); the mine page then shows the user.
     */
    @Test
    public void smsCodeLogin() {
        HomeActivity home = minePage();
        assertEquals("登录/注册", text(home.getWindow().getDecorView(), R.id.user_text_view));
        click(home.getWindow().getDecorView(), R.id.user_text_view);
        LoginActivity login = open(assertOpened(home, LoginActivity.class));
        View form = page(login, LoginFragment.class, false);
        type(form, R.id.user_phone_edit, "13708010002");
        click(form, R.id.sms_login_text);
        // The SMS-login link moves the pager to page 3 and copies the typed phone into that page.
        assertEquals(3, ((MyViewPager) login.findViewById(R.id.view_pager)).getCurrentItem());
        View sms = page(login, SmsLoginFragment.class, false);
        assertEquals("13708010002", text(sms, R.id.user_phone_edit));
        type(sms, R.id.user_code_edit, newCode(sms, R.id.tv_cod, "13708010002"));
        click(sms, R.id.sms_login_text);
        assertOpened(login, HomeActivity.class);
        assertEquals("13708010002", Util.getPhone(app));
        // A positive user id shows that the unregistered phone got an account from the SMS login.
        assertTrue(Util.getUserId(app) > 0);
        assertEquals("13708010002", text(minePage().getWindow().getDecorView(), R.id.user_text_view));
    }

    /** A password login while the guest main screen is open (singleTask) starts the main screen afresh, now the user's. */
    @Test
    public void loginRenewsTheOpenMainScreen() {
        // The guest main screen exists before the login. The account is only registered here, so
        // the login page itself does the login.
        ActivityController<HomeActivity> guest = Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.registerNewUser(app, "13708010005");
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        View form = page(login, LoginFragment.class, false);
        type(form, R.id.user_phone_edit, "13708010005");
        type(form, R.id.user_pwd_edit, "abc12345");
        click(form, R.id.login_text);
        // Hands the HomeActivity Intent that the login started to the instance already open, as
        // singleTask delivery would, and checks that this instance answers by starting
        // HomeActivity again.
        guest.newIntent(assertOpened(login, HomeActivity.class));
        Intent fresh = assertOpened(guest.get(), HomeActivity.class);
        // Exactly these two flags and no others, so the new main screen replaces the guest's task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, fresh.getFlags());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, fresh).setup().get();
        home.findViewById(R.id.tab_course).performClick();
        // Runs any main-looper work that the tab click left due before the current fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View course = home.getCurrentFragment().getView();
        assertNotEquals("未登录", text(course, R.id.title_text_view));
        // Signs of a logged-in course page: the title is not "未登录" and relative_layout is hidden.
        assertEquals(View.GONE, course.findViewById(R.id.relative_layout).getVisibility());
    }

    /** The sign-in route is guarded by LoginIInterceptor: logged out it leads to the login page, logged in to sign-in. */
    @Test
    public void signInNeedsALogin() {
        HomeActivity home = minePage();
        // The same HomeActivity is clicked both times, so the guard is checked at click time, not
        // when the screen was built.
        click(home.getWindow().getDecorView(), R.id.sign_in_text_view);
        assertOpened(home, LoginActivity.class);
        TestServer.loginNewUser(app);
        click(home.getWindow().getDecorView(), R.id.sign_in_text_view);
        assertOpened(home, SignInActivity.class);
    }

    /**
     * Logging in while another device holds a session asks for an SMS code first
     * (VerificationFragment); a forgotten password is reset with a code and the new one logs in.
     */
    @Test
    public void verifiedLoginThenResetPassword() {
        // Logs in once, then clears only the local "userinfo" preferences, so the app has no
        // session while the server still holds the earlier one. The next password login is then
        // asked for an SMS code.
        String phone = TestServer.loginNewUser(app);
        SPUtils.getInstance("userinfo").clear();
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        View form = page(login, LoginFragment.class, false);
        type(form, R.id.user_phone_edit, phone);
        type(form, R.id.user_pwd_edit, "abc12345");
        click(form, R.id.login_text);
        // The verification dialog is a child fragment of LoginFragment tagged
        // "VerificationFragment", and it appears only after the login request answers.
        waitUntil(() -> dialog(login) != null);
        View verify = dialog(login).getView();
        assertEquals("当前绑定手机号码：" + phone, text(verify, R.id.user_phone_text));
        type(verify, R.id.user_code_edit, newCode(verify, R.id.tv_cod, phone));
        click(verify, R.id.sure_text);
        assertOpened(login, HomeActivity.class);
        assertEquals(phone, Util.getPhone(app));

        // Drops the session that the verified login just stored, before the reset flow starts.
        SPUtils.getInstance("userinfo").clear();
        click(form, R.id.forget_pwd_text);
        // With the pager away from page 1, true selects the reset copy of the form, whose
        // "register" argument is false.
        View reset = page(login, RegisterOrResetPwdFragment.class, true);
        assertEquals(phone, text(reset, R.id.user_phone_edit));
        assertEquals("重置", text(reset, R.id.register_text));
        type(reset, R.id.user_code_edit, newCode(reset, R.id.tv_cod, phone));
        type(reset, R.id.user_pwd_edit, "new456");
        click(reset, R.id.register_text);
        waitUntil(() -> "密码重置成功".equals(toast()));
        // waitUntil only runs tasks already due. Advancing the looper's clock 2 s also runs work
        // posted with a delay of up to 2 s before the pager position is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, ((MyViewPager) login.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(phone, text(form, R.id.user_phone_edit));
        type(form, R.id.user_pwd_edit, "new456");
        click(form, R.id.login_text);
        assertOpened(login, HomeActivity.class);
        assertTrue(Util.isLoggedIn());
    }

    /** Each field rule shows its message; the server's refusals and an unreachable server show theirs. */
    @Test
    public void formRulesAndFailures() {
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        View form = page(login, LoginFragment.class, false);
        // The first three rules fail before any request, which is why their toasts are asserted
        // without waiting: empty phone, then a malformed phone such as "12345", then an empty
        // password.
        click(form, R.id.login_text);
        assertEquals("请输入手机号", toast());
        type(form, R.id.user_phone_edit, "12345");
        click(form, R.id.login_text);
        assertEquals("手机号格式不正确", toast());
        type(form, R.id.user_phone_edit, "13708010003");
        click(form, R.id.login_text);
        assertEquals("请输入密码", toast());
        type(form, R.id.user_pwd_edit, "abc123");
        click(form, R.id.login_text);
        // A well-formed phone and password reach the server, which refuses the unregistered phone.
        waitUntil(() -> "该手机号未注册".equals(toast()));

        click(form, R.id.register_text);
        View register = page(login, RegisterOrResetPwdFragment.class, true);
        type(register, R.id.user_code_edit, "000000");
        type(register, R.id.user_pwd_edit, "abcdef");
        click(register, R.id.register_text);
        // "abcdef" has no digit, so the local password rule stops it. "abc123" then passes, and
        // only the server's code check refuses "000000".
        assertEquals("密码必须包含6-18位的字母和数字", toast());
        type(register, R.id.user_pwd_edit, "abc123");
        click(register, R.id.register_text);
        waitUntil(() -> "验证码错误".equals(toast()));

        // An address where the request cannot connect, so the next login fails on the network and
        // leaves no session.
        SPUtils.getInstance("urlSetting").put("urlSetting", "http://127.0.0.1:1");
        click(form, R.id.login_text);
        waitUntil(() -> "登录失败".equals(toast()));
        assertFalse(Util.isLoggedIn());
    }

    /** WeChat sign-in of an unbound account opens the phone bind; binding logs in and opens the main screen. */
    @Test
    public void weChatLoginBindsAPhone() {
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        View form = page(login, LoginFragment.class, false);
        click(form, R.id.iv_wechat);
        // No WeChat package is installed yet, so the WeChat button stops at this toast.
        assertEquals("尚未安装微信，请先安装", toast());

        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        click(form, R.id.iv_wechat);
        Intent bind = assertOpened(login, ThreeBindActivity.class);
        // The bind screen is opened with loginType 1 for the WeChat route; the 0 here is only
        // getIntExtra's default.
        assertEquals(1, bind.getIntExtra("loginType", 0));
        ThreeBindActivity three = Robolectric.buildActivity(ThreeBindActivity.class, bind).setup().get();
        View screen = three.getWindow().getDecorView();
        click(screen, R.id.tv_action);
        assertEquals("输入手机号为空", toast());
        type(screen, R.id.my_new_phone_edit, "13708010004");
        String code = newCode(screen, R.id.tv_code, "13708010004");
        // Waits for the get-code button's countdown text, starting at 60, before the bind is
        // tried.
        waitUntil(() -> "重新获取60".equals(text(screen, R.id.tv_code)));
        click(screen, R.id.tv_action);
        assertEquals("输入验证码为空", toast());
        type(screen, R.id.sms_code_edit, code);
        click(screen, R.id.tv_action);
        assertOpened(three, HomeActivity.class);
        assertEquals("13708010004", Util.getPhone(app));

        // bound now: the next WeChat sign-in goes straight to the main screen
        SPUtils.getInstance("userinfo").clear();
        click(form, R.id.iv_wechat);
        assertOpened(login, HomeActivity.class);
        assertEquals("13708010004", Util.getPhone(app));
    }

    private static LoginActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The view of the login pager's page of that class (register or reset for RegisterOrResetPwdFragment). */
    private static View page(LoginActivity login, Class<? extends Fragment> type, boolean registerOrReset) {
        int current = ((MyViewPager) login.findViewById(R.id.view_pager)).getCurrentItem();
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            // Other types take the first added instance. For RegisterOrResetPwdFragment, the
            // "register" argument must match whether the pager is on page 1: on page 1 the
            // register copy (true), elsewhere the reset copy (false). That fragment is expected to
            // carry arguments.
            if (type.isInstance(f) && (!registerOrReset || f.getArguments().getBoolean("register") == (current == 1))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static VerificationFragment dialog(LoginActivity login) {
        // get() throws if no LoginFragment is attached. The tag lookup returns null until the
        // dialog fragment has been added.
        Fragment form = login.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoginFragment).findFirst().get();
        return (VerificationFragment) form.getChildFragmentManager().findFragmentByTag("VerificationFragment");
    }
}
