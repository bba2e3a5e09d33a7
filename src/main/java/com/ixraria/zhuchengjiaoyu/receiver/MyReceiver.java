/*
 * Handles JPush broadcasts in two stages. savePush runs for every intent that reaches the
 * receiver: it reads the extra JSON, sets a per-type flag in the "userinfo" preferences and
 * rebroadcasts the type. parseMsgJson runs only when a notification is opened, and picks a screen
 * from the message's "type". With the app in the foreground it opens the matching activity
 * directly, with some types gated by login; otherwise it passes the type to HomeActivity. Every
 * exception ends in a catch that ignores it, so a bad payload leads to no action and no report.
 */
package com.ixraria.zhuchengjiaoyu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraria.zhuchengjiaoyu.ui.activity.birthday.BirthdayActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.course.courselist.CourseListActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myquestion.MyQuestionActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.web.WebActivity;
import com.ixraria.zhuchengjiaoyu.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The catch below takes any exception, such as a null bundle or a failing startActivity,
        // and stops processing silently.
        try {
            // savePush runs before the action check, so flags and the rebroadcast happen even for
            // notifications that are only received and never opened.
            Bundle bundle = intent.getExtras();
            //保存极光推送消息
            savePush(context, bundle);

            // Only a tap on the notification leads to navigation, which parses the same EXTRA
            // string that savePush already read.
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

                String messge = bundle.getString("cn.jpush.android.EXTRA");
                parseMsgJson(context, messge);

            }
        } catch (Exception e) {
        }

    }

    /**
     * 保存极光推送消息
     *
     * @param context
     * @param bundle
     */
    private void savePush(Context context, Bundle bundle) {
        try {
            // A non-JSON extra throws JSONException here, and nothing is saved or broadcast.
            JSONObject obj = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
            String type = obj.optString("type");
            // optString gives an empty string for a missing key, so a message without a type sets
            // no flag and sends no broadcast.
            if (!TextUtils.isEmpty(type)) {
                SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
                // Only these three types set a flag, and any other non-empty type still reaches
                // the broadcast below. commit writes synchronously, so the flag is stored before
                // the broadcast is sent.
                switch (type) {
                    case "BIRTHDAY":
                        editor.putBoolean("showBirthday", true).commit();
                        break;
                    case "MEDIA_UPDATE":
                        editor.putBoolean("showCourse", true).commit();
                        break;
                    case "ANSWER_QUESTION":
                        editor.putBoolean("showAnswer", true).commit();
                        break;
                }

                // For example, type MEDIA_UPDATE sets showCourse to true and then sends
                // homeReceive with the extra type=MEDIA_UPDATE.
                Intent intent2 = new Intent();
                intent2.setAction("com.ixraria.zhuchengjiaoyu.homeReceive");
                intent2.putExtra("type", type);
                context.sendBroadcast(intent2);
            }
        } catch (JSONException e) {

        }

    }

    /**
     * 解析消息
     *
     * @param context
     * @param messge
     */
    private void parseMsgJson(Context context, String messge) {
        try {
            JSONObject jsonObject = new JSONObject(messge);
            String type = jsonObject.optString("type");
            // In the foreground the target screen opens at once; in the background only
            // HomeActivity is started, carrying the type.
            if (Util.isForeground(context)) {
                switch (type) {
                    case "BIRTHDAY":
                        if (Util.isLoggedIn()) {
                            Intent intent = new Intent(context, BirthdayActivity.class);
                            // NEW_TASK is required because the receiver's context is not an
                            // Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case "BANNER":
                        if (Util.isLoggedIn()) {
                            startWeb(context, jsonObject.optString("urlTitle"), jsonObject.optString("url"));
                        }
                        break;
                    // CUSTOM opens the web page without the login check that BANNER applies.
                    case "CUSTOM":
                        startWeb(context, jsonObject.optString("urlTitle"), jsonObject.optString("url"));
                        break;
                    case "ANSWER_QUESTION":
                        if (Util.isLoggedIn()) {
                            Intent intent = new Intent(context, MyQuestionActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case "MEDIA_UPDATE":
                        // courseInfo supplies ids that default to 0 and names that default to
                        // empty strings; for example, {subject:3, section:7} becomes the extras
                        // subject=3 and section=7.
                        JSONObject jsonObject1 = jsonObject.optJSONObject("courseInfo");
                        int subject = jsonObject1.optInt("subject", 0);
                        int section = jsonObject1.optInt("section", 0);
                        String subjectName = jsonObject1.optString("subjectName", "");
                        String sectionName = jsonObject1.optString("sectionName", "");
                        // SINGLE_TOP with NEW_TASK reuses a CourseListActivity that is already on
                        // top instead of stacking another one.
                        context.startActivity(new Intent(context, CourseListActivity.class)
                                .putExtra("subject", subject)
                                .putExtra("section", section)
                                .putExtra("subjectName", subjectName)
                                .putExtra("sectionName", sectionName)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                }
            } else {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("type", type);
                // Only BANNER and CUSTOM also pass the whole message JSON under "content"; other
                // types send only the type.
                if (type.equals("BANNER") || type.equals("CUSTOM")) {
                    intent.putExtra("content", messge);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Shared by BANNER and CUSTOM; a title or url missing from the message arrives as an empty
     * string, because the callers use optString.
     */
    private void startWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
