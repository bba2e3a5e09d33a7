/*
 * Defines the view, presenter and model roles of the login screen as three package-private
 * interfaces grouped in one holder class. The presenter's actions read their input through the
 * view's getcontext and getInfo. The model takes that context and UserInfo and reports back
 * through OnHttpCallBack, with an Integer result for the login state and String results otherwise.
 * The overloads that take a code string pass one extra value to the login and code requests.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

public class LoginContract {
    interface ILoginView{
        Context getcontext();
        UserInfo getInfo();
        void showDialog();
        void hideDialog();
        void getLoginStateSuccess(int state);
        void getTokenSuccess();
        void loginSuccess();
        void loginFail(String phoneEmpty);
        void registerSuccess(String message);
        void registerFail(String phoneEmpty);
        void resetPwdSuccess(String message);
        void getCodeSuccess(String message);
        void getCodeFail(String message);
    }
    interface ILoginPresenter{
        void getLoginState();
        void login();
        void login(String code);
        void register();
        void resetPwd();
        void getCode();
        void getCode(String teacherCode);
    }
    interface ILoginModel{
        void getLoginState(Context context, UserInfo info, OnHttpCallBack<Integer> callBack);
        void login(Context context, UserInfo info, OnHttpCallBack<String> callBack);
        void login(Context context, UserInfo info, OnHttpCallBack<String> callBack, String teacherCode);
        void register(Context context, UserInfo info, OnHttpCallBack<String> callBack);
        void resetPwd(Context context, UserInfo info, OnHttpCallBack<String> callBack);
        void getCode(Context context, UserInfo info, OnHttpCallBack<String> callBack);
        void getCode(Context context, UserInfo info, String teacherCode, OnHttpCallBack<String> callBack);
    }
}
