package com.ixraria.zhuchengjiaoyu.constant;

/**
 * 页面跳转常量
 */
public final class RouteConstant {

    /**
     * flag  标志位，页面跳转后根据flag相应做相应的操作
     */
    public static final int NEED_LOGIN = 1;// 需要登陆

}
