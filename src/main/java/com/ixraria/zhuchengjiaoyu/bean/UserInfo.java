/*
 * Gathers what the user enters on the login, registration, phone-change and profile screens into
 * one object. It holds the phone, password, SMS code and its purpose, the login mode, a push
 * registration id and the profile fields. Fields that a flow does not use stay at their defaults:
 * null for strings, 0 for ints, false for the boolean.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

/**
 * Description：<登录、注册、换绑手机、修改资料时页面填写的用户信息></br>
 */
public class UserInfo implements Serializable {
    private String phone;//手机号
    private String pwd;//密码（明文，提交时再加密）
    /**
     * One field serves every purpose; codeType records which flow the code was requested for.
     */
    private String code;//短信验证码
    private String codeType;//验证码类型：LOGIN、REGISTER、RESET_PASSWORD、CHNAGE_PHONE
    /**
     * When true, pwd is the credential, and when false, code is; the other field can stay unset.
     */
    private boolean pwdOrSmsLogin;//true 密码登录，false 短信登录
    private int loginType;//密码登录时为1需附带验证码
    private String regId;//推送注册id
    private String headImg;//头像本地路径
    private String nickName;//昵称
    private String birthday;//生日 yyyy-MM-dd
    private int sex;//0男 1女 2保密

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public boolean isPwdOrSmsLogin() {
        return pwdOrSmsLogin;
    }

    public void setPwdOrSmsLogin(boolean pwdOrSmsLogin) {
        this.pwdOrSmsLogin = pwdOrSmsLogin;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
