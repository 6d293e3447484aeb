/*
 * Fetches the AI exam point list from the older qbank service, sending the current time in
 * milliseconds as a string with the caller's map. It works on the IO scheduler, delivers on the
 * main thread, and is bound to the activity lifecycle, so the observer stops receiving after the
 * matching event.
 */
package qbank.request

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import app.qbank.network.QbankRetrofitProvider
import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.recite.AiExampointListVo
import io.reactivex.Observer

class AiExampointRequest {
    fun loadExampointList(
        provider: LifecycleProvider<ActivityEvent>,
        jsonMap: HashMap<String,Any>,
        observer: Observer<BaseModle<AiExampointListVo>>
    ) {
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
