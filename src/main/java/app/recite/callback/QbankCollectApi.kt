package app.recite.callback

import com.evdanix.qbank.bean.EmptyVo
import com.trello.rxlifecycle2.LifecycleProvider
import net.HttpCallback

/** Submitting a recite point's remembered state, bound to the page's lifecycle. */
interface QbankCollectApi {
    fun submit(provider: LifecycleProvider<*>?, timestamp: String?, map: HashMap<String, Any>?, callback: HttpCallback<EmptyVo>?)

    fun submitCollect(provider: LifecycleProvider<*>?, timestamp: String?, map: HashMap<String, Any>?, callback: HttpCallback<EmptyVo>?) {
        submit(provider, timestamp, map, callback)
    }
}
