/*
 * Pairs a ResultCode with an optional message. As a data class, results compare equal by code and
 * message, not by identity.
 */
package app.live.model

/**
 * 文件描述：付款结果。
 *
 */
data class PayResult(val result: ResultCode, val message: String?) {
    companion object {
        // 不带消息的结果共用同一实例
        val ongoing = PayResult(ResultCode.ONGOING, null)
        val success = PayResult(ResultCode.SUCCESS, null)

        fun failed(message: String?): PayResult = PayResult(ResultCode.FAILED, message)

        fun error(message: String?): PayResult = PayResult(ResultCode.ERROR, message)
    }
}
