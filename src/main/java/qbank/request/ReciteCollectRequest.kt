/*
 * Implements the recite collection API over the older qbank service. Add, cancel and delete each
 * forward the caller's timestamp and map, subscribe on the IO scheduler, deliver on the main
 * thread, end with the activity lifecycle and report to the callback. The provider and callback
 * are nullable in the interface but required here.
 */
package qbank.request

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import app.qbank.network.QbankRetrofitProvider
import app.recite.callback.ReciteCollectApi
import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import net.HttpCallback

class ReciteCollectRequest : ReciteCollectApi {
    override fun addCollect(
        provider: LifecycleProvider<ActivityEvent>?,
        timestamp: String?,
        map: HashMap<String, Any>?,
        callback: HttpCallback<ReciteCollectASVo>?
    ) {
        // A null provider or callback throws NullPointerException at the !! before anything
        // subscribes, so the request never goes out; the same holds in the other two methods.
        var addCollectApi = QbankRetrofitProvider.oldQbankService.addCollect(timestamp, map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider!!.bindToLifecycle())
        addCollectApi.subscribe(callback!!)
    }

    override fun cancelCollect(
        provider: LifecycleProvider<ActivityEvent>?,
        timestamp: String?,
        map: HashMap<String, Any>?,
        callback: HttpCallback<ReciteCollectASVo>?
    ) {
        var cancelCollectApi = QbankRetrofitProvider.oldQbankService.cancelCollect(timestamp, map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider!!.bindToLifecycle())
        cancelCollectApi.subscribe(callback!!)
    }

    override fun deleteCollect(
        provider: LifecycleProvider<ActivityEvent>?,
        timestamp: String?,
        map: HashMap<String, Any>?,
        callback: HttpCallback<EmptyVo>?
    ) {
        // Unlike add and cancel, the callback here receives an empty payload type.
        var cancelDeleteCollect = QbankRetrofitProvider.oldQbankService.deleteCollect(timestamp, map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(provider!!.bindToLifecycle())
        cancelDeleteCollect.subscribe(callback!!)
    }
}
