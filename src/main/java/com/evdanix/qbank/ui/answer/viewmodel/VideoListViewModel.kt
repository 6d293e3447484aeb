/*
 * Loads the video list for a video id through VideoApi and posts it to videoLiveData for
 * observers.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.answer.VideoEntity
import io.reactivex.Observer
import app.qbank.paper.VideoApi
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback

class VideoListViewModel: BaseViewModel(){

    val videoLiveData = MutableLiveData<List<VideoEntity>>()

    private val videoModel = VideoApi()

    fun loadVideos(videoId:String){
        videoModel.loadVideos(videoId,object :ResultCallback<List<VideoEntity>>(){

            override fun onResult(response: ApiResponse<List<VideoEntity>>?) {
                // Only state 1 posts, and it posts response.data() as it is, which may be null.
                // States 2 and 0 do nothing, so a failure leaves the previous list in place.
                when (response?.state()) {
                    2 -> {
                    }

                    1 -> {
                        videoLiveData.value = response.data()
                    }
                    0 -> {
                    }
                }
            }
        } as Observer<BaseModle<List<VideoEntity>>>)
    }

}
