/*
 * Holds a nullable value and calls each registered listener, in the order added, on every
 * assignment.
 */
package duia.living.sdk.core.helper

class DataListenContainer<T> {

    var value: T? = null
        set(value) {
            field = value
            for (block in blocks) {
                block(value)
            }
        }

    private val blocks = ArrayList<(T?) -> Unit>()

    fun addListener(block: (it: T?) -> Unit) {
        // Skips a lambda already registered, compared by equality.
        if (!blocks.contains(block))
            blocks.add(block)
    }

}
