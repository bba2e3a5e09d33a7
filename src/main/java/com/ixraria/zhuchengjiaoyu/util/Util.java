package com.ixraria.zhuchengjiaoyu.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.constant.ReturnMsg;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.List;

/**
 * 通用工具类
 */
public class Util {

    /**
     * 网络层失败的提示语（getExceptionMessage 给出，showMsg 据此显示错误页）
     */
    private static final String NET_ERROR = "网络异常，请检查网络";
    private static final String NET_TIMEOUT = "网络连接超时，请稍后重试";

    /**
     * 全屏沉浸式（粘性），用于引导页
     */
    public static void startStickyImmersiveMode(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 返回最小值的下标（第一个最小值）
     */
    public static int closerTo(float... values) {
        int index = -1;
        for (int i = 0; i < values.length; i++) {
            if (index < 0 || values[i] < values[index]) {
                index = i;
            }
        }
        return index;
    }

    /**
     * 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 短提示
     */
    public static void t(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 长提示
     */
    public static void t2(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    private static void toast(Context context, String msg, int duration) {
        Context c = context != null ? context : MyApp.getApplication();
        if (c == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(c.getApplicationContext(), msg, duration).show();
    }

    /**
     * 网络层的失败（见 getExceptionMessage）显示错误页，其余失败把消息显示在空数据页
     */
    public static void showMsg(Context context, String msg, StatusLayoutManager statusLayoutManager) {
        if (isNetworkError(msg)) {
            t(context, msg);
            if (statusLayoutManager != null) {
                statusLayoutManager.showError();
            }
        } else if (statusLayoutManager != null) {
            statusLayoutManager.showEmptyData(0, msg);
        } else {
            t(context, msg);
        }
    }

    /**
     * 同 showMsg，但不显示空数据页：网络层的失败显示错误页并返回 ""；
     * 其余失败只提示，并把消息返回给调用者（由调用者决定显示空数据页）
     */
    public static String showMsgWithoutEmpty(Context context, String msg, StatusLayoutManager statusLayoutManager) {
        t(context, msg);
        if (isNetworkError(msg)) {
            if (statusLayoutManager != null) {
                statusLayoutManager.showError();
            }
            return "";
        }
        return msg == null ? "" : msg;
    }

    private static boolean isNetworkError(String msg) {
        return NET_ERROR.equals(msg) || NET_TIMEOUT.equals(msg) || ReturnMsg.SERVER_EXCEPTION.getMsg().equals(msg);
    }

    /**
     * 请求异常转为提示语
     *
     * @param defaultMsg 无法归类时使用的消息（为空时用"访问出错"）
     */
    public static String getExceptionMessage(Context context, Throwable throwable, String defaultMsg) {
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException
                || (context != null && !NetWorkUtil.isNetworkAvailable(context))) {
            return NET_ERROR;
        }
        if (throwable instanceof SocketTimeoutException) {
            return NET_TIMEOUT;
        }
        if (throwable instanceof IOException) {
            return ReturnMsg.SERVER_EXCEPTION.getMsg();
        }
        return TextUtils.isEmpty(defaultMsg) ? "访问出错" : defaultMsg;
    }

    /**
     * 关闭加载框
     */
    public static void closeLoadingDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 结束下拉刷新和上拉加载
     */
    public static void endRefreshOrLoadMore(BGARefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

    /**
     * 是否已登录（保存了 token）
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(SharedPreferencesUtils.UserInfo.newInstance().getToken());
    }

    /**
     * 用户 id（登录时加密保存），未登录为 0
     */
    public static int getUserId(Context context) {
        return SharedPreferencesUtils.UserInfo.newInstance().getId();
    }

    /**
     * token（登录时加密保存），未登录为 ""
     */
    public static String getToken(Context context) {
        return AESUtils.decrypt(context, SharedPreferencesUtils.UserInfo.newInstance().getToken());
    }

    /**
     * 安全验证随机码（token 中携带，登录时保存）
     */
    public static String getRandomKey(Context context) {
        return SharedPreferencesUtils.UserInfo.newInstance().getRandomKey();
    }

    /**
     * 登录用户的手机号
     */
    public static String getPhone(Context context) {
        return SharedPreferencesUtils.UserInfo.newInstance().getPhone();
    }

    /**
     * 签名用的 md5 key
     */
    public static String getMd5Key(Context context) {
        return context.getString(R.string.md5_key);
    }

    /**
     * 登录失效等：清除登录信息，提示后打开登录页
     */
    public static void reLogin(Context context, String msg) {
        Context c = context != null ? context : MyApp.getApplication();
        SharedPreferencesUtils.UserInfo.newInstance().clear();
        t(c, msg);
        Intent intent = new Intent(c, LoginActivity.class);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    /**
     * 课程是否允许下载（download 为 1），不允许时提示
     */
    public static boolean getDownloadOrNot(Context context, int download) {
        if (download == 1) {
            return true;
        }
        t(context, "该课程暂不支持下载");
        return false;
    }

    /**
     * 应用文件根目录（视频、资料、安装包、头像都放在这里）
     */
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * 去掉空格、制表符和换行（Base64 密文放进请求头前使用）
     */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s", "");
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份（1-12）
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 设置当前页面的亮度（0-255）
     */
    public static void setScreenBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness / 255f;
        window.setAttributes(lp);
    }

    /**
     * 应用是否在前台
     */
    public static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
