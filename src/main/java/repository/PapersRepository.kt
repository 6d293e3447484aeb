package repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResultCallback
import com.evdanix.qbank.bean.list.PapersEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Past and predicted papers: the regions that have papers (papers/cities) and a page of papers of
 * a region (papers/list).
 */
class PapersRepository {

    fun loadCities(params: Map<String, Any?>, callback: ResultCallback<PapersEntity>) {
        QbankRetrofitProvider.getNtkService().getPapersCities(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }

    fun loadPapers(params: Map<String, Any?>, callback: ResultCallback<PapersEntity>) {
        QbankRetrofitProvider.getNtkService().getPapersList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }
}
