/*
 * Pairs each route group name with the class that loads that group's routes, so a group is found
 * by the first segment of a requested path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each name matches the group argument used inside its class.
    routes.put("examcalendar", ARouter$$Group$$examcalendar.class);
    routes.put("examinfo", ARouter$$Group$$examinfo.class);
    routes.put("signin", ARouter$$Group$$signin.class);
    routes.put("signinrecord", ARouter$$Group$$signinrecord.class);
  }
}
