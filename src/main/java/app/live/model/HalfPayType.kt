/*
 * Pairs each half-pay option with a fixed integer code, 1 or 2.
 */
package app.live.model

enum class HalfPayType(val type: Int) {
    HALF_FREE(1), HALF_PAY(2)
}
