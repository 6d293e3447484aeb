/*
 * Mutable holder pairing a Long time and an Int count with two show flags.
 */
package com.evdanix.qbankapp.appqbank.bean

data class GhsWxMiniEntity(
    var time:Long,
    var num:Int,
    var isFirstShow:Boolean,
    var isSecondShow:Boolean){

}
