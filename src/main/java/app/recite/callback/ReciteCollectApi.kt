package app.recite.callback

import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import net.HttpCallback

/**
 * The recite list requests (old question bank service), bound to the page's lifecycle. The
 * presenter's names (details, list, submit type) lead to the request's by what they answer: the
 * two loads to the two calls answering a ReciteCollectASVo, the collect switch to the EmptyVo one.
 */
interface ReciteCollectApi {
    fun addCollect(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, map: HashMap<String, Any>?, callback: HttpCallback<ReciteCollectASVo>?)

    fun cancelCollect(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, map: HashMap<String, Any>?, callback: HttpCallback<ReciteCollectASVo>?)

    fun deleteCollect(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, map: HashMap<String, Any>?, callback: HttpCallback<EmptyVo>?)

    fun getReciteDetails(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, map: HashMap<String, Any>?, callback: HttpCallback<ReciteCollectASVo>?) {
        addCollect(provider, timestamp, map, callback)
    }

    fun getReciteList(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, map: HashMap<String, Any>?, callback: HttpCallback<ReciteCollectASVo>?) {
        cancelCollect(provider, timestamp, map, callback)
    }

    fun submitReciteType(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, map: HashMap<String, Any>?, callback: HttpCallback<EmptyVo>?) {
        deleteCollect(provider, timestamp, map, callback)
    }
}
