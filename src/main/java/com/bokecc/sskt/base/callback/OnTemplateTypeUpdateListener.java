/*
 * Single callback that reports a new template type as an integer.
 */
package com.bokecc.sskt.base.callback;

public interface OnTemplateTypeUpdateListener {
    void onTemplateUpdate(int type);
}
