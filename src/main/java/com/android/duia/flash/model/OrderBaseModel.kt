/*
 * Wraps only a nullable payload of any type, without the status code and message that BaseModel
 * carries.
 */
package com.android.duia.flash.model

data class OrderBaseModel<T>(var resInfo: T? = null)
