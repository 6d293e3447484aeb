/*
 * Single callback that gives a user id and the new lock state.
 */
package com.bokecc.sskt.base.callback;

/**
 * 教室锁定监听
 */
public interface OnLockListener {
    void onLock(String userId, boolean lock);
}
