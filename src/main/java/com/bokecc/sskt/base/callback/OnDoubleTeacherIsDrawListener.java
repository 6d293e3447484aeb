/*
 * Double-teacher callbacks for drawing and for teacher setup, each given a boolean flag.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherIsDrawListener {

    void DoubleTeacherIsDraw(boolean isBoard);
    void DoubleTeacherIsSetUpTeacher(boolean isBoard);

}
