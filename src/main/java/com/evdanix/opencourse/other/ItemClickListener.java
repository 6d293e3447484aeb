/*
 * Reports a click with the item's position, its data of type T and an int type code.
 */
package com.evdanix.opencourse.other;

public interface ItemClickListener<T> {
    void OnItemClick(int pos, T entity,int type);
}
