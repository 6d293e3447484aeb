/*
 * Callback for a tap on a list item, with its data and flag.
 */
package com.evdanix.cyleria.ui.mycertificate.bean;

public interface OnItemClickListener<T> {
    void OnItemClick(int position, T mData, int flag);
}
