/*
 * Declares result code 18 and the string keys shared by the image selector code; interface fields
 * are implicitly public static final.
 */
package com.ixraria.zhuchengjiaoyu.imageselector.constant;

public  interface Constants {

    int RESULT_CODE = 18;
    String SELECTED = "selected";
    String IS_SINGLE = "is_single";
    String IS_CONFIRM = "is_confirm";
    String MAX_SELECT_COUNT = "max_select_count";
    String POSITION = "position";

}
