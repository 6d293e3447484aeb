/*
 * Lists the four states that a PayResult can report.
 */
package app.live.model

enum class ResultCode {
    ONGOING, SUCCESS, FAILED, ERROR
}
