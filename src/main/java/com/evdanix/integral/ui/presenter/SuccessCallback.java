/*
 * Declares a single no-argument method called when an operation succeeds.
 */
package com.evdanix.integral.ui.presenter;

public interface SuccessCallback {
    void onSuccess ();
}
