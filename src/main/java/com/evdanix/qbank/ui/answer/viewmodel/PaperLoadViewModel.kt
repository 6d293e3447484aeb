/*
 * Loads one paper through PaperSubmitApi and reports the result through two LiveData fields:
 * paperLiveData carries the paper, and networkErrorLiveData tells observers whether the last load
 * failed. loadPaper builds the request parameters, and its callback drives the base class's
 * loading, content and network-error views by response state.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import app.qbank.paper.PaperSubmitApi
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback
import java.util.HashMap

class PaperLoadViewModel:BaseViewModel() {

    val paperLiveData = MutableLiveData<PaperEntity>()

    val networkErrorLiveData = MutableLiveData<Boolean>()

    private val paperModel = PaperSubmitApi()

    private val modelType = 4

    /**
     * A skuId of -1 means none. loadPaper(1, "42", -1L) sends only modelType 4, type 1 and id
     * "42", while any other skuId is also sent as foreignId.
     */
    fun loadPaper(type:Int,id:String,skuId:Long){
        val params = HashMap<String, Any>()
        params["modelType"] = modelType
        params["type"] = type
        params["id"] = id
        if (skuId != -1L) {
            params["foreignId"] = skuId
        }
        paperModel.submitJson(params,object : ResultCallback<PaperEntity>() {
            override fun onResult(response: ApiResponse<PaperEntity>?) {
                when (response?.state()) {
                    2 -> {
                        showLoading()
                    }

                    1 -> {
                        hideLoading()
                        response.data()?.let {
                            // The flag is cleared before the paper is posted, so an observer
                            // reacting to the paper already sees false.
                            networkErrorLiveData.value = false
                            paperLiveData.value = it
                        }?:run{
                            networkErrorLiveData.value = true
                            showNetError()
                        }
                    }
                    0 -> {
                        hideLoading()
                        networkErrorLiveData.value = true
                        // On failure the flag is always true; the content view is shown instead of
                        // the error view when NetworkUtils.isConnected() is true.
                        if(NetworkUtils.isConnected()){
                            showContent()
                        }else{
                            showNetError()
                        }
                    }
                }

            }
        })
    }
}
