package com.ixraria.zhuchengjiaoyu.api;

/**
 * 服务端返回的统一结构（解密后的 JSON）：{"code":1001,"msg":"操作成功","data":...}
 * code 1001、10025 为成功，1005 为登录失效（见 MyStringCallback）
 *
 * @param <T> data 的类型
 */
public class BaseCallModel<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * T is erased at runtime, so parsing needs the concrete type from the caller.
     */
    public T getData() {
        return data;
    }
}
