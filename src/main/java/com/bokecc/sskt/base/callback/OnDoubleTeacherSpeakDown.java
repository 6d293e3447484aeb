/*
 * Callback with no arguments that signals a double-teacher speak-down event.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherSpeakDown {

    void doubleTeacherSpeakDown();
}
