/* Stand-in for BaseRecyclerViewAdapterHelper's multi-type item (com.chad.library.adapter.base.entity.MultiItemEntity):
   an item tells its view type, which BaseMultiItemQuickAdapter maps to a row layout. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
