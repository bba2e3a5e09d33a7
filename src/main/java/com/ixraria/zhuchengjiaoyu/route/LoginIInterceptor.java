/*
 * ARouter interceptor that lets a route continue only while Util.isLoggedIn() is true, and
 * otherwise interrupts it with an exception.
 */
package com.ixraria.zhuchengjiaoyu.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.ixraria.zhuchengjiaoyu.util.Util;

@Interceptor(priority = 2147483647)
public class LoginIInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback interceptorCallback) {
        if (Util.isLoggedIn()) {
            interceptorCallback.onContinue(postcard);
        } else {
            interceptorCallback.onInterrupt(new RuntimeException("Not yet logged in."));
        }
    }

    /**
     * Needs no setup, since the login state is read again for each route.
     */
    @Override
    public void init(Context context) {

    }

}
