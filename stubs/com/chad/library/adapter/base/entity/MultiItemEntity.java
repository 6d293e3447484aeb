// Stand-in for BaseRecyclerViewAdapterHelper 2.x: com.chad.library.adapter.base.entity.MultiItemEntity
// (an item that tells BaseMultiItemQuickAdapter which layout type it has).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
