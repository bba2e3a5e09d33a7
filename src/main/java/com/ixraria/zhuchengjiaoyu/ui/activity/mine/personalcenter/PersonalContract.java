/*
 * Groups the view, presenter and model interfaces of the profile screen. The view supplies the
 * user data and receives one callback for each save step: base info saved, upload token received,
 * file uploaded. Presenter methods start those steps, and model methods take a Context and an
 * OnHttpCallBack that carries each result back.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.io.File;

public class PersonalContract {

    // View
    interface IPersonalView{

        Context getcontext();
        //获取用户数据
        UserInfo getUserInfo();

        //进入加载状态
        void showLoading();

        //关闭状态
        void hideLoading();

        //提示信息
        void showMsg(String msg);

        //保存成功回调
        void saveBaseInfoSuccess(String msg);

        /**
         * Receives the token from getUpFileToken, which the activity uses to start upFile.
         */
        void getUpTokenSuccess(String token);

        /**
         * Receives the stored file name, which the activity sends with the file size to
         * upFileNameToService.
         */
        void upFileSuccess(String fileName);
    }
    // Presenter
    interface IPersonalPresenter {

        //保存个人信息
        void saveUserInfo();

        //从服务器获取上传文件的Token
        void getUpFileToken();

        //上传文件
        void upFile(String token,File file);

        //将文件名上传到服务器
        void upFileNameToService(String fileName,long size);

        //保存基本信息到SharePreference
        void saveInfoToSp();
    }

    // Model
    interface IPersonalModel {
        /**
         * 请求保存用户信息
         *
         * @param mActivity {@link Context}
         * @param user {@link UserInfo}
         * @param httpCallback 请求返回接口回调
         */
        void saveUserInfo(Context mActivity, UserInfo user, OnHttpCallBack<String> httpCallback);
        /**
         * 通过字符串缓存用户信息
         *
         * @param mActivity {@link Context}
         * @param user {@link UserInfo}
         */
        void saveInfoToSp(Context mActivity, UserInfo user);

        void getUpFileToken(Context mActivity,OnHttpCallBack<String> httpCallBack);

        void upFile(Context mActivity,String token,File file,OnHttpCallBack<String> httpCallBack);

        /**
         * fileSize is in bytes, since the activity passes File.length().
         */
        void upFileNameToService(Context mActivity,String fileName,long fileSize,OnHttpCallBack<String> httpCallBack);
    }
}
