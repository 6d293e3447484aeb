/*
 * Sends the caller's map unchanged to the service's submitJson, runs the request on the RxJava io
 * scheduler and delivers the PaperEntity result to the observer on the Android main thread.
 */
package app.qbank.paper

import app.qbank.network.QbankRetrofitProvider
import io.reactivex.schedulers.Schedulers
import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.answer.PaperEntity
import io.reactivex.Observer
import java.util.HashMap
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 以 JSON 参数提交答题.
 */
class PaperSubmitApi {

    fun submitJson(jsonMap:Map<String, Any?>,getPaperCallback: Observer<BaseModle<PaperEntity>>){
        QbankRetrofitProvider.getNtkService()
            .submitJson(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getPaperCallback)
    }
}
