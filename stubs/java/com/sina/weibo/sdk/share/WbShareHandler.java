/*
 * Plain stand-in for the Weibo SDK's WbShareHandler (the Weibo service is not rebuilt). The app
 * registers no WbShareCallback (it never calls doResultIntent), so a share has no one to report
 * to and nothing leaves the device.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    /** Registration needs WbSdk.install first. */
    public boolean registerApp() {
        return WbSdk.isInstalled();
    }

    /**
     * Empty here; Weibo SDK starts sharing.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
