/* Stand-in for the okgo library's request.PostRequest (not served): a POST request whose body is
 * the JSON given to upJson (empty when none). */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected RequestBody body() {
        return json == null ? RequestBody.create(null, new byte[0]) : RequestBody.create(JSON, json);
    }
}
