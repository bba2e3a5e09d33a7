package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<登录状态校验的返回数据></br>
 * The check only needs the response code, so no data fields are read.
 */
public class LoginStateBean {
}
