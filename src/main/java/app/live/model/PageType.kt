/*
 * Maps each page kind to a fixed integer code from 1 to 4.
 */
package app.live.model

/**
 * 页面类型
 */
enum class PageType(val type: Int) {
    LIVING(1),
    PAY_ORDER(2),
    PAY_DETAIL(3),
    BANNER(4)
}
