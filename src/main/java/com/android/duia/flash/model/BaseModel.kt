/*
 * Holds a response's integer status code, typed payload and message behind the state, resInfo and
 * stateInfo properties; getMsg turns the code into a fixed Chinese label.
 */
package com.android.duia.flash.model

class BaseModel<T> {
    private var code: Int = 0
    private var data: T? = null
    private var message: String? = null

    var state: Int
        get() = code
        set(value) {
            code = value
        }
    var resInfo: T?
        get() = data
        set(value) {
            data = value
        }
    var stateInfo: String?
        get() = message
        set(value) {
            message = value
        }

    var STATE_SUCCESS = 0
    var STATE_FAILURE = -1
    var STATE_EXCEPTION = -100
    var STATE_PARAMS_LOST = -200

    fun getCode(): String? {
        return code.toString()
    }

    fun getMsg(): String? {
        // Any other code, e.g. 5, gets the unknown-error label; the STATE_ values are mutable
        // vars, so changing one changes this match.
        return if (STATE_SUCCESS == code) {
            "成功"
        } else if (STATE_FAILURE == code) {
            "失败"
        } else if (STATE_EXCEPTION == code) {
            "异常"
        } else if (STATE_PARAMS_LOST == code) {
            "参数缺失"
        } else {
            "未知错误"
        }
    }
}
