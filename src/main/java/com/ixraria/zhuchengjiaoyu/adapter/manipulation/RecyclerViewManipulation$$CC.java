/*
 * Mirrors every operation of RecyclerViewManipulation as a static method. Each method takes the
 * receiving object as its first parameter, named $this, followed by that operation's own
 * arguments. The container, header and footer groups match the interface one to one, including the
 * overloads by position. All bodies are empty, so calling any of these methods changes nothing and
 * returns nothing.
 */
package com.ixraria.zhuchengjiaoyu.adapter.manipulation;

import java.util.List;

/**
 * The class is abstract and holds only static methods, so it cannot be instantiated directly.
 * Callers reach each method through the class name and pass the target themselves.
 */
@SuppressWarnings("unchecked")
public abstract class RecyclerViewManipulation$$CC {
    /**
     * recyclerView添加item
     */
    public static void insertContainerItem(RecyclerViewManipulation $this, Object data) {
    }

    /**
     * recyclerView添加item
     */
    public static void insertContainerItem(RecyclerViewManipulation $this, int position, Object data) {
    }

    /**
     * recyclerView添加item
     */
    public static void insertContainerItems(RecyclerViewManipulation $this, List list) {
    }

    /**
     * recyclerView添加item
     */
    public static void insertContainerItems(RecyclerViewManipulation $this, int positionStart, List list) {
    }

    /**
     * recyclerView删除item
     */
    public static void deleteContainerItem(RecyclerViewManipulation $this, int position) {
    }

    /**
     * recyclerView删除item
     */
    public static void deleteContainerItem(RecyclerViewManipulation $this, Object data) {
    }

    /**
     * recyclerView删除item
     */
    public static void deleteContainerItems(RecyclerViewManipulation $this, List list) {
    }

    /**
     * recyclerView删除item
     */
    public static void deleteContainerItems(RecyclerViewManipulation $this) {
    }

    /**
     * 添加头部
     */
    public static void insertHeaderItem(RecyclerViewManipulation $this, Object data) {
    }

    /**
     * 添加头部
     */
    public static void insertHeaderItem(RecyclerViewManipulation $this, int position, Object data) {
    }

    /**
     * 删除头部
     */
    public static void deleteHeaderItem(RecyclerViewManipulation $this, int position) {
    }

    /**
     * 添加尾部
     */
    public static void insertFooterItem(RecyclerViewManipulation $this, Object data) {
    }

    /**
     * 添加尾部
     */
    public static void insertFooterItem(RecyclerViewManipulation $this, int position, Object data) {
    }

    /**
     * 删除尾部
     */
    public static void deleteFooterItem(RecyclerViewManipulation $this, int position) {
    }
}
