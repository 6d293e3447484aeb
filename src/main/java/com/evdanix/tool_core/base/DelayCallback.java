/*
 * Single-method callback that receives a boxed Long seconds value.
 */
package com.evdanix.tool_core.base;

/**
 * 延时回调
 */

public interface DelayCallback {
    void onDelay(Long timerSeconds);
}
