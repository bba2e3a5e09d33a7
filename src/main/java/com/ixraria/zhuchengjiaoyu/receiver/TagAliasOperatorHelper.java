/*
 * Wraps the push-service tag calls: a TagAliasBean names the action and its tags, and handleAction
 * turns it into an add-tags or clean-tags request.
 */
package com.ixraria.zhuchengjiaoyu.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * 极光推送 tag 操作：首页登录后按服务器下发的 tag 添加，退出登录时清除全部 tag
 */
public class TagAliasOperatorHelper {
    /** 添加 tag */
    public static final int ACTION_ADD = 1;
    /** 清除全部 tag */
    public static final int ACTION_CLEAN = 4;

    /** 每次操作前自增，推送服务按它对应操作结果 */
    public static int sequence = 1;

    /**
     * Eagerly created single instance; it holds no state of its own.
     */
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public boolean isAliasAction;
    }

    /**
     * The sequence argument, not the static field, is passed to the push service; actions other
     * than add and clean do nothing.
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        switch (bean.action) {
            case ACTION_ADD:
                JPushInterface.addTags(context, sequence, bean.tags);
                break;
            case ACTION_CLEAN:
                JPushInterface.cleanTags(context, sequence);
                break;
            default:
                break;
        }
    }
}
