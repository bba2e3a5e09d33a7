/*
 * Static holder for the default body of OnHttpCallBack.onFail(int, String), which drops the code
 * and keeps the message.
 */
package com.ixraria.zhuchengjiaoyu.calback;

@SuppressWarnings("unchecked")
public abstract class OnHttpCallBack$$CC {
    /**
     * 请求失败（带服务端错误码），默认只交给 onFail(msg)
     */
    public static void onFail(OnHttpCallBack $this, int code, String msg) {
        $this.onFail(msg);
    }
}
