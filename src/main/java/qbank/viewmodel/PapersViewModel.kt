/*
 * Loads city filters and paged papers for a subject through PapersRepository and exposes the
 * results as LiveData for the screen to observe. requestCities feeds updateTerrainList, which
 * prepends an all-cities entry with cityCode -1 and marks the saved city. requestPapers then omits
 * the city filter when it is given that -1. Loading, empty and network-error states are signalled
 * through BaseViewModel helpers together with loadingLiveData.
 */
package qbank.viewmodel

import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback
import repository.PapersRepository

class PapersViewModel : BaseViewModel() {

    private val repository = PapersRepository()
    private val papersLiveData = MutableLiveData<PapersEntity>()
    private val terrainsLiveData = MutableLiveData<List<TerrainEntity>>()
    private val loadingLiveData = MutableLiveData<Boolean>()

    fun getPapersLiveData(): MutableLiveData<PapersEntity> {
        return papersLiveData
    }

    fun getLoadingLiveData(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

    /**
     * Expanding turns the arrow from 0 to 180 degrees and collapsing turns it from 180 to 360, so
     * it always turns the same way and ends at an angle equivalent to 0, over 300 ms.
     */
    fun rotateArrow(v: View, terrainExpand: Boolean) {
        var animator: ObjectAnimator? = null
        if (terrainExpand) {
            animator = ObjectAnimator.ofFloat(v, "rotation", 0f, 180f)
        } else {
            animator = ObjectAnimator.ofFloat(v, "rotation", 180f, 360f)
        }
        animator.duration = 300
        animator.start()
    }

    fun getTerrainsLiveData(): MutableLiveData<List<TerrainEntity>> {
        return terrainsLiveData
    }

    fun requestCities(subjectId: Long, type: Int) {
        val params = hashMapOf<String, Any>(
            "subId" to subjectId,
            "type" to type
        )
        repository.loadCities(params, object : ResultCallback<PapersEntity>() {
            override fun onResult(result: ApiResponse<PapersEntity>?) {
                // Only status 1 is acted on, and loading and failure results leave the list
                // untouched.
                when (result?.status) {
                    // 成功
                    1 -> {
                        updateTerrainList(result.data!!.cities as ArrayList, subjectId, type)
                    }
                    // 加载中
                    2 -> {

                    }
                    // 失败
                    0 -> {

                    }
                }
            }
        })
    }

    /**
     * 更新地形列表
     */
    fun updateTerrainList(list: ArrayList<TerrainEntity>, subjectId: Long, type: Int) {
        var cityName = ""
        // Types 3 and 5 read a saved city name from the qbank-setting store under a key built from
        // the subject id, such as 12historyterrain for subject 12 and type 3. The default is 全部,
        // the name of the entry added below.
        cityName = when (type) {
            3 -> {
                SPUtils.getInstance("qbank-setting").getString(
                    "${subjectId}historyterrain",
                    "全部"
                )
            }
            5 -> {
                SPUtils.getInstance("qbank-setting").getString("${subjectId}betterrain", "全部")
            }
            else -> {
                ""
            }
        }
        Log.e("getCityCodeList", "cityName:$cityName")
        // The sentinel entry is inserted at index 0 of the caller's list itself, so the passed
        // list is changed.
        val allTerrain = TerrainEntity()
        allTerrain.cityCode = -1
        allTerrain.setCityName("全部")
        list.add(0, allTerrain)
        // Only the first entry whose name matches is marked selected, and with the default name
        // that is the sentinel.
        for (terrain in list) {
            if (cityName == terrain.getCityName()) {
                terrain.setIsSelect(true)
                break
            }
        }

        terrainsLiveData.value = list
    }

    fun requestPapers(
        subjectId: Long,
        type: Int,
        cityCode: Int,
        pageSize: Int,
        pageNum: Int,
        isLoad: Boolean
    ) {
        val params = hashMapOf<String, Any>(
            "subId" to subjectId,
            "type" to type
        )
        // Negative codes such as the sentinel's -1 send no cityCode parameter at all.
        if (cityCode > -1) {
            params["cityCode"] = cityCode
        }
        params["pageSize"] = pageSize
        params["pageNum"] = pageNum

        repository.loadPapers(params, object : ResultCallback<PapersEntity>() {
            override fun onResult(result: ApiResponse<PapersEntity>?) {
                when (result?.status) {
                    // 成功
                    1 -> {
                        hideLoading()
                        // Null papers on a first load (isLoad true) shows the empty state. On
                        // later pages a null result is ignored, leaving the current list as is.
                        if (result.data!!.papers != null) {
                            loadingLiveData.value = false
                            papersLiveData.value = result.data
                        } else {
                            if (isLoad) {
                                loadingLiveData.value = true
                                showEmptyState()
                            }
                        }
                    }
                    // 加载中
                    2 -> {
                        if (isLoad) {
                            showLoading()
                        }
                    }
                    // 失败
                    0 -> {
                        hideLoading()
                        loadingLiveData.value = true
                        // A failure shows the network error when the device is offline and the
                        // empty state otherwise.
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
     * Returns the first entry in newData with the same id as oldData[lastPosition], or null if
     * there is none. lastPosition must be a valid index into oldData.
     */
    fun findMatchingPaper(
        lastPosition: Int,
        oldData: List<PapersEntity.Papers>,
        newData: List<PapersEntity.Papers>
    ): PapersEntity.Papers? {
        //按 id 在新数据中找到原位置上的试卷
        for (i in 0 until newData.size) {
            if (newData[i].id == oldData[lastPosition].id) {
                val papersEntity = newData[i]
                Log.e(
                    "papersObserver",
                    "pa id:${papersEntity.lastDoStatus} name:${papersEntity.name} i:$i"
                )
                return papersEntity
            }
        }
        return null
    }
}
