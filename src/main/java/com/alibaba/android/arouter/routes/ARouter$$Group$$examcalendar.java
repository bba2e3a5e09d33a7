/*
 * Registers one activity route in the examcalendar group by adding it to the map passed to
 * loadInto, recording its path, target activity, group name and the extras it declares.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.examcalendar.ExamCalendarActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$examcalendar implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key repeats the path given to build, and the two extras, intentionId and
    // intentionName, are tagged with the codes 4 and 8.
    atlas.put("/examcalendar/examcalendaractivity", RouteMeta.build(RouteType.ACTIVITY, ExamCalendarActivity.class, "/examcalendar/examcalendaractivity", "examcalendar", new HashMap<String, Integer>() {{put("intentionId", 4); put("intentionName", 8); }}, -1, Integer.MIN_VALUE));
  }
}
