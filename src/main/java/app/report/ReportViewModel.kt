/*
 * Backs a report screen. loadReport fetches a ReportEntity through ReportRepository and publishes
 * the outcome to LiveData. The other methods format report data for display: a two-colour ranking
 * span, a two-line paper name and an mm:ss duration. openMockRank builds a login-carrying web URL
 * from config and user state and starts QbankMockRankActivity with it and the mock type and
 * classify id as extras.
 */
package app.report

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.QbankMockRankActivity

import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback

import pay.freelogin.WapJumpUtils
import pay.freelogin.WapLoginFree

import repository.ReportRepository

class ReportViewModel : BaseViewModel() {
    private val repository = ReportRepository()
    val reportLiveData = MutableLiveData<ReportEntity>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val needLoginLiveData = MutableLiveData<Boolean>()

    /**
     * A null or empty id returns before any request is made, so no loading state or LiveData
     * change happens.
     */
    fun loadReport(userPaperId: String?) {
        if (userPaperId.isNullOrEmpty()) return
        val params = HashMap<String, Any>()
        params["userPaperId"] = userPaperId
        repository.getReport(params, object : ResultCallback<ReportEntity>() {
            override fun onResult(res: ApiResponse<ReportEntity>?) {
                if (res == null) return
                // A failure sets loadingLiveData to true and a delivered report sets it to false.
                // Code 552 goes through postValue, while the other updates use value, which
                // LiveData allows only on the main thread.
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
                            loadingLiveData.value = true
                            showNetError()
                        }
                    }
                    0 -> {
                        hideLoading()
                        loadingLiveData.value = true
                        // Code 552 posts needLoginLiveData instead of showing an error; other
                        // failures choose a net error or a general error from NetworkUtils.isConnected().
                        if (res.code == 552) {
                            needLoginLiveData.postValue(true)
                        } else if (!NetworkUtils.isConnected()) {
                            showNetError()
                        } else {
                            showNetError()
                        }
                    }
                }
            }
        })
    }

    /**
     * The first span covers the two-character prefix plus the ranking digits, and the second
     * covers the rest. For ranking 12 and total 300, the text is 排名12 共300 with length 9: span one
     * is 0 to 4 and span two is 4 to 9.
     */
    fun buildRankingText(ranking: Int, totleNum: Int): SpannableString {
        val rankStr = "排名$ranking"
        val denominatorStr = " 共$totleNum"
        val totleStr = rankStr + denominatorStr
        val spannableString = SpannableString(totleStr)
        //数字前半段颜色
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#ADA5BC")), 0, 2 + ranking.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#786A93")), 2 + ranking.toString().length, totleStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    fun openMockRank(context: Context, userPaperId: String?, paperId: String, contestId: Long, classifyId: String, papaerName: String, mockType: Int) {
        val loginInfo = WapLoginFree()
        loginInfo.setAppType(QbankConfig.instance.appId)
        loginInfo.setSku(QbankConfig.instance.sku.toString())
        loginInfo.setUid(UserInfoHelper.instance.userId.toString())
        loginInfo.setContestId(contestId.toString())
        loginInfo.setPaperId(paperId)
        loginInfo.setUserPaperId(userPaperId)
        loginInfo.setMockName(papaerName)
        // The member flag is appended with an ampersand, verbatim, to whatever URL getWapUrl
        // returns for page code 55.
        val rankUrl = WapJumpUtils.getWapUrl("55", loginInfo) + "&isMember=1"
        val intent = Intent(context, QbankMockRankActivity::class.java)
        intent.putExtra("key_web_url", rankUrl)
        intent.putExtra("qbank_mock_type", mockType)
        intent.putExtra("key_classify_id", classifyId)
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an Activity, such
        // as an application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 格式化模考名
     */
    fun formatPaperName(str: String): String {
        val buffer = StringBuilder()
        // Each branch emits exactly one newline, so the name renders on two lines. A 10-character
        // name becomes its first four characters, a newline, characters five to seven and an
        // ellipsis. A 6-character name splits 4 and 2, and an empty string yields just the
        // newline.
        when {
            str.length > 8 -> {
                buffer.append(str.substring(0, 4))
                buffer.append("\n")
                buffer.append(str.substring(4, 7))
                buffer.append("...")
            }
            str.length in 5..8 -> {
                buffer.append(str.substring(0, 4))
                buffer.append("\n")
                buffer.append(str.substring(4))
            }
            str.length <= 4 -> {
                buffer.append(str)
                buffer.append("\n")
            }
        }
        return buffer.toString()
    }

    /**
     * Converts seconds to mm:ss, padding each part to two digits, so 125 gives 02:05. Minutes are
     * not wrapped into hours, so 3725 gives 62:05.
     */
    fun formatDuration(time: Long): String {
        val min = time / 60
        val sec = time % 60
        val s = StringBuilder()
        if (min < 10) {
            s.append('0')
        }
        s.append(min)
        s.append(':')
        if (sec < 10) {
            s.append('0')
        }
        s.append(sec)
        return s.toString()
    }
}
