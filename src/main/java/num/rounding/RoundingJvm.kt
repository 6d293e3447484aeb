/*
 * Rounds a Double to an Int through a static companion function. NaN throws, and values beyond the
 * Int range clamp to its bounds. Other values use Math.round, which rounds halves upward: 2.5
 * gives 3, and -2.5 gives -2.
 */
package num.rounding

internal open class RoundingJvm : RoundingBase() {

    public companion object {

        @SinceKotlin("1.2")
        @JvmStatic
        public fun  roundToInt(value: Double): Int {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            return when {
                value > Int.MAX_VALUE -> Int.MAX_VALUE
                value < Int.MIN_VALUE -> Int.MIN_VALUE
                else -> Math.round(value).toInt()
            }
        }
    }
}
