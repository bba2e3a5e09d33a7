package com.ixraria.zhuchengjiaoyu;

import com.blankj.utilcode.util.SPUtils;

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
        SPUtils.getInstance("urlSetting").put("urlSetting", server.url());
        return server.url();
    }
}
