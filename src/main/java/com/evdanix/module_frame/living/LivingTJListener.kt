/*
 * Single-method callback receiving five integer values through tongji.
 */
package com.evdanix.module_frame.living

interface LivingTJListener {

    fun tongji(protectType: Int, callId: Int, status: Int, type: Int, videoId: Int)

}
