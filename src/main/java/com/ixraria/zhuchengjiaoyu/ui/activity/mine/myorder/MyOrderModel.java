/*
 * Fetches one page of orders from /member/order/list through MyHttpUtil and turns the JSON reply
 * into MyOrderBean objects. Parsing runs inside the success callback, and the parsed list or a
 * failure message goes to the caller's OnHttpCallBack.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.myorder;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.MyOrderBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderModel implements MyOrderContract.IMyOrderModel {

    @Override
    public void getMyOrderInfo(boolean byUser, Context context, int page, OnHttpCallBack<List<MyOrderBean>> httpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The caller supplies the page number, starting at 1, and each request asks for 10
            // orders.
            jsonObject.put("pageNum", page);
            jsonObject.put("pageSize", 10);
            new MyHttpUtil().getDataNotSame(byUser, context, "/member/order/list", "/member/order/list", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    parseMyOrderJson(s, httpCallBack);
                }
                @Override
                public void onFail(String failJson) {
                    httpCallBack.onFail(failJson);
                }
            });
        } catch (JSONException e) {
            // If building the request body throws, the stack trace is printed and neither callback
            // is invoked.
            e.printStackTrace();
        }
    }

    private void parseMyOrderJson(String str, OnHttpCallBack<List<MyOrderBean>> httpCallBack) {
        try {
            List<MyOrderBean> list = new ArrayList<>();
            // Each entry of the "datas" array becomes one bean; fields read with opt methods fall
            // back to 0 or an empty string when missing.
            JSONArray jsonArray = new JSONObject(str).getJSONArray("datas");
            for (int k = 0; k < jsonArray.length(); k++) {
                JSONObject obj = jsonArray.getJSONObject(k);
                MyOrderBean bean = new MyOrderBean();
                bean.setId(obj.optInt("id"));
                bean.setMoney(obj.optInt("payMoney"));
                // Flags are true only for the exact string "YES"; any other value, or a missing
                // key, gives false.
                bean.setMianshou(obj.optString("isFaceTeaching").equals("YES"));
                bean.setPhone(obj.optString("userPhone"));
                bean.setTime(obj.optString("expireDate"));
                bean.setUsername(obj.optString("userName"));
                bean.setSureOrNot(obj.optString("isConfirm").equals("YES"));
                // classList is read with getJSONArray, so an order without it throws, and the
                // whole page is reported as "访问出错" instead of being partly returned.
                JSONArray array = obj.getJSONArray("classList");
                List<String> strList = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject obj2 = array.getJSONObject(j);
                    strList.add(obj2.optString("name"));
                }
                bean.setClassList(strList);
                list.add(bean);
            }
            httpCallBack.onSuccess(list);
        } catch (JSONException e) {
            httpCallBack.onFail("访问出错");
        }
    }
}
