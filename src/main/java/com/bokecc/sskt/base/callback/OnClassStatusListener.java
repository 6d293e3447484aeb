/*
 * Two-signal listener for the class session going on and off.
 */
package com.bokecc.sskt.base.callback;

public interface OnClassStatusListener {
    /**
     * 上课成功
     */
    void onStart();

    /**
     * 下课成功
     */
    void onStop();
}
