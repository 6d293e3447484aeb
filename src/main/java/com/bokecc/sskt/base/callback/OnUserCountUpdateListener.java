/*
 * Single callback that gives the total and current user counts.
 */
package com.bokecc.sskt.base.callback;

public interface OnUserCountUpdateListener {
    void onUpdate(int total,int current);
}
