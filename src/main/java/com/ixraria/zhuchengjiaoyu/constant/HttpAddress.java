/*
 * Resolves the server base address from preferences, falling back to a built-in default.
 */
package com.ixraria.zhuchengjiaoyu.constant;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

/**
 * 服务器地址：设置页（SettingActivity）保存在 "urlSetting" 里的地址，未设置时用默认地址
 */
public class HttpAddress {

    private static final String DEFAULT_URL = "https://app-server.example";

    public static String getURL() {
        // A missing value and an empty value both read as empty, so either one selects the
        // default.
        String url = SPUtils.getInstance("urlSetting").getString("urlSetting", "");
        return TextUtils.isEmpty(url) ? DEFAULT_URL : url;
    }
}
