/*
 * Builds a map that always holds titleId, type and userPaperId and sends it through getUserPaper
 * on the RxJava io scheduler. The string result reaches the observer on the Android main thread.
 */
package app.qbank.paper

import app.qbank.network.QbankRetrofitProvider
import io.reactivex.schedulers.Schedulers
import com.evdanix.onlineconfig.retrofit.BaseModle
import io.reactivex.Observer
import java.util.HashMap
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 以题目 id、类型和用户试卷 id 发起请求.
 */
class UserPaperApi {
    fun queryUserPaper(titleId: Long, type: Int, userPaperId: String, observer: Observer<BaseModle<String>>) {
        val map = HashMap<String, Any>()
        map["titleId"] = titleId
        map["type"] = type
        map["userPaperId"] = userPaperId
        QbankRetrofitProvider.getNtkService()
            .getUserPaper(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
