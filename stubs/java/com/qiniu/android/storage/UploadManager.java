/* Stand-in for the qiniu Android SDK's UploadManager (the served SDK uploads to cloud hosts that
 * cannot be reached here): put() copies the file to <store>/<key> on a background thread, the
 * store being the folder in the system property "qiniu.store" or <java.io.tmpdir>/qiniu (where
 * the server stand-in serves /files/upload/<key> from), then answers the handler on the main
 * thread with an OK info and {"key": key}. An upload without a token is refused (401), as the
 * cloud would. */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UploadManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The config is ignored in this stub, unlike the qiniu SDK, which uploads by its settings.
     */
    public UploadManager(Configuration config) {
    }

    /** options (upload options) is not used by the local store. */
    public void put(File file, String key, String token, UpCompletionHandler handler, Object options) {
        new Thread(() -> {
            ResponseInfo info;
            JSONObject response = null;
            if (TextUtils.isEmpty(token)) {
                info = new ResponseInfo(401, "no upload token");
            } else {
                try {
                    copy(file, new File(store(), key));
                    response = new JSONObject().put("key", key);
                    info = new ResponseInfo(200, null);
                } catch (Exception e) {
                    info = new ResponseInfo(-1, e.toString());
                }
            }
            ResponseInfo result = info;
            JSONObject body = response;
            MAIN.post(() -> handler.complete(key, result, body));
        }, "qiniu-upload").start();
    }

    private static File store() {
        return new File(System.getProperty("qiniu.store", new File(System.getProperty("java.io.tmpdir"), "qiniu").getPath()));
    }

    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        }
    }
}
