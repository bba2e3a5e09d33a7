/*
 * Registers the single examinfo route, mapping its path to the activity class and to the one extra
 * it declares, intentionId.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.examinfo.ExamInfoActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$examinfo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The first segment of the path, examinfo, matches the group argument, and -1 is the priority
    // passed to build.
    atlas.put("/examinfo/examinfoactivity", RouteMeta.build(RouteType.ACTIVITY, ExamInfoActivity.class, "/examinfo/examinfoactivity", "examinfo", new HashMap<String, Integer>() {{put("intentionId", 4); }}, -1, Integer.MIN_VALUE));
  }
}
