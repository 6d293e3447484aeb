/*
 * Loads one of three open-live lists, chosen by the type given at construction, and routes the
 * results to the view through one shared callback. Type 1 loads today, 2 loads recent and 3 loads
 * records; any other type loads nothing.
 */
package openlive.home

import app.openlive.OpenLiveQueryApi
import app.openlive.OpenLiveView
import app.openlive2.OpenLiveRepository
import com.evdanix.openlive.bean.OpenLive
import com.evdanix.openlive.http.ResultCallback

class OpenLivePresenter(val mView: OpenLiveView, private val mType: Int) {
    private val model: OpenLiveQueryApi = OpenLiveRepository()

    fun loadData(withLoading: Boolean) {
        when(mType) {
            1 -> loadToday(withLoading)
            2 -> loadRecent(withLoading)
            3 -> loadRecord(withLoading)
        }
    }

    /**
     * All three loads share this callback, so the view cannot tell which request answered.
     * fromCache is ignored.
     */
    private val listener = object : ResultCallback<List<OpenLive>> {
        override fun onFailure(code: Int) {
            mView.showError()
        }

        override fun onStart() {
            mView.hideLoading()
        }

        override fun onNetworkUnavailable() {
            mView.showEmpty()
        }

        // A null or empty list only hides loading and leaves whatever content or state the view
        // had before.
        override fun onResult(result: List<OpenLive>?, fromCache: Boolean) {
            when {
                result != null && result.isNotEmpty() -> mView.run {
                    showContent()
                    showList(result)
                }
                else -> {
                    mView.hideLoading()
                }
            }
        }
    }

    private fun loadToday(withLoading: Boolean){
        if (withLoading) mView.showLoading()
        model.findToday(listener)
    }

    private fun loadRecent(withLoading: Boolean) {
        if (withLoading) mView.showLoading()
        model.findRecent(listener)
    }

    private fun loadRecord(withLoading: Boolean) {
        if (withLoading) mView.showLoading()
        model.findRecord(listener)
    }

    /**
     * Always shows loading, whatever was passed to earlier loadData calls.
     */
    fun refresh() {
        loadData(true)
    }
}
