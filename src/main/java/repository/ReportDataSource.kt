/*
 * Loads the class learning report's lists and works out where day headers go in them. The homework
 * and question-bank loaders fetch through ClassService, turn a null answer into an empty list, and
 * pass exceptions and errors to the caller's callbacks after the base observer has handled them.
 * The video history is read from the device, not the network. buildNameMap takes any mix of the
 * four row types and reads each row's day, preferring its text date and falling back to its
 * millisecond time.
 */
package repository

import com.evdanix.cyleria.entity.ClassLearnHWBean
import com.evdanix.cyleria.entity.ClassLearnHWorkBean
import com.evdanix.cyleria.entity.ClassLearnTkuBean
import com.evdanix.cyleria.entity.VideoRecordingBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.UploadBean
import session.UserSession
import tormevel.net.ClassService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The class learning report's lists (homework, question-bank records, local video history) and the
 * day headers of a list: position of the first row of each day to the day's text.
 */
class ReportDataSource {

    /**
     * Marks a header only where the day differs from the last dated row. Days [A, A, B, A] give
     * {0: A, 2: B, 3: A}. Rows without a day get no header and do not reset the comparison.
     */
    fun buildNameMap(list: List<*>): HashMap<Int, String> {
        val map = HashMap<Int, String>()
        var last: String? = null
        list.forEachIndexed { i, item ->
            val day = dayOf(item)
            if (day != null && day != last) {
                map[i] = day
                last = day
            }
        }
        return map
    }

    /**
     * Any type other than the four listed has no day and so never gets a header.
     */
    private fun dayOf(item: Any?): String? = when (item) {
        is VideoRecordingBean -> formatDay(item.updateTime)
        is ClassLearnHWorkBean -> textDay(item.doTitleTime) ?: formatDay(item.dotime)
        is ClassLearnTkuBean -> textDay(item.doTitleTime) ?: formatDay(item.reportTime)
        is UploadBean -> textDay(item.watchDate) ?: formatDay(item.updateTime)
        else -> null
    }

    /**
     * Text longer than ten characters, such as a yyyy-MM-dd day followed by a time, is cut to its
     * first ten characters. Null or blank text gives null, so dayOf falls back to the millisecond
     * time.
     */
    private fun textDay(text: String?): String? =
        if (text.isNullOrBlank()) null else if (text.length > 10) text.substring(0, 10) else text

    /**
     * Zero or negative millis count as "no time". Otherwise the day is formatted in the device's
     * time zone.
     */
    private fun formatDay(millis: Long): String? =
        if (millis <= 0) null else SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))

    /** The homework rows of the answer: the AI homework first (marked), then the rest. */
    fun toHomeworkList(bean: ClassLearnHWBean): List<ClassLearnHWorkBean> {
        // The AI rows come first, each marked with setAItype(true), and then the plain rows in
        // server order; either list may be null and is then skipped.
        val list = ArrayList<ClassLearnHWorkBean>()
        bean.ailist?.forEach { it.setAItype(true); list.add(it) }
        bean.list?.let { list.addAll(it) }
        return list
    }

    fun loadHomework(userId: Long, studentId: Long, skuId: Int, scheduleSerialNum: String, classStudentId: Int,
                     classId: Int, scheduleId: Int, callbacks: MVPModelCallbacks<List<ClassLearnHWorkBean>>) {
        ServiceGenerator.getService(ClassService::class.java)
            .getHomeworkList(scheduleSerialNum, skuId, userId, classStudentId, classId.toLong(), studentId, scheduleId.toLong())
            .compose(RxSchedulers.compose<ClassLearnHWBean>())
            .subscribe(object : BaseObserver<ClassLearnHWBean>() {
                override fun onSuccess(data: ClassLearnHWBean?) {
                    // A null answer reaches the caller as an empty list, never as null.
                    callbacks.onSuccess(if (data == null) ArrayList() else toHomeworkList(data))
                }

                override fun onError(e: Throwable) {
                    // The base observer handles the error before the caller's callback sees it.
                    super.onError(e)
                    callbacks.onError(e)
                }

                override fun onException(baseModel: BaseModel<*>?) {
                    super.onException(baseModel)
                    callbacks.onException(baseModel)
                }
            })
    }

    fun loadTkuRecords(skuId: Int, userId: Long, limit: Int, pageIndex: Int,
                       callbacks: MVPModelCallbacks<List<ClassLearnTkuBean>>) {
        ServiceGenerator.getService(ClassService::class.java)
            .getRecordOfDoing(skuId, userId, limit, pageIndex)
            .compose(RxSchedulers.compose<List<ClassLearnTkuBean>>())
            .subscribe(object : BaseObserver<List<ClassLearnTkuBean>>() {
                override fun onSuccess(data: List<ClassLearnTkuBean>?) {
                    // A null answer becomes an empty list.
                    callbacks.onSuccess(data ?: ArrayList())
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callbacks.onError(e)
                }

                override fun onException(baseModel: BaseModel<*>?) {
                    super.onException(baseModel)
                    callbacks.onException(baseModel)
                }
            })
    }

    /** The video watch history kept on the device for this SKU (latest 50 of the user). */
    fun getLocalHistory(skuId: Int): List<UploadBean> {
        // The SKU filter runs after the count limit, so rows of this SKU outside the fetched ones
        // are not returned. A null result gives an empty list.
        val all = VideoTransferHelper.getInstance().getVideoWatchInfo(UserSession.getUserId().toInt(), 50)
        return all?.filter { it.skuId == skuId } ?: ArrayList()
    }
}
