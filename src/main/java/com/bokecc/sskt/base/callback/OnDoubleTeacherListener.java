/*
 * Single callback that reports through a boolean whether double-teacher mode is on.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherListener {

    void isDoubleTeacher(boolean data);
}
