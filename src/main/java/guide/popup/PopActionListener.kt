/*
 * Callbacks for popup choices, each reporting the selected value as a string.
 */
package guide.popup

interface PopActionListener {
    fun onFirstSelected(firstInput: String)
    fun onAddressSelected(address: String)
    fun onProfessionSelected(profession: String)
}
