/*
 * Callback with no arguments for a teacher-down event.
 */
package com.bokecc.sskt.base.callback;

public interface OnTeacherDownListener {
    void onTeacherDown();
}
