/*
 * Pairs one parent item with its list of child items for a two-level list. The parent is fixed at
 * construction, while the child list can be replaced through setSubItems.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.util.List;

/**
 * Description：<二级列表的一组：父项及其子项></br>
 *
 * @param <K> 父项类型
 * @param <V> 子项类型
 */
public class DataTree<K, V> {
    private K groupItem;
    private List<V> subItems;

    public DataTree(K groupItem, List<V> subItems) {
        this.groupItem = groupItem;
        // The list is stored by reference, so later changes to the caller's list show through
        // getSubItems.
        this.subItems = subItems;
    }

    public K getGroupItem() {
        return groupItem;
    }

    public List<V> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<V> subItems) {
        this.subItems = subItems;
    }

    /**
     * 只有标题的父项
     */
    public static class SimpleGroupItem {
        private String title;
        private boolean isExpanding;//是否展开

        public SimpleGroupItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setExpanding(boolean expanding) {
            isExpanding = expanding;
        }
    }
}
