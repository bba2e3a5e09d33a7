/*
 * Adds one activity route for the signin group to the map it is given.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.signin.SignInActivity;

import java.util.Map;

public class ARouter$$Group$$signin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No extras are declared here, so null takes the place of the extras map that the exam groups
    // pass.
    atlas.put("/signin/signinactivity", RouteMeta.build(RouteType.ACTIVITY, SignInActivity.class, "/signin/signinactivity", "signin", null, -1, Integer.MIN_VALUE));
  }
}
