/*
 * Talks to the backend for the home screen: it checks for an app update, caches the current
 * advertisement, registers push tags and fetches the latest order. Each public method builds an
 * optional JSON body and hands it with a path to MyHttpUtil. A private parse method then turns the
 * returned string into a bean, SharedPreferences entries or push tags. Version and order results
 * go back through the caller's OnHttpCallBack, and their parse errors become onFail with an empty
 * message. The advertisement and push-tag calls report nothing to the caller and drop failures.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.ixraria.zhuchengjiaoyu.bean.MyOrderBean;
import com.ixraria.zhuchengjiaoyu.bean.VersionBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.receiver.ExampleUtil;
import com.ixraria.zhuchengjiaoyu.receiver.TagAliasOperatorHelper;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.NetWorkUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeModel implements HomeContract.IHomeModel {

    @Override
    public void getVersion(final Context context,final OnHttpCallBack<VersionBean> callBack) {
        try {
            int versionCode = Util.getVersionCode(context);//当前应用的版本号
            // A version code of 0 ends the method before any request, so neither onSuccess nor
            // onFail of the callback is ever called for that call.
            if (versionCode == 0){
                return;
            }
            JSONObject data = new JSONObject();
            data.put("versionCode", versionCode);
            data.put("sysType", 1);
            //开启网络请求
            new MyHttpUtil().getHomeData(false,context,data, "/app/version/check_edition", new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    parseVersionJson(result,callBack);
                }

                @Override
                public void onFail(String msg) {
                    callBack.onFail(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseVersionJson(String result, OnHttpCallBack<VersionBean> callBack) {
        //解析result
        try {
            JSONObject object = new JSONObject(result);
            String newState = object.optString("newState");
            // A newState of YES goes to onFail with an empty message, so the presenter treats it
            // like a failed check. Any other value, including a missing key (optString then gives
            // an empty string), builds a VersionBean.
            if (newState.equals("YES")){
                callBack.onFail("");
            }else {
                // Each field uses optString, so absent keys become empty strings rather than
                // exceptions.
                VersionBean versionBean = new VersionBean();
                versionBean.setUrl(object.optString("url"));
                versionBean.setForceUpdate(object.optString("forceUpdate"));
                versionBean.setUpdateLog(object.optString("updateLog"));
                versionBean.setVersionNo(object.optString("versionNo"));
                callBack.onSuccess(versionBean);
            }
        } catch (Exception e) {
            callBack.onFail("");
        }
    }

    @Override
    public void getAdvert(final Context context) {
        new MyHttpUtil().getHomeData(false,context,null, "/operate/advertising/get_effective_advertising", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                //获取广告数据成功
                parseAdvertJson(result, context);
            }

            @Override
            public void onFail(String msg) {
                //获取广告失败
            }
        });
    }

    private void parseAdvertJson(String result, Context context) {
        //解析json
        try {
            JSONObject object = new JSONObject(result);
            // Every successful fetch overwrites the same four keys in the private "ad" preferences
            // file, so only the latest advertisement is kept.
            SharedPreferences sp = context.getSharedPreferences("ad", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String url = object.optString("imageUrl");
            // optLong yields 0 when endDate is missing or not numeric.
            long endDate = object.optLong("endDate");
            editor.putString("imageUrl", url);
            editor.putString("url", object.optString("url"));
            editor.putString("title", object.optString("title"));
            editor.putLong("time", endDate);

            // The download check is keyed by the image url itself, the same value passed as the
            // task tag to OkDownload.request below.
            String tagPath = OkDownload.getInstance().getTagPath(url);
            /**
             * 1.图片url有值
             * 2.有网络
             * 3.没有下载
             */
            if (!TextUtils.isEmpty(url) && NetWorkUtil.isNetworkAvailable(context) && TextUtils.isEmpty(tagPath)){
                GetRequest<File> request = OkGo.get(url);
                OkDownload.request(url, request)
                        .folder(Util.getRootPath(context))
                        .fileName("首页广告.jpg")
                        .save()
                        .start();
            }
            // Commit comes last, so if parsing throws earlier (for example when result is not a
            // JSON object) nothing is written and the previous advertisement stays.
            editor.commit();
        } catch (Exception e) {
            //解析失败
        }
    }

    @Override
    public void getJpushTagId(final Context context) {
        new MyHttpUtil().getDataSame(context,"/education/intention/user_intention_for_jpush",null ,new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                //设置Jpush的tagid
                parsePushTagJson(result,context);
            }

            @Override
            public void onFail(String msg) {
                //获取JpushTagId失败

            }
        });
    }

    private void parsePushTagJson(String result, Context context) {
        //解析json
        try {
            // Joins the array into a comma string with a trailing comma, for example ["a","b"]
            // becomes "a,b,". An empty array gives an empty string, which getTags rejects.
            JSONArray array = new JSONArray(result);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < array.length(); i++) {
                stringBuffer.append(array.optString(i)+",");
            }
            setTag(stringBuffer.toString(),context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置Tag
    private void setTag(String tag, Context context){

        // 检查 tag 的有效性
        Set<String> tagSet = getTags(tag);
        // Null means the string was empty, held no tags or held an invalid one; in each case no
        // tag request is sent.
        if (tagSet == null) {
            return;
        }

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 1;
        // The shared static counter is bumped before use, so each tag request gets a new sequence
        // number.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.tags = tagSet;
        // Marks this as a tag operation on the helper, not an alias one.
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(context, TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    // ","隔开的多个 转换成 Set
    private Set<String> getTags(String inputStr) {
        if (TextUtils.isEmpty(inputStr)) {
            return null;
        }
        // String.split drops trailing empty strings, so the trailing comma added by
        // parsePushTagJson yields no empty tag: "a,b," splits into ["a","b"].
        String[] strArray = inputStr.split(",");
        // LinkedHashSet keeps first-seen order and drops repeats, so "a,b,a," gives the set [a,
        // b].
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String str : strArray) {
            // A single invalid entry rejects the whole input rather than just that tag.
            if (!ExampleUtil.isValidTagAndAlias(str)) {
                return null;
            }

            tagSet.add(str);
        }
        // Input made only of commas, such as ",", splits into an empty array and lands here.
        if (tagSet.isEmpty()) {
            return null;
        }
        return tagSet;
    }

    @Override
    public void getOrderData(final Context context, final OnHttpCallBack<MyOrderBean> callBack) {
        try {
            JSONObject data = new JSONObject();
            // Requests only the first page of 10 orders.
            data.put("pageNum", 1);
            data.put("pageSize", 10);
            new MyHttpUtil().getDataNotSame(false,context,"/member/order/list","/member/order/list",data,new OnHttpCallBack<String>(){
                @Override
                public void onSuccess(String result) {
                    parseMyOrderJson(result,callBack);
                }

                @Override
                public void onFail(String msg) {
                    callBack.onFail(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseMyOrderJson(String result, OnHttpCallBack<MyOrderBean> callBack) {
        //解析结果Json
        try {
            JSONObject object = new JSONObject(result);
            // getJSONArray throws when "datas" is missing or not an array; the catch below turns
            // that into onFail("").
            JSONArray jsonArray = object.getJSONArray("datas");
            if (jsonArray == null || jsonArray.length() == 0){
                callBack.onFail("");
            }else {
                // Only the first order in the list is examined; later entries are ignored.
                JSONObject json = jsonArray.getJSONObject(0);
                String isConfirm = json.optString("isConfirm");
                // Success is reported only for an unconfirmed first order; any other isConfirm
                // value, including an empty one, goes to onFail("").
                if (isConfirm.equals("NO")){
                    MyOrderBean myOrderBean = new MyOrderBean();
                    myOrderBean.setId(json.optInt("id"));
                    myOrderBean.setMoney(json.optInt("payMoney"));
                    // True only when isFaceTeaching is exactly "YES".
                    myOrderBean.setMianshou(json.optString("isFaceTeaching").equals("YES"));
                    myOrderBean.setPhone(json.optString("userPhone"));
                    myOrderBean.setTime(json.optString("expireDate"));
                    myOrderBean.setUsername(json.optString("userName"));

                    myOrderBean.setSureOrNot(isConfirm.equals("YES"));

                    // A missing classList throws, so the whole parse ends in onFail("") instead of
                    // returning an order without classes.
                    JSONArray classList = json.getJSONArray("classList");
                    List<String> list = new ArrayList<>();
                    for (int m = 0; m < classList.length(); m++) {
                        JSONObject jso = classList.getJSONObject(m);
                        String name = jso.optString("name");
                        list.add(name);
                    }
                    myOrderBean.setClassList(list);

                    callBack.onSuccess(myOrderBean);
                }else {
                    callBack.onFail("");
                }
            }
        } catch (Exception e) {
            callBack.onFail("");
        }
    }


}
