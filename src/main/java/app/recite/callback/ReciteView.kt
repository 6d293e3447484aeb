package app.recite.callback

import base.BaseView
import com.evdanix.qbank.bean.recite.ReciteCollectASVo

/**
 * The recite page as its presenter sees it: the loaded list (or none), and the answer to a collect
 * (1 collected, else cancelled). The presenter's names lead to the page's.
 */
interface ReciteView : BaseView {
    fun onLoadStart()
    fun onLoadFinish()
    fun showReciteList(body: ReciteCollectASVo?)
    fun onCollectResult(result: Int)

    fun onReciteLoaded(body: ReciteCollectASVo?) {
        showReciteList(body)
    }

    /** An empty answer shows the page's empty state. */
    fun onReciteEmpty() {
        showReciteList(ReciteCollectASVo())
    }

    fun onReciteTypeSubmitted(type: Int) {
        onCollectResult(type)
    }
}
