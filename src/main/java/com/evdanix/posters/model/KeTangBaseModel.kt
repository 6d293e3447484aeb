/*
 * Same response shape and labels as BaseModel, but with public fields and a different code table:
 * here 1 means failure and -1 means exception, so a -1 reads differently in each model.
 */
package com.evdanix.posters.model

class KeTangBaseModel<T> {
    var state: Int = 0
    var stateInfo: String? = null
    var resInfo: T? = null

    val code: String?
        get() = this.state.toString()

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

    var STATE_SUCCESS=0
    var STATE_FAILURE=1
    var STATE_EXCEPTION=-1
    var STATE_PARAMS_LOST=-3
}
