package com.ixraria.zhuchengjiaoyu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.LoginModel;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Consumer;

import stubserver.Server;

/** Starts the server stand-in once per test sandbox and points the app's server setting at it. */
public final class TestServer {
    /**
     * Kept static, so one server serves every test of the sandbox; only start() creates it.
     */
    private static Server server;
    /**
     * Counts the phones handed out, so each generated phone is new to the server.
     */
    private static int phones;

    private TestServer() {
    }

    /** The running server's address, which the "urlSetting" setting now names. */
    public static String start() {
        if (server == null) {
            // Started on the first call only; later calls reuse it and only re-point the setting.
            server = Server.start(0);
        }
        // Must run before the put below: otherwise SPUtils hands back the instance cached from an
        // earlier test, and the address lands in that test's preferences, not the ones the app now
        // reads.
        forgetPreferences();
        // Written on every call, because each test starts with empty preferences and a test may
        // point the setting elsewhere.
        SPUtils.getInstance("urlSetting").put("urlSetting", server.url());
        return server.url();
    }

    /**
     * Registers a fresh phone (password "abc12345") on the server stand-in and logs it in through
     * the app's LoginModel, which stores the token, user id and random key where Util reads them.
     */
    public static String loginNewUser(Context context) {
        // The counter gives 11-digit phones, e.g. the first call yields "13900000001" and the
        // second "13900000002".
        return loginNewUser(context, String.format("139%08d", ++phones));
    }

    /** The same for a given phone that is no user yet (the seed has orders for some). */
    public static String loginNewUser(Context context, String phone) {
        registerNewUser(context, phone);
        login(context, phone, "abc12345");
        return phone;
    }

    /** Registers a fresh phone (password "abc12345") through the app's LoginModel, without logging in. */
    public static String registerNewUser(Context context, String phone) {
        start();
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPwd("abc12345");
        user.setCodeType("REGISTER");
        LoginModel model = new LoginModel();
        // The code is only read after getCode has answered, so the server has already recorded it.
        await(cb -> model.getCode(context, user, cb));
        // Taken from the server's record, so no SMS is involved.
        user.setCode(Server.lastSmsCode(phone));
        await(cb -> model.register(context, user, cb));
        return phone;
    }

    /** Logs a registered phone in through the app's LoginModel (the seed's demo: 13800138000 / 123456). */
    public static void login(Context context, String phone, String password) {
        start();
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPwd(password);
        user.setPwdOrSmsLogin(true);
        await(cb -> new LoginModel().login(context, user, cb));
    }

    /** Runs one request and idles the main looper until it answers; a failure throws. */
    private static void await(Consumer<OnHttpCallBack<String>> request) {
        // Slot 0 holds a success and slot 1 a failure. String.valueOf turns a null into "null", so
        // a null answer still ends the wait.
        String[] answer = new String[2];
        request.accept(new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                answer[0] = String.valueOf(s);
            }

            @Override
            public void onFail(String msg) {
                answer[1] = String.valueOf(msg);
            }
        });
        // Idling the main looper lets the callbacks posted there run. The 30 s deadline is
        // wall-clock time, not looper time.
        for (long end = System.currentTimeMillis() + 30_000; answer[0] == null && answer[1] == null; ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the server stand-in");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives the request's background thread time between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The failure message becomes the assertion's message. A success is not returned.
        if (answer[1] != null) throw new AssertionError(answer[1]);
    }

    /**
     * utilcode's SPUtils keeps each SharedPreferences it opened for the life of the class; each
     * test has a new Application (and preferences), so the ones of an earlier test are dropped.
     */
    private static void forgetPreferences() {
        try {
            // The private field is looked up by name, so if the library renames it, this throws
            // IllegalStateException.
            Field map = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            map.setAccessible(true);
            ((Map<?, ?>) map.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running server stand-in (after start()), for its back-office hooks. */
    public static Server server() {
        // Null until start() has run.
        return server;
    }
}
