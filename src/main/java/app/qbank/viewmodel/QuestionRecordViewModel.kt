/*
 * Fetches one page of answer records for the subject held in QbankConfig and publishes it to
 * observers, and opens a chosen record in the question screen. loadRecords sends its request
 * through QuestionRecordRepository, whose callback reports each stage by a state code. The view
 * model turns each code into a loading, empty, network-error or data update, so the page needs
 * only records and the base view states.
 */
package app.qbank.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.QuestionRecordEntity
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback
import repository.QuestionRecordRepository

class QuestionRecordViewModel : BaseViewModel() {
    private val repository: QuestionRecordRepository = QuestionRecordRepository()
    val records = MutableLiveData<MutableList<QuestionRecordEntity>>()

    /**
     * 答题记录
     */
    fun loadRecords(pageNum: Int, pageSize: Int, showLoading: Boolean) {
        val params = HashMap<String, Any>()
        params["subId"] = QbankConfig.instance.subjectId
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        // A null response, or a state other than 2, 1 or 0, matches no branch, so nothing changes.
        repository.getQuestionRecords(params, object : ResultCallback<MutableList<QuestionRecordEntity>>() {
            override fun onResult(res: ApiResponse<MutableList<QuestionRecordEntity>>?) {
                // 状态: 2 开始请求, 1 返回数据, 0 请求失败
                when (res?.state()) {
                    2 -> {
                        if (showLoading) {
                            this@QuestionRecordViewModel.showLoading()
                        }
                    }

                    1 -> {
                        hideLoading()
                        // Data that is present replaces records with the returned page alone, not
                        // merged with earlier pages. If data is null, records keeps its old value
                        // and the empty state appears only when showLoading was true.
                        res?.data()?.run { records?.value = this } ?: run { if (showLoading) showEmptyState() }

                    }
                    0 -> {
                        hideLoading()
                        // On failure the network-error view is shown when NetworkUtils.isConnected() is
                        // false, otherwise the empty state.
                        if (!NetworkUtils.isConnected()) {
                            showNetError()
                        } else {
                            showEmptyState()
                        }
                    }
                }
            }
        })
    }

    /**
     * 打开答题记录
     */
    fun openQuestionRecord(context: Context, dataEntity: QuestionRecordEntity) {
        // The record id is passed as a string paper id and the analysis type is fixed at -1. For
        // type 20 the extra info map carries the same user paper id together with the record's
        // modelType.
        QbankIntentBuilder(context, dataEntity.type, dataEntity.doStatus)
                .setPaperId("${dataEntity.id}")
                .setUserPaperId(dataEntity.doUserPaperId)
                .setAnalysisType(-1)
                .apply {
                    if (dataEntity.type == 20) {
                        setTxjxInfo(hashMapOf("userPaperId" to dataEntity.doUserPaperId, "modelType" to dataEntity.modelType))
                    }
                }
                .launch()
    }
}
