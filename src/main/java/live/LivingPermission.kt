package live

import app.callback.DataCallback
import com.evdanix.openlive.bean.OpenLive
import com.evdanix.opencourse.info.model.OpenCourseDetailModel
import com.evdanix.tool_core.helper.ToastUtils
import session.UserSession

/**
 * The open-live page's ad slot and its booking rule. checkPermission books an open class that is
 * not booked yet, or cancels a booking, and answers 1 (booked), 2 (cancelled) or 4 (nothing done:
 * not signed in). The row changes at once; a request that fails puts it back.
 */
object LivingPermission {

    /** The banner slot of the open-live page, as the ad module knows it. */
    @JvmStatic
    fun getAdId(): String = "open_live_banner"

    /** Banner type of that slot. */
    @JvmStatic
    fun getAdType(): Int = 1

    @JvmStatic
    fun checkPermission(openLive: OpenLive): Int {
        if (!UserSession.isLogin()) {
            ToastUtils.showCenter("请先登录")
            return 4
        }
        val booking = !openLive.isSubscribe
        setBooked(openLive, booking)
        OpenCourseDetailModel().changeOpenClassNum(openLive.id.toLong(), if (booking) 0 else 1, object : DataCallback<String> {
            override fun successCallBack(data: String?, page: Int, isFirstPage: Boolean) {
                data?.toIntOrNull()?.let { openLive.subscribeNum = it }
            }

            override fun noDataCallBack(page: Int, isFirstPage: Boolean) {
                setBooked(openLive, !booking)
            }

            override fun noNetCallBack(page: Int, isFirstPage: Boolean) {
                setBooked(openLive, !booking)
                ToastUtils.showCenter("网络不给力，请检查网络设置")
            }
        })
        return if (booking) 1 else 2
    }

    private fun setBooked(openLive: OpenLive, booked: Boolean) {
        openLive.setSubscribe(booked)
        openLive.subscribeNum = maxOf(0, openLive.subscribeNum + if (booked) 1 else -1)
    }
}
