package qbank.points

import androidx.lifecycle.MutableLiveData
import app.qbank.network.ApiResponse
import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResultCallback
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.points.TestingPointsEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The testing-points (考点) list of a subject: the top level (page type 1, pointsTypeOne) or the
 * points under one point (page type 2, pointsTypeTwo) from papers/points, and clearing the user's
 * records of a paper type (titles/resetDoTitle, answered on resetSuccess). A failed load answers
 * null on the list it was for.
 */
class TestingPointsViewModel : BaseViewModel() {

    val pointsTypeOne = MutableLiveData<ArrayList<TestingPointsEntity>>()
    val pointsTypeTwo = MutableLiveData<ArrayList<TestingPointsEntity>>()
    val resetSuccess = MutableLiveData<Boolean>()

    fun loadTestingPoints(subId: Long, pointId: Long, pageType: Int) {
        val params = HashMap<String, Any?>()
        params["subId"] = subId
        if (pointId > 0) {
            params["pointId"] = pointId
        }
        val target = if (pageType == 2) pointsTypeTwo else pointsTypeOne
        QbankRetrofitProvider.getNtkService().getPapersPoints(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<ArrayList<TestingPointsEntity>>() {
                override fun onResult(response: ApiResponse<ArrayList<TestingPointsEntity>>?) {
                    when (response?.state) {
                        0 -> target.value = null
                        1 -> target.value = response.data
                    }
                }
            })
    }

    fun resetTestingPoints(subId: Long, type: Int) {
        val params = HashMap<String, Any?>()
        params["subId"] = subId
        params["type"] = type
        QbankRetrofitProvider.getNtkService().resetDoTitle(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultCallback<String>() {
                override fun onResult(response: ApiResponse<String>?) {
                    when (response?.state) {
                        0 -> resetSuccess.value = false
                        1 -> resetSuccess.value = true
                    }
                }
            })
    }
}
