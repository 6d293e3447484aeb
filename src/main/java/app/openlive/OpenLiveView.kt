/*
 * Callbacks a screen implements to show a list, an empty state, content, an error or loading.
 */
package app.openlive

import com.evdanix.openlive.bean.OpenLive

interface OpenLiveView {

    fun showList(list: List<OpenLive>)

    fun showEmpty()

    fun showContent()

    fun showError()

    fun showLoading()

    fun hideLoading()
}
