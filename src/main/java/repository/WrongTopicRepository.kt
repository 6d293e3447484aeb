package repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResultCallback
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Requests of the wrong-question and collected-question sets: the exam points that hold the
 * user's questions, the question text of a set, the "save high-frequency points" flag, a page of
 * questions and the PDF export. Each runs on the io scheduler and answers on the main thread.
 */
class WrongTopicRepository {

    private val service get() = QbankRetrofitProvider.getNtkService()

    fun getTestingPoints(params: Map<String, Any?>, callback: ResultCallback<ArrayList<TestingPointsEntity>>) {
        service.getTitleStatistic(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }

    fun getAnalysisText(params: Map<String, Any?>, callback: ResultCallback<String>) {
        service.getAnalysisText(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }

    fun getSaveFlag(params: Map<String, Any?>, callback: ResultCallback<Boolean>) {
        service.getModelPoint(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }

    fun getWrongTopicPage(params: Map<String, Any?>, callback: ResultCallback<WrongTopicNewsetEntity>) {
        service.doTitles(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }

    fun exportPdf(params: Map<String, Any?>, callback: ResultCallback<ExportPdfVo>) {
        service.exportPdf(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }
}
