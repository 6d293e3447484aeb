/*
 * Single-callback interface that SignSuccessDialog invokes when its share text is tapped.
 */
package com.evdanix.integral.dialog;

public interface DialogClick {
    void click();
}
