/*
 * Asks ResetRepository to reset a subject's papers of a given type and reports success through
 * resetResultLiveData.
 */
package qbank.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.BaseViewModel
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback
import repository.ResetRepository

class ResetViewModel : BaseViewModel() {

    private val repository = ResetRepository()
    private val resetResultLiveData = MutableLiveData<Boolean>()

    fun getResetResultLiveData(): MutableLiveData<Boolean> {
        return resetResultLiveData
    }

    /**
     * 重置试卷
     */
    fun resetPapers(subjectId: Long, type: Int) {
        val params = hashMapOf<String, Any>(
            "subId" to subjectId,
            "type" to type
        )
        repository.reset(params, object : ResultCallback<String>() {
            override fun onResult(result: ApiResponse<String>?) {
                when (result?.status) {
                    // 成功
                    1 -> {
                        hideLoading()
                        // postValue lets the result be published from any thread. Only true is
                        // ever posted, so a failure reaches the screen only as the 重置失败 toast.
                        resetResultLiveData.postValue(true)
                    }
                    // 加载中
                    2 -> {
                        // Status 2 shows the loading state, which both success and failure hide.
                        showLoading()
                    }
                    // 失败
                    0 -> {
                        hideLoading()
                        showToast("重置失败")
                    }
                }
            }
        })
    }

}
