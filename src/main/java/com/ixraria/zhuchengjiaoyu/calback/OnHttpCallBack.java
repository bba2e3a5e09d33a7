package com.ixraria.zhuchengjiaoyu.calback;

/**
 * 网络请求结果回调（MyHttpUtil 及各 Model 使用）
 *
 * @param <T> 成功时交回的数据类型
 */
public interface OnHttpCallBack<T> {

    /**
     * 请求成功
     */
    void onSuccess(T t);

    /**
     * 请求失败
     */
    void onFail(String msg);

    /**
     * 请求失败（带服务端错误码），默认只交给 onFail(msg)
     */
    default void onFail(int code, String msg) {
        // Forwards only msg through the static helper; override this method to act on the server
        // code.
        OnHttpCallBack$$CC.onFail(this, code, msg);
    }
}
