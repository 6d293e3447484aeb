/*
 * Reports a coupon count and status; the error hook has an empty default body, so overriding it is
 * optional.
 */
package com.evdanix.module_frame.integral

interface IntegralCouponInfoListener {

    fun getCouponInfo(couponNum: Int, couponStatus: Boolean)

    /**
     * 返回不同type的错误状态
     */
    fun signErroOrException(error: IntegralSignStateListener.StateInfo, error_msg: String){

    }
}
