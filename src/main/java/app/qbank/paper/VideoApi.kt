package app.qbank.paper

import app.qbank.network.QbankRetrofitProvider
import background.IoScheduler
import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.answer.VideoEntity
import io.reactivex.Observer
import mainthread.MainScheduler

/**
 * 按视频 id 获取题目视频.
 */
class VideoApi {

    /**
     * Fetches videos by id on the IO scheduler and delivers the result to the observer on the main
     * thread.
     */
    fun loadVideos(videoId: String, videoCallBack: Observer<BaseModle<List<VideoEntity>>>) {
        QbankRetrofitProvider.getNtkService()
            .getVideos(videoId)
            .subscribeOn(IoScheduler.get())
            .observeOn(MainScheduler.get())
            .subscribe(videoCallBack)
    }
}
