package com.ixraria.zhuchengjiaoyu;

import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.Server;

/** Starts the server stand-in once per test sandbox and points the app's server setting at it. */
public final class TestServer {
    private static Server server;

    private TestServer() {
    }

    /** The running server's address, which the "urlSetting" setting now names. */
    public static String start() {
        if (server == null) {
            server = Server.start(0);
        }
        forgetPreferences();
        SPUtils.getInstance("urlSetting").put("urlSetting", server.url());
        return server.url();
    }

    /**
     * utilcode's SPUtils keeps each SharedPreferences it opened for the life of the class; each
     * test has a new Application (and preferences), so the ones of an earlier test are dropped.
     */
    private static void forgetPreferences() {
        try {
            Field map = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            map.setAccessible(true);
            ((Map<?, ?>) map.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running server stand-in (after start()), for its back-office hooks. */
    public static Server server() {
        return server;
    }
}
