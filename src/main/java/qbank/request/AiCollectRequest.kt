/*
 * Fetches AI collection data from the older qbank service. Both methods send the current time in
 * milliseconds as a string along with the caller's parameter map. They subscribe on the IO
 * scheduler, deliver on the main thread, and are bound to the activity's lifecycle provider, so
 * the observer stops receiving once the matching lifecycle event arrives.
 */
package qbank.request

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import app.qbank.network.QbankRetrofitProvider
import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.recite.AiCollectListVo
import io.reactivex.Observer

class AiCollectRequest {
    fun loadCollectList(
        provider: LifecycleProvider<ActivityEvent>,
        jsonMap: HashMap<String,Any>,
        observer: Observer<BaseModle<AiCollectListVo>>
    ) {
        QbankRetrofitProvider.oldQbankService.getAiCollectList(
            System.currentTimeMillis().toString(),
            jsonMap
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider.bindToLifecycle())
            .subscribe(observer)
    }

    /**
     * Same pipeline as loadCollectList against a different endpoint; the response uses the same
     * list type.
     */
    fun loadCollectIds(
        provider: LifecycleProvider<ActivityEvent>,
        jsonMap: HashMap<String,Any>,
        observer: Observer<BaseModle<AiCollectListVo>>
    ) {
        QbankRetrofitProvider.oldQbankService.getAiCollectIds(
            System.currentTimeMillis().toString(),
            jsonMap
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider.bindToLifecycle())
            .subscribe(observer)
    }
}
