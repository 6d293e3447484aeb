/*
 * Single-method callback that receives a Long time value on each tick.
 */
package com.evdanix.cyleria.ui_new.report.view

interface OnTimeTickListener {
    fun onTimeTick(time: Long)
}
