package com.ixraria.zhuchengjiaoyu.util;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 给View已设置的点击监听套上防重复点击的代理
 */
public class HookHelper {

    /**
     * @return 是否套上了代理（调用方用Exceptional.of包着，需要有返回值）
     */
    public static boolean hookOnClickListener(View view) throws Exception {
        // View.getListenerInfo() 取得监听器容器
        Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
        getListenerInfo.setAccessible(true);
        Object listenerInfo = getListenerInfo.invoke(view);
        // 取出原监听器并替换为代理
        Field field = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
        field.setAccessible(true);
        View.OnClickListener original = (View.OnClickListener) field.get(listenerInfo);
        if (original != null && !(original instanceof OnClickListenerProxy)) {
            field.set(listenerInfo, new OnClickListenerProxy(original));
            return true;
        }
        return false;
    }
}
