/*
 * Declares the callbacks a view implements to receive refresh, empty and error state, load
 * completion, chapter list data, and chapter or course click events.
 */
package app.lanlerex

import com.evdanix.cyleria.entity.LanleRexBeam

interface LanleRexCallback {

    fun setRefreshing(refreshing: Boolean)

    fun setEmpty(empty: Boolean)

    fun showError()

    fun hideError()

    fun onLoadComplete(error: Boolean, autoShow: Boolean)

    fun showChapterList(data: List<LanleRexBeam>, isNoContent: Boolean)

    fun onChapterRequested(bundle: HashMap<String, Any>?)

    fun onCourseClicked(play: Boolean, data: LanleRexBeam.CourseListBean, bundle: HashMap<String, Any>?)
}
