/*
 * Tests the personal center and its sub-screens for a user that setUp registers and logs in on the
 * test server. Robolectric does not start activities by itself. So each test checks the Intent a
 * screen started, builds that activity by hand from it, and passes a finished screen's result back
 * with receiveResult. What the server stored is read back through the app's own MyHttpUtil and
 * LoginModel requests or from the "userinfo" preferences. A password or phone change is proven by
 * logging in again with the new values.
 */
package com.ixraria.zhuchengjiaoyu.ui.account;

import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.answer;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.assertOpened;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.click;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.minePage;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.newCode;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.closeTip;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.text;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.tip;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.toast;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.type;
import static com.ixraria.zhuchengjiaoyu.ui.account.Screens.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.imageselector.ImageSelectorActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.basemain.PictureCropActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.PersonalCenterActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.myname.PCMyNameActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.mypassword.mypasswordbymsg.PCMyPasswordByMsgActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.mypassword.mypasswordbyold.PCMyPasswordByOldActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.myphone.PCMyPhoneActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.mysex.PCMySexActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.LoginModel;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.myphone.MyNewPhoneFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.myphone.MyPhoneValidateFragment;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.MyViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The personal center of a logged-in user: profile, avatar, phone and password changes. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    private Context app;
    /**
     * The user's phone, "139" plus an 8-digit counter from TestServer, as in "13900000001"; its
     * password is "abc12345".
     */
    private String phone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test runs in a new Application, so the user is registered and logged in again and
        // every test starts with a session.
        phone = TestServer.loginNewUser(app);
    }

    /**
     * From the mine page: nickname, sex, birthday and a cropped album picture as avatar; leaving the
     * screen saves them.
     */
    @Test
    public void profileAndAvatarAreSavedOnLeaving() throws Exception {
        HomeActivity home = minePage();
        click(home.getWindow().getDecorView(), R.id.user_text_view);
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                assertOpened(home, PersonalCenterActivity.class)).setup().get();
        View screen = center.getWindow().getDecorView();
        // A new user's defaults as this screen shows them: sex 男 and birthday 01月01日.
        assertEquals(phone, text(screen, R.id.user_phone_text));
        assertEquals("男", text(screen, R.id.my_sex_text));
        assertEquals("01月01日", text(screen, R.id.my_birth_text));

        click(screen, R.id.my_name_relative);
        Intent nameIntent = assertOpened(center, PCMyNameActivity.class);
        Activity name = Robolectric.buildActivity(PCMyNameActivity.class, nameIntent).setup().get();
        type(name.getWindow().getDecorView(), R.id.my_name_edit, "小明");
        click(name.getWindow().getDecorView(), R.id.btn_submit);
        // The nickname shows on the center only after the name screen's result is handed back.
        giveBack(center, nameIntent, name);
        assertEquals("小明", text(screen, R.id.my_name_text));

        click(screen, R.id.my_sex_relative);
        Intent sexIntent = assertOpened(center, PCMySexActivity.class);
        Activity sex = Robolectric.buildActivity(PCMySexActivity.class, sexIntent).setup().get();
        click(sex.getWindow().getDecorView(), R.id.sex_female_relative);
        // Choosing female shows its check mark before the choice is submitted.
        assertEquals(View.VISIBLE, sex.findViewById(R.id.sex_female_right).getVisibility());
        click(sex.getWindow().getDecorView(), R.id.btn_submit);
        giveBack(center, sexIntent, sex);
        assertEquals("女", text(screen, R.id.my_sex_text));

        click(screen, R.id.my_birth_relative);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Cancelling closes the picker without a date; the birthday later read from the server is
        // still 2000-01-01.
        click(picker.getWindow().getDecorView(), R.id.head_cancel_text);
        assertFalse(picker.isShowing());

        // Granted up front, so the avatar flow is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(screen, R.id.my_head_relative);
        // The avatar choice is a PopupWindow, reached through the application shadow's latest
        // popup rather than as a dialog.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup, R.id.head_album_text);
        Intent album = assertOpened(center, ImageSelectorActivity.class);
        File picture = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 600×450 PNG in the cache directory serves as the album pick. The selector's result
            // carries its path in the "select_result" list.
            Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(center).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        Intent cropIntent = assertOpened(center, PictureCropActivity.class);
        Activity crop = Robolectric.buildActivity(PictureCropActivity.class, cropIntent).setup().get();
        click(crop.getWindow().getDecorView(), R.id.crop_sure_text);
        Intent cropped = shadowOf(crop).getResultIntent();
        byte[] jpg = Files.readAllBytes(Paths.get(cropped.getStringExtra("fileName")));
        Bitmap head = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        // The crop screen's result names a file in the "fileName" extra; from the 600×450 source
        // it decodes to 400×400.
        assertEquals(400, head.getWidth());
        assertEquals(400, head.getHeight());
        shadowOf(center).receiveResult(cropIntent, Activity.RESULT_OK, cropped);

        // Back on the center finishes it and starts the save. The avatar upload answers later, so
        // the stored address is polled until it points under /files/upload/.
        center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(center.isFinishing());
        waitUntil(() -> SPUtils.getInstance("userinfo").getString("head_portrait").contains("/files/upload/"));
        // Reads the user back with the app's own request helper, independent of what the screens
        // show.
        JSONObject user = new JSONObject(answer(cb -> new MyHttpUtil().getDataSame(app, "/auth/user/current", null, cb)));
        assertEquals("小明", user.getString("nickname"));
        // The female choice is stored as sex 1.
        assertEquals(1, user.getInt("sex"));
        assertEquals("2000-01-01", user.getString("birthday"));
        // The server's avatar address and the one stored locally are the same.
        assertEquals(SPUtils.getInstance("userinfo").getString("head_portrait"), user.getString("head_portrait"));
        // The new avatar's address serves the cropped picture that was uploaded.
        assertArrayEquals(jpg, new OkHttpClient().newCall(new Request.Builder().url(user.getString("head_portrait")).build()).execute().body().bytes());
        assertEquals("小明", SPUtils.getInstance("userinfo").getString("nickname"));
    }

    /** The old phone is checked with a code, the new one bound with its own; then the user logs in anew. */
    @Test
    public void phoneChange() {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        click(center.getWindow().getDecorView(), R.id.my_phone_relative);
        PCMyPhoneActivity change = Robolectric.buildActivity(PCMyPhoneActivity.class,
                assertOpened(center, PCMyPhoneActivity.class)).setup().get();
        MyViewPager pager = change.findViewById(R.id.view_pager);
        View validate = page(change, MyPhoneValidateFragment.class);
        // The validation step shows the current phone, which must pass a code before the pager
        // moves on.
        assertEquals(phone, text(validate, R.id.user_phone_text));
        click(validate, R.id.next_step_text);
        // An empty code is refused locally, before any request.
        assertEquals("请输入验证码", toast());
        type(validate, R.id.sms_code_edit, newCode(validate, R.id.get_code_text, phone));
        click(validate, R.id.next_step_text);
        // The code check is a request, so the move to step 2 (page 1) is waited for.
        waitUntil(() -> pager.getCurrentItem() == 1);

        View step2 = page(change, MyNewPhoneFragment.class);
        type(step2, R.id.my_new_phone_edit, "1370000");
        click(step2, R.id.get_code_text);
        // "1370000" has 7 digits and is refused before any code is sent.
        assertEquals("新手机号输入有误", toast());
        type(step2, R.id.my_new_phone_edit, "13708010011");
        // The right code is kept while a wrong one, "000000", is sent first to check the server's
        // refusal.
        String code = newCode(step2, R.id.get_code_text, "13708010011");
        type(step2, R.id.sms_code_edit, "000000");
        click(step2, R.id.newphone_confirm_text);
        waitUntil(() -> "验证码错误".equals(toast()));
        type(step2, R.id.sms_code_edit, code);
        click(step2, R.id.newphone_confirm_text);
        waitUntil(() -> "恭喜您，修改成功".equals(tip()));
        // Closing the success tip leads on to LoginActivity, with the session cleared.
        closeTip();
        assertOpened(change, LoginActivity.class);
        assertFalse(Util.isLoggedIn());

        // The unchanged password logs in with the new phone, so the server moved the account to
        // it.
        logIn("13708010011", "abc12345");
        assertEquals("13708010011", Util.getPhone(app));
    }

    /** By the old password (its rules first), then, from its "forgot" link, by an SMS code. */
    @Test
    public void passwordChangeByOldPasswordAndBySms() {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        click(center.getWindow().getDecorView(), R.id.my_password_relative);
        Activity byOld = Robolectric.buildActivity(PCMyPasswordByOldActivity.class,
                assertOpened(center, PCMyPasswordByOldActivity.class)).setup().get();
        View screen = byOld.getWindow().getDecorView();
        click(screen, R.id.newpassword_confirm_text);
        // The rules are checked in order: empty field, new-password format, match of the two new
        // fields, then the old password on the server.
        assertEquals("请输入密码", toast());
        type(screen, R.id.cur_psd_edit, "wrong123");
        type(screen, R.id.new_psd_edit, "222222");
        type(screen, R.id.new_psd_again_edit, "old2222");
        click(screen, R.id.newpassword_confirm_text);
        // "222222" has no letter. This message shows although the repeat "old2222" also differs,
        // so the format rule comes before the match.
        assertEquals("新密码必须包含6-18位的字母和数字", toast());
        type(screen, R.id.new_psd_edit, "old2223");
        click(screen, R.id.newpassword_confirm_text);
        assertEquals("两次输入的密码不一致", toast());
        type(screen, R.id.new_psd_edit, "old2222");
        click(screen, R.id.newpassword_confirm_text);
        // Only a wrong old password reaches the server, and its refusal arrives asynchronously.
        waitUntil(() -> "原密码错误".equals(toast()));
        type(screen, R.id.cur_psd_edit, "abc12345");
        click(screen, R.id.newpassword_confirm_text);
        waitUntil(() -> "修改密码成功".equals(tip()));
        closeTip();
        assertOpened(byOld, LoginActivity.class);
        // Logging in with the new password restores a session for the SMS flow below.
        logIn(phone, "old2222");

        // The finished old-password screen's views still answer clicks; its forgot link opens the
        // SMS variant.
        click(screen, R.id.forget_pwd_text);
        Activity bySms = Robolectric.buildActivity(PCMyPasswordByMsgActivity.class,
                assertOpened(byOld, PCMyPasswordByMsgActivity.class)).setup().get();
        View sms = bySms.getWindow().getDecorView();
        type(sms, R.id.sms_code_edit, newCode(sms, R.id.get_code_text, phone));
        type(sms, R.id.new_psd_edit, "sms3333");
        type(sms, R.id.new_psd_again_edit, "sms3333");
        // The SMS screen uses the newphone_confirm_text id for its confirm button.
        click(sms, R.id.newphone_confirm_text);
        waitUntil(() -> "修改密码成功".equals(tip()));
        closeTip();
        assertOpened(bySms, LoginActivity.class);
        logIn(phone, "sms3333");
    }

    /** An empty or too long nickname is refused; a save the server cannot take shows why. */
    @Test
    public void nicknameRulesAndAFailedSave() {
        Activity name = Robolectric.buildActivity(PCMyNameActivity.class,
                new Intent(app, PCMyNameActivity.class).putExtra("nick_name", "学员")).setup().get();
        View screen = name.getWindow().getDecorView();
        type(screen, R.id.my_name_edit, "   ");
        click(screen, R.id.btn_submit);
        // A nickname of spaces only counts as empty.
        assertEquals("用户名不能为空", toast());
        type(screen, R.id.my_name_edit, "一二三四五六七八九十一");
        // The clear button empties the field and then hides itself.
        click(screen, R.id.delete_image);
        assertEquals("", text(screen, R.id.my_name_edit));
        assertEquals(View.GONE, name.findViewById(R.id.delete_image).getVisibility());
        type(screen, R.id.my_name_edit, "一二三四五六七八九十一");
        click(screen, R.id.btn_submit);
        // Eleven characters exceed the 10-character limit; each CJK character counts as one.
        assertEquals("用户名长度不能多于10个字符", toast());

        // An address where the request cannot connect, so the center's save on leaving fails on
        // the network.
        SPUtils.getInstance("urlSetting").put("urlSetting", "http://127.0.0.1:1");
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> "网络异常，请检查网络".equals(toast()));
        // The failed save leaves the stored nickname at the new user's default, "学员" plus the
        // phone's last four digits. For 13900000001, substring(7) gives "0001", so the nickname is
        // "学员0001".
        assertEquals("学员" + phone.substring(7), SPUtils.getInstance("userinfo").getString("nickname"));
    }

    private static View page(PCMyPhoneActivity change, Class<?> type) {
        // The first fragment of that class the phone-change screen has added; get() throws if
        // there is none.
        return change.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /** Hands a finished screen's result back to the screen that opened it. */
    private static void giveBack(Activity to, Intent opened, Activity from) {
        assertTrue(from.isFinishing());
        // Valid only after from has finished: its result code and Intent are what the opener
        // receives.
        shadowOf(to).receiveResult(opened, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Logs in with the app's LoginModel (what the login page does), which fails unless the server took the change. */
    private void logIn(String phone, String password) {
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPwd(password);
        // True selects the password login, the same flag TestServer.login sets.
        user.setPwdOrSmsLogin(true);
        answer(cb -> new LoginModel().login(app, user, cb));
        assertTrue(Util.isLoggedIn());
    }
}
