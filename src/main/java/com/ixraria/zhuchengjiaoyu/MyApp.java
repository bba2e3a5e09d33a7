/*
 * Sets up app-wide libraries when the process starts and keeps a static handle to the Application
 * instance. The uncaught-exception callback logs the error, opens the error screen in a cleared
 * new task and then ends the current process.
 */
package com.ixraria.zhuchengjiaoyu;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.ixraria.zhuchengjiaoyu.common.ExceptionHandler;
import com.ixraria.zhuchengjiaoyu.ui.activity.error.ErrorActivity;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class MyApp extends Application {
    private static MyApp application;
    public final okhttp3.OkHttpClient authCryptOkHttpClient = com.lzy.okgo.OkGo.getInstance().getOkHttpClient();

    /**
     * Returns null until onCreate has run and stored the instance.
     */
    public static MyApp getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        //工具类
        Utils.init(this);
        //日志
        Logger.addLogAdapter(new AndroidLogAdapter());
        //路由
        ARouter.init(this);
        //全局异常：打开出错页
        ExceptionHandler.INSTANCE.handleException((thread, throwable) -> {
            Logger.e(throwable, "uncaught on %s", thread.getName());
            Intent intent = new Intent(this, ErrorActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required here because the activity is started from the
            // Application context, not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // 出错的进程主线程已死，结束它，出错页在新进程里打开
            android.os.Process.killProcess(android.os.Process.myPid());
            return kotlin.Unit.INSTANCE;
        });
    }
}
