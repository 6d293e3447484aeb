/*
 * Holds home-screen state in LiveData fields that the getters expose for observing, and fills them
 * from HomeRemoteSource callbacks. Each load method puts skuId and/or subId into a parameter map,
 * sends it with an anonymous ResultCallback, and turns the response status into a LiveData update:
 * 1 posts the data and 0 mostly posts null. Only loadSubjects reacts to status 2, and only it also
 * saves its result, as JSON in SharedPreferences. loadUserInfo splits error responses by code into
 * expired, validity or a null user.
 */
package home

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.qbank.home.HomeRemoteSource
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback
import com.blankj.utilcode.util.SPUtils
import com.evdanix.onlineconfig.api.OnlineConfigManager
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.google.gson.Gson

internal class HomeViewModel : BaseViewModel() {
    private val repository: HomeRemoteSource = HomeRemoteSource()

    private val subjects = MutableLiveData<ArrayList<HomeSubjectEntity>>()
    private val examInfos = MutableLiveData<ArrayList<HomeExamInfosEntity>>()
    private val userInfo = MutableLiveData<HomeUserInfoEntity>()
    private val modelInfos = MutableLiveData<ArrayList<HomeModelInfoEntity>>()
    private val pointsUpdate = MutableLiveData<HomePointsUpdateEntity>()
    private val validity = MutableLiveData<String>()
    private val expired = MutableLiveData<Boolean>()
    private val refreshing = MutableLiveData<Boolean>()
    private val mockSku = MutableLiveData<Boolean>()
    private val maintainTime = MutableLiveData<String>()
    private val serverBusy = MutableLiveData<Boolean>()

    /**
     * Turns the view half a turn in 300 ms: with isFirst true it goes from 0 to 180 degrees,
     * otherwise from 180 to 360, which looks the same as 0, so pairing the two flips the view down
     * and back.
     */
    fun rotateView(view: View, isFirst: Boolean) {
        val animator = if (isFirst) {
            ObjectAnimator.ofFloat(view, "rotation", 0f, 180f)
        } else {
            ObjectAnimator.ofFloat(view, "rotation", 180f, 360f)
        }
        animator.duration = 300
        animator.start()
    }

    /**
     * Reads the online config value "MockSkus" as a comma-separated list and posts whether skuId
     * is in it; a null or empty value posts false.
     */
    fun checkMockSku(context: Context, skuId: Int) {
        val content = OnlineConfigManager.getInstance().getConfigValue(context, "MockSkus")
        if (content.isNullOrEmpty()) {
            mockSku.value = false
        } else {
            // Each item must equal the id text exactly, so "12,34" matches skuId 34, while "12,
            // 34" does not because of the space.
            mockSku.value = content.split(",").contains(skuId.toString())
        }
    }

    fun getMockSku() = mockSku

    fun getExamInfos() = examInfos

    fun getValidity() = validity

    fun getModelInfos() = modelInfos

    fun getPointsUpdate() = pointsUpdate

    fun getSubjects() = subjects

    fun getUserInfo() = userInfo

    fun getExpired() = expired

    fun getMaintainTime() = maintainTime

    fun getServerBusy() = serverBusy

    // Response status: 2 = started, 1 = success, 0 = error
    fun loadExamInfos(skuId: Long, subId: Long) {
        // Both ids go in as Long values under the keys skuId and subId.
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        params["subId"] = subId

        repository.getExamInfos(params, object : ResultCallback<ArrayList<HomeExamInfosEntity>>() {
            override fun onResult(response: ApiResponse<ArrayList<HomeExamInfosEntity>>?) {
                // Status 2 has no branch here and changes nothing; a null response gives a null
                // status, which also matches no branch.
                when (response?.status) {
                    1 -> examInfos.value = response?.data
                    0 -> examInfos.value = null
                }
            }
        })
    }

    fun loadModelInfos(skuId: Long, subId: Long) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        params["subId"] = subId

        repository.getModelInfos(params, object : ResultCallback<ArrayList<HomeModelInfoEntity>>() {
            override fun onResult(response: ApiResponse<ArrayList<HomeModelInfoEntity>>?) {
                when (response?.status) {
                    1 -> modelInfos.value = response?.data
                    0 -> modelInfos.value = null
                }
            }
        })
    }

    fun loadPointsUpdate(subId: Long) {
        val params = HashMap<String, Any>()
        params["subId"] = subId

        repository.getPointsUpdate(params, object : ResultCallback<HomePointsUpdateEntity>() {
            override fun onResult(response: ApiResponse<HomePointsUpdateEntity>?) {
                when (response?.status) {
                    1 -> pointsUpdate.value = response?.data
                    0 -> pointsUpdate.value = null
                }
            }
        })
    }

    fun loadSubjects(skuId: Long, isLoadContent: Boolean) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId

        repository.getSubjects(params, object : ResultCallback<ArrayList<HomeSubjectEntity>>() {
            override fun onResult(response: ApiResponse<ArrayList<HomeSubjectEntity>>?) {
                when (response?.status) {
                    // Every path from here ends in hideLoading, on either status 1 or status 0.
                    2 -> showLoading()
                    1 -> {
                        subjects.value = response?.data
                        // The list is cached under a key that includes skuId, so skuId 7 writes
                        // qbank_transfer_subject_data_7 and each sku keeps its own copy.
                        SPUtils.getInstance("qbank-setting")
                                .put("qbank_transfer_subject_data_$skuId",
                                        Gson().toJson(response?.data))
                        hideLoading()
                    }
                    0 -> {
                        hideLoading()
                        // On failure subjects keeps its previous value; showContent runs only when
                        // isLoadContent is true.
                        if (isLoadContent) {
                            showContent()
                        }
                    }
                }
            }
        })
    }

    fun loadUserInfo(skuId: Long, subId: Long) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        params["subId"] = subId

        repository.getUserInfo(params, object : ResultCallback<HomeUserInfoEntity>() {
            override fun onResult(response: ApiResponse<HomeUserInfoEntity>?) {
                when (response?.status) {
                    1 -> userInfo.value = response?.data
                    0 -> {
                        // Code 552 only sets expired and leaves userInfo as it was.
                        if (response?.code == 552) {
                            expired.value = true
                        } else {
                            val entity = response?.data
                            // Code 550 with a start time posts the range, so startTime "A" and
                            // endTime "B" give "A~B"; a null endTime becomes the text null.
                            if (response?.code == 550
                                    && entity != null
                                    && entity.startTime != null) {
                                validity.value = entity.startTime + "~" + entity.endTime
                            } else {
                                // Any other error code, or 550 without a start time, clears
                                // userInfo.
                                userInfo.value = null
                            }
                        }
                    }
                }
            }
        })
    }
}
