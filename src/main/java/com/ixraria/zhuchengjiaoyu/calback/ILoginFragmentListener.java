package com.ixraria.zhuchengjiaoyu.calback;

/**
 * 登录页各 Fragment 与 LoginActivity 之间的回调
 */
public interface ILoginFragmentListener {
    /**
     * 切换页面：0 登录，1 注册，2 重置密码，3 短信登录
     */
    void toFragment(int index, String phone);

    /**
     * 注册（或重置密码）成功，把手机号和密码交给登录页
     */
    void registerSuccess(String phone, String pwd);
}
