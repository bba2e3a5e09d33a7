/*
 * Checks whether a push tag or alias uses only allowed characters.
 */
package com.ixraria.zhuchengjiaoyu.receiver;

/**
 * 极光推送工具
 */
public class ExampleUtil {
    /** tag、alias 只能由字母、数字、下划线、汉字和 @!#$&*+=.| 组成，且不能为空 */
    public static boolean isValidTagAndAlias(String s) {
        return s != null && s.matches("[\\w\\u4e00-\\u9fa5@!#$&*+=.|]+");
    }
}
