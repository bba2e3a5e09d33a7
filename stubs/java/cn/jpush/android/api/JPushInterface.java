/*
 * Plain stand-in for JPush's JPushInterface (the push service is not rebuilt): the registration id
 * is made once per install and kept in the app's preferences, as are the tags set on this install.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
        String id = sp.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registrationId", id).apply();
        }
        return id;
    }

    /** Adds tags to this install's tag set. */
    public static void addTags(Context context, int sequence, Set<String> tags) {
        // The sequence is ignored. JPush reports each tag operation's result asynchronously, but
        // here none comes.
        SharedPreferences sp = context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
        Set<String> all = new HashSet<>(sp.getStringSet("tags", new HashSet<>()));
        all.addAll(tags);
        sp.edit().putStringSet("tags", all).apply();
    }

    /** Clears every tag of this install. */
    public static void cleanTags(Context context, int sequence) {
        context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).edit().remove("tags").apply();
    }
}
