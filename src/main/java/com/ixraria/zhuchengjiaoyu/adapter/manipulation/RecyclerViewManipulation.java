/*
 * Declares the list-editing operations for a recycler list split into three item groups: container
 * items of type I, headers of type H and footers of type F.
 */
package com.ixraria.zhuchengjiaoyu.adapter.manipulation;

import java.util.List;

/**
 * Container items support single and bulk insert and delete, by position or by value. Headers and
 * footers only insert by value or position and delete by position.
 */
public interface RecyclerViewManipulation<I, H, F> {

    /**
     * recyclerView添加item
     */
    void insertContainerItem(I data);

    /**
     * recyclerView添加item
     */
    void insertContainerItem(int position, I data);

    /**
     * recyclerView添加item
     */
    void insertContainerItems(List<I> list);

    /**
     * recyclerView添加item
     */
    void insertContainerItems(int positionStart, List<I> list);

    /**
     * recyclerView删除item
     */
    void deleteContainerItem(int position);

    /**
     * recyclerView删除item
     */
    void deleteContainerItem(I data);

    /**
     * recyclerView删除item
     */
    void deleteContainerItems(List<I> list);

    /**
     * recyclerView删除item
     */
    void deleteContainerItems();

    /**
     * 添加头部
     */
    void insertHeaderItem(H data);

    /**
     * 添加头部
     */
    void insertHeaderItem(int position, H data);

    /**
     * 删除头部
     */
    void deleteHeaderItem(int position);

    /**
     * 添加尾部
     */
    void insertFooterItem(F data);

    /**
     * 添加尾部
     */
    void insertFooterItem(int position, F data);

    /**
     * 删除尾部
     */
    void deleteFooterItem(int position);
}
