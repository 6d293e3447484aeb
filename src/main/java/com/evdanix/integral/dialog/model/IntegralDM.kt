/*
 * Declares the model contract for fetching the share-task integral and exchanging a commodity,
 * both reporting through MVPModelCallbacks.
 */
package com.evdanix.integral.dialog.model

import com.evdanix.integral.entity.IntegraCommdityEntity
import com.evdanix.tool_core.net.MVPModelCallbacks

interface IntegralDM{
    fun getShareTaskIntegral(callbacks: MVPModelCallbacks<Int>)
    fun commodityExchange(commodityId:Long,price:Int,num:Int,type:Int,callbacks: MVPModelCallbacks<IntegraCommdityEntity>)
}
