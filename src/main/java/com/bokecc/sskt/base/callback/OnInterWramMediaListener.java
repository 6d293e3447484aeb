/*
 * Single callback that passes an untyped object for the InterWram event.
 */
package com.bokecc.sskt.base.callback;

public interface OnInterWramMediaListener {
    void onInterWram(Object object);
}
