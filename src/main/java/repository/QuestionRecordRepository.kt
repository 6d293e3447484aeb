/*
 * Fetches one page of the user's answer records for the caller's parameters on the io scheduler
 * and hands the result or failure to the callback on the main thread.
 */
package repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResultCallback
import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.QuestionRecordEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The user's answer history (records/didList), a page at a time.
 */
class QuestionRecordRepository {

    /**
     * The cast gives the service's observable the record-list type the callback takes; it is
     * unchecked, so the list's element type is not verified at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    fun getQuestionRecords(params: Map<String, Any?>, callback: ResultCallback<MutableList<QuestionRecordEntity>>) {
        (QbankRetrofitProvider.getNtkService().getQuestionRecords(params)
                as Observable<BaseModle<MutableList<QuestionRecordEntity>>>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }
}
