/*
 * Fetches the report of a handed-in paper with the caller's parameters on the io scheduler and
 * delivers it to the callback on the main thread.
 */
package repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResultCallback
import com.evdanix.qbank.bean.report.ReportEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The report of a handed-in paper (reports/reports, by userPaperId).
 */
class ReportRepository {

    fun getReport(params: Map<String, Any?>, callback: ResultCallback<ReportEntity>) {
        QbankRetrofitProvider.getNtkService().getReports(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }
}
