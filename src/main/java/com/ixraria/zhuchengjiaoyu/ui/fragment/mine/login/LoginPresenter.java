/*
 * Connects a LoginContract.ILoginView to a LoginModel it creates itself: each action reads the
 * Context and UserInfo from the view, calls the matching model method and routes the callback
 * result to a view method. Every action except getCode shows the view's dialog first; register and
 * resetPwd hide it on both outcomes, login hides it only on failure, and getLoginState does not
 * hide it here.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login;

import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

public class LoginPresenter implements LoginContract.ILoginPresenter {
    private LoginContract.ILoginView loginView;
    private LoginContract.ILoginModel loginModel;

    /**
     * The model is created here rather than passed in, so each presenter owns its own LoginModel.
     */
    public LoginPresenter(LoginContract.ILoginView loginView) {
        this.loginView = loginView;
        loginModel = new LoginModel();
    }

    /**
     * 请求用户登录状态
     */
    @Override
    public void getLoginState() {
        loginView.showDialog();
        loginModel.getLoginState(loginView.getcontext(), loginView.getInfo(), new OnHttpCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // integer is the server's loginState, or -1 when the request or parsing failed.
                loginView.getLoginStateSuccess(integer);
            }

            @Override
            public void onFail(String s) {
                // 失败时模型层已以 -1 回调 onSuccess
            }
        });
    }

    /**
     * 获取请求验证码
     */
    @Override
    public void getCode() {
        // Delegates with a null tag.
        getCode(null);
    }

    /**
     * 获取验证码
     *
     * @param tag 传给短信接口的标记，可为 null
     */
    @Override
    public void getCode(String tag) {
        loginModel.getCode(loginView.getcontext(), loginView.getInfo(), tag, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                loginView.getCodeSuccess(s);
            }

            @Override
            public void onFail(String s) {
                loginView.getCodeFail(s);
            }
        });
    }


    /**
     * 登录接口
     */
    @Override
    public void login() {
        // Delegates with a null tag.
        login(null);
    }

    @Override
    public void login(String tag) {
        loginView.showDialog();
        // By the time onSuccess runs, the model has already saved the token and profile, so the
        // view is only told the token is ready.
        loginModel.login(loginView.getcontext(), loginView.getInfo(), new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                loginView.getTokenSuccess();
            }

            @Override
            public void onFail(String s) {
                // The view gets the model's message: 登录失败, 访问出错 or the HTTP failure text.
                loginView.loginFail(s);
                loginView.hideDialog();
            }
        },tag);
    }

    /**
     * 注册接口
     */
    @Override
    public void register() {
        loginView.showDialog();
        loginModel.register(loginView.getcontext(), loginView.getInfo(), new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                loginView.hideDialog();
               loginView.registerSuccess(s);
            }

            @Override
            public void onFail(String s) {
                loginView.hideDialog();
                loginView.registerFail(s);
            }
        });
    }

    /**
     * 重置密码接口
     */
    @Override
    public void resetPwd() {
        loginView.showDialog();
        loginModel.resetPwd(loginView.getcontext(), loginView.getInfo(), new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                loginView.hideDialog();
                loginView.resetPwdSuccess(s);
            }

            @Override
            public void onFail(String s) {
                loginView.hideDialog();
                // A failed reset is reported through registerFail, the same view method that
                // register uses.
                loginView.registerFail(s);
            }
        });
    }
}
