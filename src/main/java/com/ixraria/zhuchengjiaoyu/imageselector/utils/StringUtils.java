/*
 * Returns true only for a non-null string with at least one character; whitespace counts.
 */
package com.ixraria.zhuchengjiaoyu.imageselector.utils;

public class StringUtils {

    public static boolean isNotEmptyString(String input) {
        return input != null && input.length() > 0;
    }

}
