/*
 * Wraps four private SharedPreferences files, named ad, userinfo, welcome and live, behind typed
 * getters and setters, with one nested class per file. Each nested class binds its SPUtils handle
 * in a private constructor and can only be obtained through its static newInstance. The shared
 * base class supplies clear and contains, which act on whichever file the subclass bound. Getters
 * return a fixed default when a key is absent: an empty string, 0 or false. Only the user id is
 * stored encrypted; every other value is saved as given.
 */
package com.ixraria.zhuchengjiaoyu.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.ixraria.zhuchengjiaoyu.MyApp;

public class SharedPreferencesUtils {

    /**
     * Holds the SPUtils handle that each subclass assigns in its constructor, so any instance
     * returned by newInstance already has the handle set when clear or contains is called.
     */
    public abstract static class Prototype {

        protected SPUtils spUtils;

        /**
         * Removes every key in the bound file, not just the ones the subclass declares; for
         * UserInfo this wipes the token, id and all profile fields together.
         */
        public void clear() {
            spUtils.clear();
        }

        /**
         * Returns true only if the key was written to this file, which separates an unset value
         * from one stored equal to the getter default.
         */
        public boolean contains(String key) {
            return spUtils.contains(key);
        }
    }

    /**
     * 广告页
     */
    public static class AD extends Prototype {

        /**
         * Key names are scoped to the ad file, so they may reuse names found in other files
         * without clashing.
         */
        private static final String IMAGE_URL = "imageUrl";
        private static final String TIME = "time";
        private static final String TITLE = "title";
        private static final String URL = "url";

        private AD() {
            spUtils = SPUtils.getInstance("ad", Context.MODE_PRIVATE);
        }

        /**
         * Each call builds a new wrapper object, but the values are shared because they live in
         * the named file rather than in the object.
         */
        public static AD newInstance() {
            return new AD();
        }

        public String getImageUrl() {
            return spUtils.getString(IMAGE_URL, "");
        }

        public void setImageUrl(String imageUrl) {
            spUtils.put(IMAGE_URL, imageUrl);
        }

        /**
         * Returns 0 when no time was saved; only contains can tell that apart from a stored 0.
         */
        public long getTime() {
            return spUtils.getLong(TIME, 0);
        }

        public void setTime(long time) {
            spUtils.put(TIME, time);
        }

        public String getTITLE() {
            return spUtils.getString(TITLE, "");
        }

        public void setTitle(String title) {
            spUtils.put(TITLE, title);
        }

        public String getURL() {
            return spUtils.getString(URL, "");
        }

        public void setURL(String url) {
            spUtils.put(URL, url);
        }
    }

    /**
     * 用户信息
     */
    public static class UserInfo extends Prototype {

        private static final String HEAD_PORTRAIT = "head_portrait";
        private static final String ID = "id";
        private static final String NICKNAME = "nickname";
        private static final String TOKEN = "token";
        private static final String PHONE = "phone";
        private static final String BUY_CLASS = "buyClass";
        private static final String BIRTHDAY = "birthday";
        private static final String RANDOM_KEY = "randomKey";
        private static final String SEX = "sex";

        private UserInfo() {
            spUtils = SPUtils.getInstance("userinfo", Context.MODE_PRIVATE);
        }

        public static UserInfo newInstance() {
            return new UserInfo();
        }

        /**
         * Returns 0 when nothing is stored. Otherwise it decrypts the saved text with the
         * application context and parses it, so a value that does not decrypt to a decimal integer
         * makes Integer.parseInt throw NumberFormatException. Example: after setId(42), the file
         * holds the ciphertext of "42" and this returns 42.
         */
        public int getId() {
            return TextUtils.isEmpty(spUtils.getString(ID,""))?0:
                    Integer.parseInt(AESUtils.decrypt(MyApp.getApplication(), spUtils.getString(ID, "")));
        }

        /**
         * Stores the encrypted decimal text of the id, such as "42", so it must be read back
         * through getId and not through spUtils.getInt.
         */
        public void setId(int id) {
            spUtils.put(ID, AESUtils.encrypt(MyApp.getApplication(), String.valueOf(id)));
        }

        public int getSex() {
            return spUtils.getInt(SEX, 0);
        }

        public void setSex(int sex) {
            spUtils.put(SEX, sex);
        }

        public int getBuyClass() {
            return spUtils.getInt(BUY_CLASS, 0);
        }

        public void setBuyClass(int buyClass) {
            spUtils.put(BUY_CLASS, buyClass);
        }

        public String getRandomKey() {
            return spUtils.getString(RANDOM_KEY, "");
        }

        public void setRandomKey(String randomKey) {
            spUtils.put(RANDOM_KEY, randomKey);
        }

        public String getBirthday() {
            return spUtils.getString(BIRTHDAY, "");
        }

        public void setBirthday(String birthday) {
            spUtils.put(BIRTHDAY, birthday);
        }

        public String getPhone() {
            return spUtils.getString(PHONE, "");
        }

        public void setPhone(String phone) {
            spUtils.put(PHONE, phone);
        }

        public String getNickname() {
            return spUtils.getString(NICKNAME, "");
        }

        public void setNickname(String nickname) {
            spUtils.put(NICKNAME, nickname);
        }

        public String getToken() {
            return spUtils.getString(TOKEN, "");
        }

        public void setToken(String token) {
            spUtils.put(TOKEN, token);
        }

        public String getHeadPortrait() {
            return spUtils.getString(HEAD_PORTRAIT, "");
        }

        public void setHeadPortrait(String headPortrait) {
            spUtils.put(HEAD_PORTRAIT, headPortrait);
        }
    }

    /**
     * 欢迎页
     */
    public static class Welcome extends Prototype {

        private static final String WELCOME = "welcome";
        private static final String VERSION = "version";

        private Welcome() {
            spUtils = SPUtils.getInstance("welcome", Context.MODE_PRIVATE);
        }

        public static Welcome newInstance() {
            return new Welcome();
        }

        /**
         * Returns false when the flag was never written.
         */
        public boolean getWelcome() {
            return spUtils.getBoolean(WELCOME, false);
        }

        public void setWelcome(boolean welcome) {
            spUtils.put(WELCOME, welcome);
        }

        /**
         * Returns 0 when no version was stored.
         */
        public int getVersion() {
            return spUtils.getInt(VERSION, 0);
        }

        public void setVersion(int version) {
            spUtils.put(VERSION, version);
        }
    }

    /**
     * 直播
     */
    public static class Live extends Prototype {

        private static final String INTENTION = "intention";

        private Live() {
            spUtils = SPUtils.getInstance("live", Context.MODE_PRIVATE);
        }

        public static Live newInstance() {
            return new Live();
        }

        /**
         * Returns 0 when no intention was stored.
         */
        public int getIntention() {
            return spUtils.getInt(INTENTION, 0);
        }

        public void setIntention(int intention) {
            spUtils.put(INTENTION, intention);
        }
    }
}
