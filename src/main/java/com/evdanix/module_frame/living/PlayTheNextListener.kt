/*
 * Single-method callback with no arguments or result, invoked through playTheNext.
 */
package com.evdanix.module_frame.living

interface PlayTheNextListener {

    fun playTheNext()

}
