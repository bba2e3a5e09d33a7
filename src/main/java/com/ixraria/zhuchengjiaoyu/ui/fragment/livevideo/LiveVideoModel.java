/*
 * Fetches the data behind the live-lesson list screen over HTTP and turns the JSON replies into
 * beans for a callback. Each public method builds a JSONObject body, sends it through a new
 * MyHttpUtil to one endpoint, and relays failures unchanged, while successes are parsed with the
 * shared Gson. The live-video call picks its endpoint and body from login and purchase state. Its
 * reply is flattened into one list in which a date header item comes before each day's rooms.
 * Joining a room and checking login state pass the raw reply string through.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.livevideo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.annimon.stream.Collectors;
import com.annimon.stream.Exceptional;
import com.annimon.stream.Stream;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveCourseBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveDateBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveVideoRawBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack$$CC;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.SharedPreferencesUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.List;

import org.json.JSONObject;

/**
 * 直播列表数据处理
 */

public class LiveVideoModel implements LiveVideoContract.ILiveVideoModel {
    /**
     * Built once and shared by every parse in this model, including those run from the HTTP
     * callbacks.
     */
    private Gson gson = new GsonBuilder().create();

    @Override
    public void getOccupations(final OnHttpCallBack<List<HomePopupBean>> callBack) {
        MyHttpUtil myHttpUtil = new MyHttpUtil();
        // No request body is sent. The reply must be a bare JSON array of HomePopupBean, and a
        // TypeToken is needed because the generic List type is erased at runtime.
        myHttpUtil.getHomeData(false, MyApp.getApplication(), null, "/education/intention/all_list", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String responseStr) {
                callBack.onSuccess(gson.fromJson(responseStr, new TypeToken<List<HomePopupBean>>() {
                }.getType()));
            }

            @Override
            public void onFail(String message) {
                callBack.onFail(message);
            }
        });
    }

    @Override
    public void getLiveCourses(String intention, final OnHttpCallBack<List<LiveCourseBean>> callBack) {
        final JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares the checked JSONException, which Exceptional wraps. If building
        // the body throws, the caller gets the fixed message "获取数据失败".
        Exceptional.of(() -> jsonObject.put("intention", intention))
                .ifException(e -> callBack.onFail("获取数据失败"));
        MyHttpUtil myHttpUtil = new MyHttpUtil();
        // Asks for the subject list of the given intention. The reply is parsed as a JSON array of
        // LiveCourseBean.
        myHttpUtil.getHomeData(false, MyApp.getApplication(), jsonObject, "/education/intention/subject_list", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String responseStr) {
                callBack.onSuccess(gson.fromJson(responseStr, new TypeToken<List<LiveCourseBean>>() {
                }.getType()));
            }

            @Override
            public void onFail(String message) {
                callBack.onFail(message);
            }
        });
    }

    @Override
    public void getLiveVideos(String intention, String subject, long startTime, long endTime, final OnHttpCallBack<List<LiveVideoBean>> callBack) {
        //是否登录
        final boolean isLoad = Util.isLoggedIn();
        //是否付费
        final int isBuy = SharedPreferencesUtils.UserInfo.newInstance().getBuyClass();
        // Three-way id: 0 when logged out, -1 for a paying user (buyClass 1, who goes to the member
        // list without it), and the real user id for any other logged-in user, whom the free list
        // then knows (its subscriptions).
        final int userId = !isLoad ? 0 : isBuy == 1 ? -1 : Util.getUserId(MyApp.getApplication());
        // Every live-list request is tagged with the source "APP".
        final String source = "APP";
        final JSONObject jsonObject = new JSONObject();
        Exceptional.of(() -> {
            // A logged-in user with any non-zero buyClass sends no userId. Only logged-out users
            // (userId 0) and logged-in users with buyClass 0 (their real id) include it.
            if (isLoad && isBuy != 0) {

            } else {
                jsonObject.put("userId", userId);
            }
            // pageNum 1 with pageSize 1024 asks for the whole range in a single page, bounded by
            // startDate and endDate exactly as the caller passed them.
            return jsonObject.put("intention", intention).put("subject", subject).put("source", source)
                    .put("startDate", startTime).put("endDate", endTime).put("pageNum", 1).put("pageSize", 1024);
        }).ifException(e -> callBack.onFail("获取数据失败"));
        MyHttpUtil myHttpUtil = new MyHttpUtil();
        // Only buyClass exactly 1 takes the member endpoint. A logged-in user with any other
        // non-zero value goes to the free list, with no userId in the body.
        if (isLoad && isBuy == 1) {
            //付费用户
            myHttpUtil.getDataNotSame(false, MyApp.getApplication(), "/member/media/study", "/online_live/live/list", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String responseStr) {
                    parseLiveVideos(responseStr, callBack);
                }

                @Override
                public void onFail(String message) {
                    callBack.onFail(message);
                }
            });
        } else {
            //非付费用户
            myHttpUtil.getHomeData(false, MyApp.getApplication(), jsonObject, "/online_live/live/free_list", new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String responseStr) {
                    parseLiveVideos(responseStr, callBack);
                }

                @Override
                public void onFail(String message) {
                    callBack.onFail(message);
                }
            });
        }
    }

    @Override
    public void getLiveDates(String intention, String subject, final OnHttpCallBack<List<LiveDateBean>> callBack) {
        final JSONObject jsonObject = new JSONObject();
        // A logged-out user sends the string "0" where a logged-in user sends the numeric id. The
        // reply is parsed as a JSON array of LiveDateBean.
        Exceptional.of(() -> jsonObject.put("userId", Util.isLoggedIn() ? Util.getUserId(MyApp.getApplication()) : "0")
                .put("intention", intention).put("subject", subject))
                .ifException(e -> callBack.onFail("获取数据失败"));
        MyHttpUtil myHttpUtil = new MyHttpUtil();
        myHttpUtil.getHomeData(false, MyApp.getApplication(), jsonObject, "/online_live/live/live_date", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String responseStr) {
                callBack.onSuccess(gson.fromJson(responseStr, new TypeToken<List<LiveDateBean>>() {
                }.getType()));
            }

            @Override
            public void onFail(String message) {
                callBack.onFail(message);
            }
        });
    }

    @Override
    public void joinLiveRoom(LiveVideoBean videoBean, final OnHttpCallBack<String> callBack) {
        // A liveState of 2 counts as ended: the method fails at once with "直播已结束" and sends no
        // request.
        if (videoBean.getLiveState() == 2) {
            callBack.onFail("直播已结束");
        } else {
            final JSONObject jsonObject = new JSONObject();
            // Records the viewer against the room, using the bean's roomId and either the
            // logged-in user id or "0".
            Exceptional.of(() -> jsonObject.put("roomId", videoBean.getRoomId())
                    .put("userId", Util.isLoggedIn() ? Util.getUserId(MyApp.getApplication()) : "0"))
                    .ifException(e -> callBack.onFail("获取数据失败"));
            MyHttpUtil myHttpUtil = new MyHttpUtil();
            myHttpUtil.getHomeData(false, MyApp.getApplication(), jsonObject, "/online_live/live/record_user_info", new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String responseStr) {
                    LogUtils.i("onSuccess" + responseStr);
                    // The reply is passed on unparsed; the presenter hands it to the view together
                    // with the bean.
                    callBack.onSuccess(responseStr);
                }

                @Override
                public void onFail(String message) {
                    LogUtils.i("onFail:" + message);
                    callBack.onFail(message);
                }
            });
        }
    }

    @Override
    public void checkLogin(Context context, LiveVideoBean videoBean, final OnHttpCallBack<String> callBack) {
        MyHttpUtil myHttpUtil = new MyHttpUtil();
        // No body is sent, and the reply string is relayed as-is. The presenter starts the live
        // SDK login only after this succeeds.
        myHttpUtil.getDataNotSame(false, MyApp.getApplication(), "/member/media/study", "/online_live/live/check_user_login_state", null, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String responseStr) {
                callBack.onSuccess(responseStr);
            }

            @Override
            public void onFail(String message) {
                callBack.onFail(message);
            }
        });
    }

    private void parseLiveVideos(String responseStr, @NonNull OnHttpCallBack<List<LiveVideoBean>> callBack) {
        // The reply is a wrapper whose data holds date groups, each carrying a date and its rooms.
        LiveVideoRawBean rawBean = gson.fromJson(responseStr, LiveVideoRawBean.class);
        List<LiveVideoBean> videoBeanList = Stream.of(rawBean.getData()).flatMap(data -> {
            // Each group's room data is serialized back to JSON and parsed again as a list of
            // LiveVideoBean, converting it to the bean type the list uses.
            String json1 = gson.toJson(data.getRoom());
            List<LiveVideoBean> videoBeans = gson.fromJson(json1, new TypeToken<List<LiveVideoBean>>() {
            }.getType());
            //添加日期
            if (!videoBeans.isEmpty()) {
                LiveVideoBean itemBean = new LiveVideoBean();
                itemBean.setType(2);
                itemBean.setDate(data.getDate());
                videoBeans.add(0, itemBean);
            }
            return Stream.of(videoBeans);
        }).collect(Collectors.toList());
        callBack.onSuccess(videoBeanList);
    }

}
