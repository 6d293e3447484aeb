/*
 * Loads the data behind a wrong-question screen in two parallel families, CT and SC. Each family
 * has its own testing-point list, four analysis texts and paged question lists, and the class also
 * holds a save flag and a PDF export. Every load method builds a parameter map, calls one
 * WrongTopicRepository method, and in the callback maps the response state (2, 1 or 0) to base
 * loading and content calls plus a write to one LiveData field. The ct and sc fields are written
 * separately, except ctFinishFlag and upsetFlag, which both text loaders touch. Failures reset the
 * target: null for lists and pages, an empty string for texts, false for the save flag.
 */
package app.qbank.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback
import repository.WrongTopicRepository

class WrongTopicViewModel : BaseViewModel() {

    private val repository: WrongTopicRepository = WrongTopicRepository()
    //常错考点
    val ctTestingPoints = MutableLiveData<ArrayList<TestingPointsEntity>>()

    //高频考点
    val scTestingPoints = MutableLiveData<ArrayList<TestingPointsEntity>>()

    //总解析
    val ctTextMode0 = MutableLiveData<String>()
    /**
     * Each sc text field mirrors the ct field above it and is written only by loadScText under the
     * same textMode number.
     */
    val scTextMode0 = MutableLiveData<String>()

    //考点解析
    val ctTextMode1 = MutableLiveData<String>()
    val scTextMode1 = MutableLiveData<String>()

    //标准答案
    val ctTextMode2 = MutableLiveData<String>()
    val scTextMode2 = MutableLiveData<String>()

    //答案解析
    val ctTextMode3 = MutableLiveData<String>()
    val scTextMode3 = MutableLiveData<String>()

    //常错-未组卷
    val ctWrongPageNoUpset = MutableLiveData<WrongTopicNewsetEntity>()

    //常错-组卷
    val ctWrongPageUpset = MutableLiveData<WrongTopicNewsetEntity>()

    //高频
    val scWrongPage = MutableLiveData<WrongTopicNewsetEntity>()

    //保存高频考点的状态
    val ctSaveFlag = MutableLiveData<Boolean>()

    //ct解析完成
    val ctFinishFlag = MutableLiveData<Boolean>()

    //自动刷新
    val loadingFlag = MutableLiveData<Boolean>()

    //导出PDF
    val exportPdfData = MutableLiveData<ExportPdfVo>()

    /*错题列表是否组卷*/
    var upsetFlag = true

    /**
     * 刷新考点列表
     */
    fun setLoadingFlag(flag: Boolean) {
        // Assigning value requires the main thread, as LiveData setValue does. The flag is only
        // stored for observers and starts no request.
        loadingFlag.value = flag
    }

    /**
     * 高频考点
     * @param subId 科目id
     * @param flag 0.正常刷新 1：自动刷新
     */
    fun loadScTestingPoints(subId: Long, foreignId: Long, flag: Int) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["subId"] = subId
        paramsMap["type"] = "SC"
        // A foreignId of 0 or below leaves pointId out, so the request is not narrowed to one
        // point.
        if (foreignId > 0) {
            paramsMap["pointId"] = foreignId
        }
        repository.getTestingPoints(paramsMap, object : ResultCallback<ArrayList<TestingPointsEntity>>() {
            override fun onResult(res: ApiResponse<ArrayList<TestingPointsEntity>>?) {
                // A null response is dropped here without touching any state.
                res?.run {
                    when (res.state()) {
                        // Cancelable loading is used here and in the page, save and export
                        // loaders, while the text loaders use plain showLoading.
                        2 -> this@WrongTopicViewModel.showCancelableLoading()
                        1 -> {
                            hideLoading()
                            showContent()
                            // Only flag 0 publishes the list. With flag 1 the response still hides
                            // loading and shows content, but scTestingPoints keeps its previous
                            // value and observers are not notified.
                            when (flag) {
                                0 -> scTestingPoints.value = res.data()
                            }
                        }
                        // Failure posts null whatever the flag, so observers see null even after a
                        // flag-1 refresh.
                        0 -> {
                            hideLoading()
                            scTestingPoints.value = null
                        }
                    }
                }
            }
        })
    }

    /**
     * 常错考点
     */
    fun loadCtTestingPoints(subId: Long, foreignId: Long, flag: Int, filterFlag: Int) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["subId"] = subId
        paramsMap["type"] = "CT"
        // Sent on every CT request, whereas the SC loader sends no filter key.
        paramsMap["isFilter"] = filterFlag
        if (foreignId > 0) {
            paramsMap["pointId"] = foreignId
        }
        repository.getTestingPoints(paramsMap, object : ResultCallback<ArrayList<TestingPointsEntity>>() {
            override fun onResult(res: ApiResponse<ArrayList<TestingPointsEntity>>?) {
                res?.run {
                    when (res.state()) {
                        2 -> this@WrongTopicViewModel.showCancelableLoading()
                        1 -> {
                            hideLoading()
                            showContent()
                            // Same rule as the SC loader: only flag 0 writes ctTestingPoints.
                            when (flag) {
                                0 -> ctTestingPoints.value = res.data()
                            }
                        }
                        0 -> {
                            hideLoading()
                            ctTestingPoints.value = null
                        }
                    }
                }
            }
        })
    }

    /**
     * 获取常错高频解析内容数据
     * @param textMode 对应textview的标识
     * @param  titleId 作答试题的id
     * @param  type 考试类型
     */
    fun loadCtText(foreignId: Long, subId: Long, textMode: Int, titleId: Long, type: Int, labelIdsMap: HashMap<String, Any>) {
        val paramsMap = HashMap<String, Any>()
        // The argument foreignId goes out under "id" and subId under "foreignId". For example,
        // foreignId 7 and subId 3 send id=7 and foreignId=3.
        paramsMap["id"] = foreignId
        paramsMap["type"] = type
        //单题的id
        if (titleId > 0) {
            paramsMap["titleId"] = titleId
        }
        paramsMap["mold"] = "CT"
        // Only type 18 sends the label map; for any other type, labelIdsMap is ignored.
        if (type == 18) {
            paramsMap["info"] = labelIdsMap
        }
        // A subId of 0 or less leaves foreignId out of the request.
        if (subId > 0) {
            paramsMap["foreignId"] = subId
        }


        repository.getAnalysisText(paramsMap, object : ResultCallback<String>() {
            override fun onResult(res: ApiResponse<String>?) {
                res?.run {
                    when (res.state()) {
                        2 -> this@WrongTopicViewModel.showLoading()
                        1 -> {
                            hideLoading()
                            // On success, mode 0 also sets upsetFlag to true and ctFinishFlag to
                            // false. Within this class, only these success paths write upsetFlag,
                            // and they always write true.
                            if (textMode == 0) {
                                ctTextMode0.value = res.data()
                                upsetFlag = true
                                ctFinishFlag.value = false
                            } else {
                                // A textMode outside 1..3 in this branch publishes nothing.
                                when (textMode) {
                                    1 -> ctTextMode1.value = res.data()
                                    2 -> ctTextMode2.value = res.data()
                                    3 -> ctTextMode3.value = res.data()
                                }
                            }

                        }
                        0 -> {
                            hideLoading()
                            // On failure, the matching text becomes an empty string, not null, so
                            // observers can clear their view without a null check.
                            when (textMode) {
                                0 -> ctTextMode0.value = ""
                                1 -> ctTextMode1.value = ""
                                2 -> ctTextMode2.value = ""
                                3 -> ctTextMode3.value = ""
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 获取常错高频解析内容数据
     * @param textMode 对应textview的标识
     *  @param  titleId 作答试题的id
     *  @param  type 考试类型
     */
    fun loadScText(foreignId: Long, subId: Long, textMode: Int, titleId: Long, type: Int, labelIdsMap: HashMap<String, Any>) {
        // Builds the same map as loadCtText except mold "SC". The id/foreignId mapping, the
        // type-18 rule and the positive-value checks are identical.
        val paramsMap = HashMap<String, Any>()
        paramsMap["id"] = foreignId
        paramsMap["type"] = type
        //单题的id
        if (titleId > 0) {
            paramsMap["titleId"] = titleId
        }
        paramsMap["mold"] = "SC"
        if (type == 18) {
            paramsMap["info"] = labelIdsMap
        }
        if (subId > 0) {
            paramsMap["foreignId"] = subId
        }

        repository.getAnalysisText(paramsMap, object : ResultCallback<String>() {
            override fun onResult(res: ApiResponse<String>?) {
                res?.run {
                    when (res.state()) {
                        2 -> this@WrongTopicViewModel.showLoading()
                        1 -> {
                            hideLoading()
                            if (textMode == 0) {
                                scTextMode0.value = res.data()
                                upsetFlag = true
                                // Writes the shared ctFinishFlag rather than an sc field, so an SC
                                // mode-0 load also clears the CT finished flag.
                                ctFinishFlag.value = false
                            } else {
                                when (textMode) {
                                    1 -> scTextMode1.value = res.data()
                                    2 -> scTextMode2.value = res.data()
                                    3 -> scTextMode3.value = res.data()
                                }
                            }
                        }
                        0 -> {
                            hideLoading()
                            when (textMode) {
                                0 -> scTextMode0.value = ""
                                1 -> scTextMode1.value = ""
                                2 -> scTextMode2.value = ""
                                3 -> scTextMode3.value = ""
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 保存高频考点
     */
    fun loadSaveFlag(subId: Long) {
        // Only subId is sent.
        val paramsMap = HashMap<String, Any>()
        paramsMap["subId"] = subId
        repository.getSaveFlag(paramsMap, object : ResultCallback<Boolean>() {
            override fun onResult(res: ApiResponse<Boolean>?) {
                res?.run {
                    when (res.state()) {
                        2 -> this@WrongTopicViewModel.showCancelableLoading()
                        1 -> {
                            hideLoading()
                            ctSaveFlag.value = res.data()
                        }
                        0 -> {
                            hideLoading()
                            // Failure reports false, so observers cannot tell a failed request
                            // from a server answer of false.
                            ctSaveFlag.value = false
                        }

                    }
                }
            }
        })
    }

    /**
     * loadCtWrongPageNoUpset (未组卷)
     * @param subId 科目id
     * @param type 考试类型
     * @param labelIdsMap :labelIds 18
     */
    fun loadCtWrongPageNoUpset(subId: Long, pageNum: Int, pageSize: Int, type: Int, labelIdsMap: HashMap<String, Any>) {
        // subId goes out under "id", as in the other two page loaders.
        val paramsMap = HashMap<String, Any>()
        paramsMap["id"] = subId
        paramsMap["mold"] = "CT"
        paramsMap["pageNum"] = pageNum
        paramsMap["type"] = type
        paramsMap["pageSize"] = pageSize
        // An upset value of 0 selects the 未组卷 list. loadCtWrongPageUpset differs only in sending 1
        // and writing ctWrongPageUpset.
        paramsMap["upset"] = 0
        if (type == 18) {
            paramsMap["info"] = labelIdsMap
        }
        // On success, the page LiveData is replaced with the returned page, not appended to
        // earlier pages.
        repository.getWrongTopicPage(paramsMap, object : ResultCallback<WrongTopicNewsetEntity>() {
            override fun onResult(res: ApiResponse<WrongTopicNewsetEntity>?) {
                res?.run {
                    when (res.state()) {
                        2 -> this@WrongTopicViewModel.showCancelableLoading()
                        1 -> {
                            hideLoading()
                            showContent()
                            ctWrongPageNoUpset.value = res.data()
                        }
                        0 -> {
                            hideLoading()
                            ctWrongPageNoUpset.value = null
                        }
                    }
                }

            }
        })
    }

    /**
     * loadCtWrongPageUpset (组卷)
     * @param subId 科目id
     * @param type 考试类型
     */
    fun loadCtWrongPageUpset(subId: Long, pageNum: Int, pageSize: Int, type: Int, labelIdsMap: HashMap<String, Any>) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["id"] = subId
        paramsMap["mold"] = "CT"
        paramsMap["pageNum"] = pageNum
        paramsMap["type"] = type
        paramsMap["pageSize"] = pageSize
        // An upset value of 1 selects the 组卷 list.
        paramsMap["upset"] = 1
        if (type == 18) {
            paramsMap["info"] = labelIdsMap
        }
        repository.getWrongTopicPage(paramsMap, object : ResultCallback<WrongTopicNewsetEntity>() {
            override fun onResult(res: ApiResponse<WrongTopicNewsetEntity>?) {
                res?.run {
                    when (res.state()) {
                        2 -> this@WrongTopicViewModel.showCancelableLoading()
                        1 -> {
                            hideLoading()
                            showContent()
                            ctWrongPageUpset.value = res.data()
                        }
                        0 -> {
                            hideLoading()
                            ctWrongPageUpset.value = null
                        }
                    }
                }

            }
        })
    }

    /**
     * loadScWrongPage
     * @param type 考试类型
     */
    fun loadScWrongPage(subId: Long, pageNum: Int, pageSize: Int, type: Int, labelIdsMap: HashMap<String, Any>) {
        // SC page requests carry no upset key, so SC has a single list rather than the separate CT
        // 组卷 and 未组卷 lists.
        val paramsMap = HashMap<String, Any>()
        paramsMap["id"] = subId
        paramsMap["mold"] = "SC"
        paramsMap["pageNum"] = pageNum
        paramsMap["type"] = type
        paramsMap["pageSize"] = pageSize
        if (type == 18) {
            paramsMap["info"] = labelIdsMap
        }
        repository.getWrongTopicPage(paramsMap, object : ResultCallback<WrongTopicNewsetEntity>() {
            override fun onResult(res: ApiResponse<WrongTopicNewsetEntity>?) {
                res?.run {
                    when (res.state()) {
                        2 -> this@WrongTopicViewModel.showCancelableLoading()
                        1 -> {
                            hideLoading()
                            showContent()
                            scWrongPage.value = res.data()
                        }
                        0 -> {
                            hideLoading()
                            scWrongPage.value = null
                        }
                    }
                }

            }
        })
    }

    /**
     * 导出PDF
     */
    fun exportPdf(subId: Long, pointIds: String) {
        // pointIds is sent as given, with no splitting or checking here.
        val paramsMap = HashMap<String, Any>()
        paramsMap["subId"] = subId
        paramsMap["pointIds"] = pointIds
        // Success publishes the ExportPdfVo as returned, and failure posts null. Unlike the list
        // loaders, neither branch calls showContent.
        repository.exportPdf(paramsMap, object : ResultCallback<ExportPdfVo>() {
            override fun onResult(res: ApiResponse<ExportPdfVo>?) {
                res?.run {
                    when (res.state()) {
                        2 -> this@WrongTopicViewModel.showCancelableLoading()
                        1 -> {
                            hideLoading()
                            exportPdfData.value = res.data()
                        }
                        0 -> {
                            hideLoading()
                            exportPdfData.value = null
                        }
                    }
                }
            }
        })
    }
}
