/*
 * Callback pair: a no-argument success and a no-argument error notification.
 */
package com.evdanix.module_frame.integral

interface IntegralCheckTaskListener {
    fun onSuccess();

    fun onError();

}
