/*
 * Declares a single callback with no arguments and no return value, for implementers to override.
 */
package duia.living.sdk.core.floatwindow.impl.next

interface PlayTheNextListener {

    fun playTheNext()

}
