/*
 * Backs a paper report screen. loadReport fetches a report through ReportRepository and turns the
 * response status into LiveData for the report, an error-state flag and a redirect signal. The
 * four start methods follow one pattern: set the paper, add the class id and class info when
 * present, choose an analysis type, then launch through QbankIntentBuilder. The remaining helpers
 * format scores and rates for display, pick a difficulty icon and a tag, and decide whether the
 * report may be shown.
 */
package app.report

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import repository.ReportRepository

class PaperReportViewModel : BaseViewModel() {

    private val reportRepository: ReportRepository = ReportRepository()
    private val reportLiveData: MutableLiveData<ReportEntity> = MutableLiveData<ReportEntity>()
    /**
     * Goes by the code, not the name: true means no report could be shown (null data or a failed
     * call), and false means a report arrived.
     */
    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Posted true only when a failed response carries error code 552.
     */
    private val jumpLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private var goonWork = false


    fun isGoonWork(): Boolean {
        return goonWork
    }


    /**
     * Callers must pass a non-null userPaperId, because !! throws before launch. Unlike
     * startAnalysis, this method also passes currentTitleId so the target page can open at that
     * title.
     */
    fun startPaperReport(baseContext: Context, currentTitleId: Long, paperId: String, userPaperId: String?, paperSource: Int, classType: Int, classInfo: HashMap<*, *>?) {
        val builder = QbankIntentBuilder(baseContext, paperSource, 100)
        builder.setPaperId(paperId)
        // A classType of 0 or less leaves the class id unset, and a null or empty classInfo is
        // skipped.
        if (classType > 0) {
            builder.setClassId(classType)
        }
        if (classInfo != null && classInfo.isNotEmpty()) {
            builder.setClassInfo(classInfo)
        }
        builder.setAnalysisType(1)
            .setCurrentTitleId(currentTitleId)
            .setUserPaperId(userPaperId!!).launch()
    }

    /**
     * Sorts a copy of the correct values into descending order, so the caller's items keep their
     * order. Up to 100 it returns 100; above that it returns top rounded up to the next multiple
     * of 100. For example, 250 gives (2 + 1) × 100 = 300. An empty list throws at index 0.
     */
    fun getRoundedRate(rateList: List<ReportEntity.Correc>): Float {
        var temp: Float
        val corrects = rateList.map { it.correct }.toMutableList()
        for (i in corrects.indices) {
            for (j in corrects.indices) {
                // For every i, j is checked across the whole list and the pair swaps when
                // corrects[i] is larger. For [1, 3, 2] this gives [3, 1, 2] and then [3, 2, 1], a
                // descending order.
                if (corrects[i] > corrects[j]) {
                    temp = corrects[i]
                    corrects[i] = corrects[j]
                    corrects[j] = temp
                }
            }
        }
        // corrects[0] now holds the largest correct value.
        return if (corrects[0] <= 100.0) {
            100.0f
        } else {
            var rate = (corrects[0] / 100).toInt().toFloat()
            // The remainder check keeps exact multiples in place: 300 gives 3 × 100 = 300, not
            // 400.
            rate = if (corrects[0] % 100 > 0) {
                rate + 1
            } else {
                rate
            }
            rate * 100
        }
    }


    /**
     * Returns false in only one case: a logged-in, non-VIP user whose correct value is below 70.
     */
    fun canShowReport(correct: Double): Boolean {
        return correct >= 70 || UserInfoHelper
            .isVip() || !QbankConfig
            .isLoggedIn()
    }


    /**
     * 正确率，不大于0时返回0.02
     */
    fun getCorrectRate(it: ReportEntity): Float {
        return if (it.getCorrect() > 0) {
            it.getCorrect().toFloat()
        } else {
            0.02f
        }
    }


    /**
     * 按总分换算成百分制的得分率，不大于0时返回0.02
     */
    fun getScoreRate(it: ReportEntity): Float {
        return if (it.getCorrect() > 0) {
            // Scales the correct value onto a 100-point scale against the total score. For
            // example, 30 correct with a score of 60 gives 30 × (100 / 60) = 50.
            it.getCorrect().toFloat() * (100f / it.getScore().toFloat())
        } else {
            0.02f
        }
    }


    fun getReportTag(paperSource: Int): String {
        // Paper sources 3 and 5 each get their own consultation tag, and every other source falls
        // back to "c_report".
        return when (paperSource) {
            3 -> "c_tkbgzxzt_tikuconsult"
            5 -> "c_tkbgzxmn_tikuconsult"
            else -> "c_report"
        }
    }

    fun getDifficultyIcon(difficulty: Float): Int {
        // Three bands each pick a different drawable: below 4.0, from 4.0 up to but not including
        // 5.0, and 5.0 or more. For example, 4.5 picks the middle one.
        return if (difficulty < 4.0) {
            R.drawable.nqbank_report_yi_daynight
        } else if (difficulty < 5.0) {
            R.drawable.nqbank_report_zhong_daynight
        } else {
            R.drawable.nqbank_report_nan_daynight
        }
    }


    fun loadReport(userPaperId: String) {
        val params: HashMap<String, Any> = HashMap()
        params["userPaperId"] = userPaperId
        reportRepository.getReport(params, object : ResultCallback<ReportEntity>() {
            override fun onResult(it: ApiResponse<ReportEntity>?) {
                // Status 2 only shows the loader. Status 1 publishes the data, or raises the error
                // state when the data is null. Status 0 raises the error state. Any other status,
                // or a null response, does nothing.
                when (it?.status) {
                    2 -> showLoading()
                    1 -> {
                        hideLoading()
                        if (it.data() != null) {
                            loadingLiveData.value = false
                            // Assigning value, rather than calling postValue, requires this
                            // callback to run on the main thread.
                            reportLiveData.value = it.data()
                        } else {
                            loadingLiveData.value = true
                            showNetError()
                        }
                    }
                    0 -> {
                        hideLoading()
                        loadingLiveData.value = true
                        when {
                            // For code 552 the page only signals a redirect and shows no network
                            // error view.
                            it.errorCode == 552 -> jumpLiveData.postValue(true)
                            // The network error view is shown whether or not NetworkUtils.isConnected().
                            !NetworkUtils.isConnected() -> {
                                showNetError()
                            }
                            else -> {
                                showNetError()
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        })
    }


    /**
     * Follows the same steps as startPaperReport with analysis type 1, but without a current title
     * id; userPaperId must be non-null.
     */
    fun startAnalysis(baseContext: Context, paperId: String, userPaperId: String?, paperSource: Int, classType: Int, classInfo: HashMap<*, *>?) {
        val builder = QbankIntentBuilder(baseContext, paperSource, 100)
        builder.setPaperId(paperId)
        if (classType > 0) {
            builder.setClassId(classType)
        }
        if (classInfo != null && classInfo.isNotEmpty()) {
            builder.setClassInfo(classInfo)
        }
        builder.setAnalysisType(1).setUserPaperId(userPaperId!!).launch()
    }


    fun getJumpLiveData(): MutableLiveData<Boolean> {
        return jumpLiveData
    }


    fun getReportLiveData(): MutableLiveData<ReportEntity> {
        return reportLiveData
    }


    fun getLoadingLiveData(): MutableLiveData<Boolean> {
        return loadingLiveData
    }


    /**
     * 取小数部分的第一位，没有小数时返回"0"
     */
    fun getFirstDecimalDigit(str: String): String {
        var temp = "0"
        // Because the check is > 0, a string that starts with "." (such as ".5") counts as having
        // no decimals and returns "0".
        if (str.indexOf(".") > 0) {
            temp = str.substring(str.indexOf(".") + 1)
            Log.e("QbankReportViewModel", "temp:$temp")
            // A single decimal digit is kept as it is, so "8.5" gives "5". "8." gives an empty
            // string, not "0".
            if (temp.length >= 2) {
                temp = temp.substring(0, 1)
            }
        }
        return temp
    }


    fun getIntegerPart(str: String): String {
        // Needs a "." in the string: for "12.5" it returns "12", but without a "." indexOf gives
        // -1 and substring throws.
        return str.substring(0, str.indexOf("."))
    }


    fun setGoonWork(g: Boolean) {
        goonWork = g
    }


    /**
     * 智能分析
     */
    fun startPointAiWork(baseContext: Context, paperId: String, userPaperId: String?, paperSource: Int, classType: Int, classInfo: HashMap<*, *>?, paperName: String?, workClass: Int, is3in1: Int) {
        // Differs from the other launchers: it passes -1 to the builder instead of 100 and uses
        // analysis type -1.
        val builder = QbankIntentBuilder(baseContext, paperSource, -1)
        builder.setPaperId(paperId)
        if (classType > 0) {
            builder.setClassId(classType)
        }
        if (classInfo != null && classInfo.isNotEmpty()) {
            var pointIds1 = ""
            // When classInfo is present it must hold a pointOfAI list, otherwise the cast throws.
            // The ids are joined with commas, so [11, 12] gives "11,12", and that string replaces
            // the paper id set above.
            val list = classInfo["pointOfAI"] as ArrayList<Long>
            val size = list.size
            for (i in 0 until size) {
                pointIds1 = if (i == list.size - 1) {
                    pointIds1 + list[i]
                } else {
                    pointIds1 + list[i] + ","
                }
            }
            Log.e("jumpGoonWork", " pointOfAI str:$pointIds1")
            builder.setPaperId(pointIds1)
            builder.setClassInfo(classInfo)
        }
        // Besides userPaperId, which must be non-null, this launch also forwards the paper name,
        // work class and is3in1 values.
        builder.setAnalysisType(-1).setUserPaperId(userPaperId!!).setPaperName(paperName).setWorkClass(workClass).setIs3in1(is3in1).launch()
    }


    /**
     * Follows the same steps as startAnalysis but selects analysis type 2.
     */
    fun startErrorAnalysis(baseContext: Context, paperId: String, userPaperId: String?, paperSource: Int, classType: Int, classInfo: HashMap<*, *>?) {
        val builder = QbankIntentBuilder(baseContext, paperSource, 100)
        builder.setPaperId(paperId)
        if (classType > 0) {
            builder.setClassId(classType)
        }
        if (classInfo != null && classInfo.isNotEmpty()) {
            builder.setClassInfo(classInfo)
        }
        builder.setAnalysisType(2).setUserPaperId(userPaperId!!).launch()
    }


    /**
     * 保留一位小数，小数部分为"0"时只保留整数部分
     */
    fun trimScoreSuffix(str: String): String {
        // Examples: "8.0" gives "8", "8.5" stays "8.5" and "8.56" gives "8.5". With no ".", the
        // string is returned as it is.
        var length = str.indexOf(".")
        if (length < 0) return str
        Log.e("QbankReportViewModel", "str:" + str.substring(length + 1) + "length:" + str.substring(length + 1).length)
        // Only a lone "0" after the point is dropped. For "8.00", the part after the point has two
        // characters, so the cut lands after the first decimal and gives "8.0". For "8.", the part
        // is empty and the string is returned unchanged.
        if (str.substring(length + 1) != "0") {
            if (str.substring(length + 1).length < 2) {
                return str
            }
            length += 2
        }
        return str.substring(0, length)
    }



}
