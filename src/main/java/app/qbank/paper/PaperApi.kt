/*
 * Wraps the question bank's network calls for tools, papers, answer progress, favourites and
 * submission. Every request method gets the service from QbankRetrofitProvider.getNtkService(),
 * runs the request on the RxJava io scheduler and delivers the result to the caller's observer on
 * the Android main thread. loadPaper is the one dispatcher. It routes by type to a paged-answer
 * request, whose result WrongTopicCallback reshapes into a PaperEntity, to the general paper
 * request, or to the wrong-question request. No state is kept between calls.
 */
package app.qbank.paper

import app.qbank.network.ApiResponse
import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResultCallback
import io.reactivex.schedulers.Schedulers
import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import io.reactivex.Observer
import java.util.HashMap
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 题库答题相关接口: 取工具、加载试卷、收藏、提交与保存进度.
 */
class PaperApi{

    /**
     * titleId is the only parameter sent.
     */
    fun getQbankTools(titleId: Long, paperCallback: Observer<BaseModle<List<QbankToolsEntity>>>) {
        val map = HashMap<String, Any>()
        map["titleId"] = titleId
        QbankRetrofitProvider.getNtkService()
            .getTools(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(paperCallback)
    }

    /**
     * historyId reaches requestPaper as its paperId, while this method's own paperId is used only
     * on the paged-answer path. map is used only for type 20 and must be non-null there, or the !!
     * throws NullPointerException.
     */
    fun loadPaper(
        type: Int,
        typeId: String?,
        historyId: Long,
        modelType: Int,
        state: Int,
        temas: Map<String, Any?>?,
        map: Map<String, Any?>?,
        pageNum: Int,
        paperId: Long,
        bizId: Int,
        paperCallback: ResultCallback<PaperEntity>
    ) {
        // 其余类型不发请求
        when (type) {
            -101, -100 -> postPageAnswers(typeId,type,pageNum,paperId,temas,bizId,paperCallback)
            1, 2, 3, 4, 5, 8, 9, 10, 12, 16, 18, 19, 21, 22, 24, 26 -> requestPaper(type, typeId, modelType, state,historyId, temas, paperCallback)
            20 -> requestWrongPaper(map!!, paperCallback)
        }
    }

    private fun postPageAnswers(
        typeId: String?,
        type: Int,
        pageNum: Int,
        paperId: Long,
        temas: Map<String, Any?>?,
        bizId: Int,
        callback: ResultCallback<PaperEntity>
    ) {
        val map = HashMap<String, Any?>()
        // A paperId of -1 leaves foreignId out of the request instead of sending -1.
        if (paperId!= -1L)map["foreignId"] = paperId
        map["id"] = typeId
        map["info"] = temas
        // Type -101 sends mold "SC" and -100 sends "CT"; the request's type key carries bizId, not
        // this type.
        map["mold"] = if (type == -101) "SC" else "CT"
        map["pageNum"] = pageNum
        map["type"] = bizId
        val ntkService = QbankRetrofitProvider.getNtkService()
        ntkService.postAnswers(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(WrongTopicCallback(callback))
    }

    /**
     * 将分页题目结果转换为试卷结构后回调.
     */
    class WrongTopicCallback(private val callback: ResultCallback<PaperEntity>) :
        ResultCallback<WrongTopicNewsetEntity>() {
        /**
         * The wrapped callback is called exactly once per onData. A null response or an unknown
         * status matches no branch and is passed on as status 2 "LOADING" with null data.
         */
        override fun onData(response: ApiResponse<WrongTopicNewsetEntity?>?) {
            val newResponse = ApiResponse<PaperEntity?>(2, "LOADING")
            var data: PaperEntity? = null
            when (response?.getStatus()) {
                2 -> newResponse.setData(data)
                // A failure keeps the server's message and code but drops the data.
                0 -> {
                    newResponse.setData(null)
                    newResponse.setStatus(0)
                    newResponse.setMessage(response!!.getMessage())
                    newResponse.setCode(response.getCode())
                }
                1 -> {
                    newResponse.setStatus(1)
                    newResponse.setMessage("SUCCESS")
                    data = PaperEntity()
                    // On success the data must be non-null, or the !! throws. Example: titleCount
                    // 50 with 10 titles yields totalCount 50 and one TitleTypeEntity holding those
                    // 10.
                    data.setTotalCount(response!!.getData()!!.getTitleCount())
                    // A null or empty titles list leaves titleTypes unset.
                    if (response.getData()!!.getTitles() != null && !response.getData()!!.getTitles()
                            .isEmpty()
                    ) {
                        val typeEntity = TitleTypeEntity()
                        typeEntity.setTitles(response.getData()!!.getTitles())
                        val types: MutableList<TitleTypeEntity?> = ArrayList<TitleTypeEntity?>()
                        types.add(typeEntity)
                        data.setTitleTypes(types)
                    }
                    newResponse.setData(data)
                }
            }
            callback.onData(newResponse)
        }
    }

    private fun requestPaper(
        type: Int,
        typeId: String?,
        modelType: Int,
        state: Int,
        paperId: Long,
        temas: Map<String, Any?>?,
        callback: Observer<BaseModle<PaperEntity>>
    ) {
        val map = HashMap<String, Any?>()
        map["id"] = typeId
        map["modelType"] = modelType
        map["type"] = type
        map["info"] = temas
        // foreignId depends on type. Type 1 sends state as a string, and types 4 and 9 send
        // paperId, so 123 becomes "123". All other types omit it.
        when (type) {
            1 ->  map["foreignId"]=state.toString()
            9, 4 -> map["foreignId"] = paperId.toString()
        }
        val scService = QbankRetrofitProvider.getNtkService()
        scService.getPaper(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }

    /**
     * The caller's map is sent as is, with no keys added.
     */
    private fun requestWrongPaper(map: Map<String, Any?>,callback: Observer<BaseModle<PaperEntity>>) {
        val ntkService = QbankRetrofitProvider.getNtkService()
        ntkService.getWrongPaper(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }

    fun saveAnswerProgress(id:String?,temas: Map<String, Any?>?,type:Int,titleId:Long,callback: Observer<BaseModle<String>>) {
        val map = HashMap<String, Any?>()
        // A null id or null temas leaves that key out, and mold is always "CT".
        if (id!=null)map["id"] = id
        if (temas!=null)map["info"] = temas
        map["mold"] = "CT"
        map["titleId"] = titleId
        map["type"] = type
        QbankRetrofitProvider.getNtkService()
            .saveProgress(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback)
    }

    /**
     * The entity is passed straight to the service with no extra parameters.
     */
    fun collectTitle(collectEntity: CollectEntity,quitCallBack: Observer<BaseModle<Any?>>){
        QbankRetrofitProvider.getNtkService()
            .collectTitle(collectEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(quitCallBack)
    }

    fun submitPaper(submitEntity: SubmitEntity, subscriber: Observer<BaseModle<PaperEntity>>){
        QbankRetrofitProvider.getNtkService()
            .submit(submitEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }
}
