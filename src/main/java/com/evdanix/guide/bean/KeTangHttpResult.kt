package com.evdanix.guide.bean

/**
 * Answer wrapper of the guide server: state 0 is success, stateInfo the message, resInfo the data.
 */
class KeTangHttpResult<T> {
    var state: Int = 0
    var stateInfo: String? = null
    var resInfo: T? = null
}
