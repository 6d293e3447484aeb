/*
 * Declares an empty open base class that RoundingJvm extends.
 */
package num.rounding

internal open class RoundingBase
