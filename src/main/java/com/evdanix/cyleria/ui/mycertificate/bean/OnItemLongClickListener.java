/*
 * Callback for a long press on a list item, with its data and flag.
 */
package com.evdanix.cyleria.ui.mycertificate.bean;

public interface OnItemLongClickListener<T> {
    void OnItemLongClick(int position, T mData, int flag);
}
