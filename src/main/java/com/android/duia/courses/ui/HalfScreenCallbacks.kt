package com.android.duia.courses.ui

import android.content.Context
import app.live.model.PayOrder
import app.live.model.ResourceResult
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import io.reactivex.functions.Consumer

/**
 * The half-screen notice's suggestion list arrived: courses whose id is among [codes] (the classes
 * the user already has) are left out, the rest become the notice's items. The notice is ready when
 * at least one item is left; otherwise the caller hears of a failure.
 */
class ClassFilterCallback(
    private val codes: Set<Int>?,
    private val callback: HalfScreenNotifyFragment.NotifyCallback?
) : Consumer<ResourceResult<ArrayList<PayOrder>>> {
    override fun accept(result: ResourceResult<ArrayList<PayOrder>>) {
        val orders = result.resInfo.orEmpty().filter { codes == null || !codes.contains(it.id) }
        val data = HalfScreenNotifyFragment.getSuggestData()
        data.clear()
        data.addAll(orders)
        if (data.isEmpty()) {
            callback?.failure()
            return
        }
        HalfScreenNotifyFragment.setSuggestLoaded(true)
        callback?.onSuccess2()
    }
}

/** The suggestion request failed: the caller hears of it and the notice stays closed. */
class ErrorCallback(private val callback: HalfScreenNotifyFragment.NotifyCallback?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        callback?.failure()
    }
}

/**
 * The user's class list was fetched again after a course was started from the notice: the class
 * made for the course (its class type id is the course's id) is opened.
 */
class JumpToTormeVelCallback(private val context: Context, private val item: PayOrder) : MVPModelCallbacks<Any?> {
    override fun onSuccess(t: Any?) {
        val classBean = TormeVelFrameHelper.getClassList()
            ?.firstOrNull { it.courseType == 1 && it.classTypeId == item.id } ?: return
        TormeVelFrameHelper.jumpTormeVelActivity(context, classBean)
    }

    override fun onError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    override fun onException(baseModel: BaseModel<*>?) {
    }
}
