/*
 * Wraps a response as an integer code, a payload and a message, read or written through state,
 * resInfo and stateInfo. getCode and msg derive a string form and a fixed label from the code.
 */
package com.evdanix.posters.model

class BaseModel<T> {

    // Stored under the response's own field names; exposed through the state accessors below
    private var code: Int = 0
    private var data: T? = null
    private var message: String? = null

    var state: Int
        get() = code
        set(value) {
            code = value
        }
    var stateInfo: String?
        get() = message
        set(value) {
            message = value
        }
    var resInfo: T?
        get() = data
        set(value) {
            data = value
        }

    fun getCode(): String? = this.code.toString()

    val msg: String?
        get() {
            return when(state) {
                STATE_SUCCESS -> "成功"
                STATE_FAILURE -> "失败"
                STATE_EXCEPTION -> "异常"
                STATE_PARAMS_LOST -> "参数缺失"
                else -> "未知错误"
            }
        }

    /**
     * These are instance properties, not constants. For example, msg maps state -100 to 异常, and
     * any code not listed, such as 5, to 未知错误.
     */
    var STATE_SUCCESS=0
    var STATE_FAILURE=-1
    var STATE_EXCEPTION=-100
    var STATE_PARAMS_LOST=-200
}
