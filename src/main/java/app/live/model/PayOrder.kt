/*
 * Holds one payment order with its price, status and deadline fields and a list of OrderItem
 * entries that starts empty. Only paid, finished, payResult and items can be reassigned; the rest
 * are read-only.
 */
package app.live.model

class PayOrder {
    val id = 0
    val score = 0
    val level = 0
    var paid = false
    val name = ""
    val discount = 0f
    val status = 0
    val timestamp: Long = 0
    private val description = ""

    val deadline: Long = 0
    val stage = 0
    val count = 0
    val price = 0f
    val amount = 0
    var payResult: PayResult? = null
    private val reason = ""
    private val remark = ""
    val grade = 0
    var finished = false
    var items: List<OrderItem> = ArrayList()

    class OrderItem {
        private val subtitle = ""
        val title: String? = null
        private val content = ""
        val description = ""
    }
}
