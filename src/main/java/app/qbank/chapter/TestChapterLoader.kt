/*
 * Fetches test chapters for the given request map, runs the call on the io scheduler and delivers
 * the result or error to the caller's observer on the Android main thread.
 */
package app.qbank.chapter

import app.qbank.network.QbankRetrofitProvider
import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class TestChapterLoader {
    fun loadChapters(jsonMap: Map<String, Any?>,
                     observer: Observer<BaseModle<java.util.ArrayList<TestChapterEntity>>>) {
        QbankRetrofitProvider.getNtkService().getTestChapters(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
