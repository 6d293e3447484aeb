package base

/**
 * What the recite pages' view callbacks share (the presenters hand results to a BaseView): a page
 * tells the user that the network is missing.
 */
interface BaseView {
    fun showNoNetwork()
}
