/*
 * Submits the caller's timestamp and map to the older qbank service on the IO scheduler, with
 * results on the main thread, bound to any lifecycle provider; a null provider or callback throws
 * before subscribing.
 */
package qbank.request

import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.qbank.network.QbankRetrofitProvider
import app.recite.callback.QbankCollectApi
import com.evdanix.qbank.bean.EmptyVo
import net.HttpCallback

class ReciteEmptyRequest : QbankCollectApi {
    override fun submit(
        provider: LifecycleProvider<*>?,
        timestamp: String?,
        map: HashMap<String, Any>?,
        callback: HttpCallback<EmptyVo>?
    ) {
        QbankRetrofitProvider.oldQbankService.submit(timestamp, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider!!.bindToLifecycle())
            .subscribe(callback!!)
    }
}
