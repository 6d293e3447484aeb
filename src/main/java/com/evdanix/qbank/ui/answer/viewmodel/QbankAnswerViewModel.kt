/*
 * Sends a question-mark request through UserPaperApi. It posts the typeModel to markResult on
 * success and shows a toast on failure.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.BaseViewModel
import app.qbank.paper.UserPaperApi
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback

class QbankAnswerViewModel : BaseViewModel() {

    /**
     * Created on the first markQuestion call.
     */
    private val mAnswerFragmentModel by lazy {
        UserPaperApi()
    }

    //标记结果回调
    val markResult = MutableLiveData<Int>()

    /**
     * 标记题目
     */
    fun markQuestion(titleId: Long, typeModel: Int, userPaperId: String) {
        showLoading()
        mAnswerFragmentModel.queryUserPaper(titleId, typeModel, userPaperId, object : ResultCallback<String>() {

            override fun onResult(response: ApiResponse<String>?) {
                when (response?.state()) {
                    1 -> {
                        markResult.value = typeModel
                    }
                    0 -> {
                        showToast("标记失败")
                    }
                    else -> return
                }
                hideLoading()
            }
        })
    }
}
