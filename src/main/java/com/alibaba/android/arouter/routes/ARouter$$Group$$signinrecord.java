/*
 * Adds the signinrecord activity route to the map the router supplies when it loads this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.signinrecord.SignInRecordActivity;

import java.util.Map;

public class ARouter$$Group$$signinrecord implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Null means no extras are declared, and the last two arguments, -1 and Integer.MIN_VALUE, are
    // the same as in every other route here.
    atlas.put("/signinrecord/signinrecordactivity", RouteMeta.build(RouteType.ACTIVITY, SignInRecordActivity.class, "/signinrecord/signinrecordactivity", "signinrecord", null, -1, Integer.MIN_VALUE));
  }
}
