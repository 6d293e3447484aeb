/*
 * Holds an immutable jump configuration: activity type, jump type, title and URL.
 */
package com.evdanix.integral.entity

data class IntegralJumpConfigEntity(val activityType:Int,val jumpType:Int,val title:String,val url:String
)
