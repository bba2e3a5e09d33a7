/* Stand-in for the qiniu Android SDK's UpCompletionHandler (the served SDK uploads to cloud hosts
 * that cannot be reached here): told, on the main thread, how an upload ended. */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
