/*
 * Registers one interceptor class with the router, keyed by its priority.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.ixraria.zhuchengjiaoyu.route.LoginIInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // The key equals Integer.MAX_VALUE, the largest int that can be given as a priority.
    interceptors.put(2147483647, LoginIInterceptor.class);
  }
}
