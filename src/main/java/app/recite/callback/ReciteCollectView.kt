package app.recite.callback

import base.BaseView

/**
 * A recite detail page as its presenter sees it: the remembered state after a submit (0 not yet,
 * 1 remembered), or no network.
 */
interface ReciteCollectView : BaseView {
    fun onNetworkError()
    fun updateRememberState(type: Int)

    fun onCollectSuccess(type: Int) {
        updateRememberState(type)
    }
}
