/*
 * Holds the state and helpers for a report statistics screen. loadReport asks ReportRepository for
 * a ReportEntity by user paper id and routes the response into three LiveData fields that the
 * screen observes. The other methods are stateless helpers: they turn report values into a chart
 * axis maximum, a correct rate, an analytics event name or a difficulty icon, or decide from the
 * rate and the user's login and VIP state whether analysis may be shown.
 */
package app.report

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity

import kotlin.math.floor

import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback

import repository.ReportRepository

class ReportStatsViewModel : BaseViewModel() {
    private val repository = ReportRepository()
    val reportLiveData = MutableLiveData<ReportEntity>()
    /**
     * Set to false when a report is delivered and to true on every failure path, including a
     * status 1 response that carries no data.
     */
    val loadingLiveData = MutableLiveData<Boolean>()
    val needLoginLiveData = MutableLiveData<Boolean>()
    var submitted = false

    /**
     * The swap loop sorts a copy of the correct values, descending, so the caller's objects keep
     * their values. An empty list throws at corrects[0].
     */
    fun getTopCorrectRate( rateList:List<ReportEntity.Correc> ): Float{
        //先排序：
        val length = rateList.size
        // Traced on 40, 90, 65, the nested swaps give 90, 65, 40, so corrects[0] holds the maximum
        // that the ceiling step reads.
        val corrects = rateList.map { it.correct }.toMutableList()
        for (i in 0 until length) {
            for (j in 0 until rateList.size) {
                if (corrects[i] > corrects[j]) {
                    val t = corrects[i]
                    corrects[i] = corrects[j]
                    corrects[j] = t
                }
            }
        }

        //纵轴最大值的计算方式是，最高数值向上取至百的位最接近的值，
        // 如果除后余数大于0，则为(商+1)*100否则为商*100；低于100时默认100为最大值；例如：
        //当原最高值为135，则最大值为200
        // 当原最高值为355，则最大值为400
        // 当原最高值为520，则最大值为600
        // 当原最高值为32，则最大值为100
        return if (corrects[0] > 100) {
            // Exact multiples skip the rounding: 300 gives 300 % 100 = 0 and returns 300 / 100 *
            // 100 = 300, while a maximum of exactly 100 falls through to the 100f branch.
            if (corrects[0] % 100f > 0) {
                (floor(corrects[0] / 100f) + 1) * 100
            } else {
                corrects[0] / 100f * 100
            }
        } else {
            100f
        }
    }

    /**
     * Any one condition is enough: a score of 65 from a logged-in non-VIP user returns false, and
     * the same score returns true when logged out.
     */
    fun canShowAnalysis(correct:Double): Boolean {
        return correct >=70 || UserInfoHelper.instance.isVip || !QbankConfig.instance.isLoggedIn
    }

    /**
     * For sources 10, 21, 12, 24 and 26 the rate is a percentage computed from counts; for
     * example, 7 right of 20 gives 7 * 5.0 = 35.0. Other sources take the entity's correct field
     * as is. A zero right count or zero correct keeps the 0.02 default.
     */
    fun getCorrectRate( source: Int,it:ReportEntity ): Double{
        var correctRate = 0.02
        when (source) {
            10, 21, 12, 24, 26 -> {
                if (it.rightCount>0){
                    correctRate =  (it.rightCount* (100.0/it.count))
                }
            }
            else -> {
                if (it.correct>0) {
                    correctRate = it.correct.toDouble()
                }
            }
        }
        return correctRate
    }

    fun getReportPageEvent(paperSource: Int): String {
        return when (paperSource) {
            2 -> "c_tkbgzxzj_tikuconsult"
            8 -> "c_tkbgzxzx_tikuconsult"
            10, 21 -> "c_tkbgzxkd_tikuconsult"
            else -> "c_report"
        }
    }

    /**
     * The bands are half-open: 3.9 picks the first icon, 4.0 and 4.9 the second, and 5.0 or above
     * the third.
     */
    fun getDifficultyIcon( difficulty: Float ): Int{
        return when {
            difficulty < 4 -> {
                R.drawable.nqbank_report_yi_daynight
            }
            difficulty < 5 -> {
                R.drawable.nqbank_report_zhong_daynight
            }
            else -> {
                R.drawable.nqbank_report_nan_daynight
            }
        }
    }

    fun loadReport(userPaperId: String) {
        val params = HashMap<String, Any>()
        params["userPaperId"] = userPaperId
        // Status 2 shows the loading state, 1 is a finished request and 0 a failure. A null
        // response or any other status changes nothing. The value assignments need this callback
        // on the main thread, while needLoginLiveData uses postValue.
        repository.getReport(params, object : ResultCallback<ReportEntity>() {
            override fun onResult(res: ApiResponse<ReportEntity>?) {
                if (res == null) return
                when (res.status) {
                    2 -> {
                        showLoading()
                    }
                    1 -> {
                        hideLoading()
                        if (res.data != null) {
                            loadingLiveData.value = false
                            reportLiveData.value = res.data
                        } else {
                            showNetError()
                            loadingLiveData.value = true
                        }
                    }
                    0 -> {
                        hideLoading()
                        loadingLiveData.value = true
                        // Same handling as ReportViewModel: 552 asks for login, otherwise
                        // NetworkUtils.isConnected() chooses general error versus net error.
                        if (res.code == 552) {
                            needLoginLiveData.postValue(true)
                        } else if (NetworkUtils.isConnected()) {
                            showNetError()
                        } else {
                            showNetError()
                        }
                    }
                }
            }
        })
    }
}
