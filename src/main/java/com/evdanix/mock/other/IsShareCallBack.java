/*
 * Single no-argument goOn hook that takes no data and returns nothing.
 */
package com.evdanix.mock.other;

public interface IsShareCallBack {
    void goOn();
}
