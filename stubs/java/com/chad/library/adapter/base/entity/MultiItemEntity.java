/* Stand-in for the BaseRecyclerViewAdapterHelper library's MultiItemEntity (not served): the item
 * of a BaseMultiItemQuickAdapter tells which row type (and so which layout) it is drawn with. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
