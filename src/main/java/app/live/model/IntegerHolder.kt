/*
 * Wraps a read-only nullable integer value that starts at zero.
 */
package app.live.model

class IntegerHolder {
    val value: Int? = 0

    private val history = ArrayList<Int>()
    private var offset = 1
}
