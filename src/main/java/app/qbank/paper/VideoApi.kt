/*
 * Requests the video list for one videoId through getVideos, running the request on the RxJava io
 * scheduler and delivering the list to the observer on the Android main thread.
 */
package app.qbank.paper

import app.qbank.network.QbankRetrofitProvider
import io.reactivex.schedulers.Schedulers
import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.answer.VideoEntity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 按视频 id 获取题目视频.
 */
class VideoApi {

    fun loadVideos(videoId: String, videoCallBack: Observer<BaseModle<List<VideoEntity>>>) {
        QbankRetrofitProvider.getNtkService()
            .getVideos(videoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(videoCallBack)
    }
}
