package qbank.request

import app.qbank.network.QbankRetrofitProvider
import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.bean.recite.AiExampointListVo
import io.reactivex.Observer

class AiExampointRequest {
    fun loadExampointList(
        provider: no.b_2<oo.a_2>,
        jsonMap: HashMap<String,Any>,
        observer: Observer<OldQbankBaseModle<AiExampointListVo>>
    ) {
        // The current time in milliseconds goes along as the timestamp argument, so each call
        // sends a fresh value.
        QbankRetrofitProvider.oldQbankService.getAiExampointList(
            System.currentTimeMillis().toString(),
            jsonMap
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider.bindToLifecycle())
            .subscribe(observer)
    }
}
