/*
 * Single callback that names the user id to follow.
 */
package com.bokecc.sskt.base.callback;

public interface OnFollowUpdateListener {
    void onFollow(String userId);
}
