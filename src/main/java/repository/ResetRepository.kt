package repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResultCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Clears the user's answers of a list of papers (titles/resetDoTitle), so they can be done again.
 */
class ResetRepository {

    fun reset(params: Map<String, Any?>, callback: ResultCallback<String>) {
        QbankRetrofitProvider.getNtkService().resetDoTitle(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }
}
