/*
 * Single callback that passes double-teacher document data as a string.
 */
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherDocListener {

    void doubleTeacherToDoc(String data);
}
