/*
 * Performs the home screen's five network requests and turns their string results into bean lists.
 * Each method builds a JSON body (null for intentions), calls the shared MyHttpUtil.getHomeData
 * with an endpoint path, decodes the returned string with the shared Gson, and hands the list or
 * error string to the caller's callback. Intentions, banners and live notices are decoded as bare
 * JSON arrays. Auditions and exam infos are decoded as wrapper objects, and only their getData
 * list is passed on.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.home;

import com.annimon.stream.Collectors;
import com.annimon.stream.Exceptional;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.bean.ExamInfoBean;
import com.ixraria.zhuchengjiaoyu.bean.HomeAuditionBean;
import com.ixraria.zhuchengjiaoyu.bean.HomeBannerBean;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveNoticeBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveVideoBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.List;

import org.json.JSONObject;

public class HomeModel implements HomeContract.IHomeModel {
    /**
     * One HTTP helper and one Gson, shared by every request from this model.
     */
    private MyHttpUtil myHttpUtil = new MyHttpUtil();
    private Gson gson = new GsonBuilder().create();

    @Override
    public void getIntentions(OnHttpCallBack<List<HomePopupBean>> callBack) {
        // No request body. The leading false and the application context are the same on every
        // call in this class.
        myHttpUtil.getHomeData(false, MyApp.getApplication(), null, "/education/intention/all_list", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The anonymous TypeToken subclass keeps the List element type at runtime, so Gson
                // builds HomePopupBean items.
                callBack.onSuccess(gson.fromJson(data, new TypeToken<List<HomePopupBean>>() {
                }.getType()));
            }

            @Override
            public void onFail(String error) {
                callBack.onFail(error);
            }
        });
    }

    @Override
    public void getBanners(long intentionId, OnHttpCallBack<List<HomeBannerBean>> callBack) {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares a checked JSONException, so it runs inside Exceptional. The
        // banner endpoint takes the intention id under the key categoryId.
        Exceptional.of(() -> jsonObject.put("categoryId", intentionId)).ifException(error -> callBack.onFail(""));
        myHttpUtil.getHomeData(false, MyApp.getApplication(), jsonObject, "/app/image/banner", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(gson.fromJson(data, new TypeToken<List<HomeBannerBean>>() {
                }.getType()));
            }

            @Override
            public void onFail(String error) {
                callBack.onFail(error);
            }
        });
    }

    @Override
    public void getAuditions(long intentionId, int pageNum, int pageSize, OnHttpCallBack<List<HomeAuditionBean.DataBean>> callBack) {
        JSONObject jsonObject = new JSONObject();
        // The id is sent here as intentionId, together with the page number and page size. Key
        // names differ per endpoint (categoryId, intentionId, intention), so check each path's key
        // before changing any of them.
        Exceptional.of(() -> jsonObject.put("intentionId", intentionId).put("pageNum", pageNum).put("pageSize", pageSize)).ifException(error -> callBack.onFail(""));
        myHttpUtil.getHomeData(false, MyApp.getApplication(), jsonObject, "/resources/media/get_media_auditions", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The response is an object wrapper, and only its getData list reaches the caller.
                callBack.onSuccess(gson.fromJson(data, HomeAuditionBean.class).getData());
            }

            @Override
            public void onFail(String error) {
                callBack.onFail(error);
            }
        });
    }

    @Override
    public void getExamInfos(long intentionId, int pageNum, int pageSize, OnHttpCallBack<List<ExamInfoBean.DataBean>> callBack) {
        JSONObject jsonObject = new JSONObject();
        // Exam info sends the id under intention, not intentionId.
        Exceptional.of(() -> jsonObject.put("intention", intentionId).put("pageNum", pageNum).put("pageSize", pageSize)).ifException(error -> callBack.onFail(""));
        myHttpUtil.getHomeData(false, MyApp.getApplication(), jsonObject, "/online/exam_info/list", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(gson.fromJson(data, ExamInfoBean.class).getData());
            }

            @Override
            public void onFail(String error) {
                callBack.onFail(error);
            }
        });
    }

    @Override
    public void getLiveNotices(long userId, long intentionId, int buyClass, OnHttpCallBack<List<LiveVideoBean>> callBack) {
        JSONObject jsonObject = new JSONObject();
        // Besides intention, this request also sends userId and buyClass.
        Exceptional.of(() -> jsonObject.put("userId", userId).put("intention", intentionId).put("buyClass", buyClass)).ifException(error -> callBack.onFail(""));
        myHttpUtil.getHomeData(false, MyApp.getApplication(), jsonObject, "/online_live/live/trail_notice", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The response is an array of per-day entries, each with a date and a room
                // payload.
                List<LiveNoticeBean> liveNoticeList = gson.fromJson(data, new TypeToken<List<LiveNoticeBean>>() {
                }.getType());
                // flatMap turns each day into its own list and concatenates those lists in day
                // order into one flat list.
                callBack.onSuccess(Stream.of(liveNoticeList).flatMap(liveNotice -> {
                    // The room payload is serialized and parsed again, which turns it into
                    // LiveVideoBean items whatever type LiveNoticeBean declares for it.
                    List<LiveVideoBean> liveVideoList = gson.fromJson(gson.toJson(liveNotice.getRoom()), new TypeToken<List<LiveVideoBean>>() {
                    }.getType());
                    // A day with no rooms adds nothing, not even a header. Example: day A with two
                    // rooms and day B with none yields [header A, room 1, room 2].
                    if (!liveVideoList.isEmpty()) {
                        // date header item placed before the rooms of that day
                        LiveVideoBean liveVideoBean = new LiveVideoBean();
                        // Type 2 marks the header item. It carries only the date copied from the
                        // day entry.
                        liveVideoBean.setType(2);
                        liveVideoBean.setDate(liveNotice.getDate());
                        liveVideoList.add(0, liveVideoBean);
                    }
                    return Stream.of(liveVideoList);
                }).collect(Collectors.toList()));
            }

            @Override
            public void onFail(String error) {
                callBack.onFail(error);
            }
        });
    }
}
