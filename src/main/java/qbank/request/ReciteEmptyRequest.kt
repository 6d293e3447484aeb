package qbank.request

import app.qbank.network.QbankRetrofitProvider
import app.recite.callback.QbankCollectApi
import com.evdanix.qbank.bean.EmptyVo
import http.HttpCallback

class ReciteEmptyRequest : QbankCollectApi {
    override fun submit(
        provider: no.b_2<*>?,
        timestamp: String?,
        map: HashMap<String, Any>?,
        callback: HttpCallback<EmptyVo>?
    ) {
        // Both provider and callback must be non-null; a null one throws before anything is sent,
        // because of the !! operators.
        QbankRetrofitProvider.oldQbankService.submit(timestamp, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider!!.bindToLifecycle())
            .subscribe(callback!!)
    }
}
