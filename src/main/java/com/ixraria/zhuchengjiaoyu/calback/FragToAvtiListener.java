package com.ixraria.zhuchengjiaoyu.calback;

/**
 * Fragment 向宿主 Activity 回传数据
 */
public interface FragToAvtiListener<T> {
    /**
     * The host Activity implements this; T sets what the Fragment passes back.
     */
    void backListener(T t);
}
