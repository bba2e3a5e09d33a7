/*
 * Generic callback through which a dialog hands its confirmed result of type T to its host.
 */
package com.ixraria.zhuchengjiaoyu.calback;

/**
 * 对话框确定后把结果交回宿主 Activity
 */
public interface DialogBackListener<T> {
    void sure(T t);
}
