/* Stand-in for the okgo library's request.base.Request (not served): url, tag and headers of one
 * HTTP request; execute(callback) runs it on OkHttp's threads, converts the response there and
 * delivers onStart/onSuccess/onError/onFinish on the main thread. Cancelled calls deliver nothing. */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    // Only the url is set here; okgo's constructor also adds OkGo's common headers and params and
    // its retry and cache settings.
    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The body to send, or null for a GET. */
    protected abstract RequestBody body();

    /** The OkHttp request built from url, tag, headers and body. */
    public okhttp3.Request generateRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        RequestBody body = body();
        return (body == null ? builder.get() : builder.post(body)).build();
    }

    public void execute(final AbsCallback<T> callback) {
        OkGo.getInstance().getDelivery().post(() -> callback.onStart(this));
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
        } catch (RuntimeException e) {
            deliver(null, callback, Response.<T>error(e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(c, callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                // Every non-2xx code becomes an error here, while okgo fails only 404 and codes of
                // 500 and above and passes other codes to convertResponse.
                if (!response.isSuccessful()) {
                    response.close();
                    deliver(c, callback, Response.<T>error(new IOException("HTTP " + response.code() + " " + response.message())));
                    return;
                }
                Response<T> result;
                try {
                    result = Response.success(callback.convertResponse(response));
                } catch (Throwable t) {
                    result = Response.error(t);
                }
                deliver(c, callback, result);
            }
        });
    }

    private static <T> void deliver(Call call, AbsCallback<T> callback, Response<T> result) {
        if (call != null && call.isCanceled()) return;
        OkGo.getInstance().getDelivery().post(() -> {
            if (result.getException() == null) callback.onSuccess(result);
            else callback.onError(result);
            callback.onFinish();
        });
    }
}
