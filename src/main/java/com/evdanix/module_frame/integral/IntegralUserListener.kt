/*
 * Callback delivering an integer score on success, or a bare error.
 */
package com.evdanix.module_frame.integral

interface IntegralUserListener {

    fun onSuccess(score: Int)

    fun onError()
}
