/*
 * Pairs an Int type code with a nullable payload of any type.
 */
package com.evdanix.qbankapp.appqbank.bean

data class PToVData(
    val type:Int,
    val data:Any?
    )
