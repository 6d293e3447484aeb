/*
 * Callback reporting which popup option was chosen, by its index.
 */
package guide.popup

interface PopIndexListener {
    fun onIndexSelected(index: Int)
}
