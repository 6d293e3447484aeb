package num.rounding

/**
 * Returns the closest [Int] to this value, clamped to the [Int] range.
 */
@SinceKotlin("1.2")
public fun  Double.roundToInt(): Int = RoundingJvm.roundToInt(this)
