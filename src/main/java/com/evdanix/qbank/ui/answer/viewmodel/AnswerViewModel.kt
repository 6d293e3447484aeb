/*
 * Holds the state behind an answer screen. It reads launch values from an Intent or Bundle,
 * derives the answer mode, loads a paper through answerModel and flattens its title types into the
 * `titles` list. The screen indexes that list by pager position and reads the state the class
 * posts to its MutableLiveData fields. loadFromIntent or loadFromBundle must run before
 * fetchPaper, which sends those values. onPaperLoaded must run before any index-based method,
 * since it fills `titles`. Placeholder titles with id -8 (end) and -9 (type header) sit in that
 * list, so methods that walk it skip ids at or below zero. `childIndex` picks which child of a
 * typeModel 4 title is acted on.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.qbank.network.ApiResponse
import app.qbank.network.ResultCallback
import app.util.CommonUtils2
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.view.QbankAnswerGuideView
import com.evdanix.tool_core.helper.ApplicationHolder
import config.AppConfig
import io.reactivex.Flowable
import io.reactivex.Observable

class AnswerViewModel : BaseViewModel() {

    /**
     * Created on first use from TitleModelProvider. The callbacks below treat response status 2 as
     * in progress, 1 as success and 0 as failure.
     */
    private val answerModel by lazy(TitleModelProvider)
    /**
     * Set true only in onPaperLoaded, after its early userPaperId return, and read through
     * isPaperLoaded.
     */
    private var classInfoLoaded = false

    /**
     * 做题
     */
    var isDone = false

    /**
     * 加载中
     */
    var isLoading = false
    var isDraft = false

    /**
     * 引导层显示
     */
    var isGuideShowing = false
    var isAnswerEditable = true
    var isSubmitting = false
    /** Set by the answer screen while the pager is being dragged. */
    var isPageScrolling = false
    /**
     * Only checkTools writes this, and only to true, so it stays true once any checked title
     * reports tool code 1.
     */
    var isToolsEnabled = false

    /**
     * 错题解析
     */
    private var isWrongAnalysis = false

    /**
     * 浏览模式
     */
    private var isBrowse = false

    /**
     * 关闭视图
     */
    private var isCloseView = true

    /**
     * 同步数据
     */
    private var isSyncData = false

    /**
     * Copied from the intent extra, 0 when absent.
     */
    var is3in1 = 0
        private set

    /**
     * 视频知识点列表
     */
    var videoPointList: ArrayList<String>? = null
        /**
         * Filled only by loadFromBundle; null if the bundle value is not an ArrayList.
         */
        private set

    /**
     * 答题模式
     */
    var mode = 0
        /**
         * Derived from source in loadFromIntent, fixed to 1 in loadFromBundle and possibly
         * replaced for source 20 in applyPaperMode. Mode 3 makes toSubmitTitle send scores and
         * makes onPaperLoaded insert -9 headers.
         */
        private set

    /**
     * 试卷来源
     */
    var source = 0
        /**
         * Drives the mode mapping, placeholder insertion, paged loading for -100/-101 and the
         * source sent when collecting.
         */
        private set

    /**
     * 卷状态
     */
    var paperStatus = 0
        /**
         * Starts from the launch value and is replaced by paper.status in applyPaperMode; 100
         * hides navigation and placeholders depend on it.
         */
        private set
    var qbankId: String? = null
        private set
    var classInfo: HashMap<String, Any>? = null
        private set
    var txjxInfo: HashMap<String, Any>? = null
        private set
    var classifyId: String? = null
        private set
    var childIndex = 0
    /**
     * -1 when the intent has no exam id.
     */
    var examId = -1L
        private set
    var classId = -1
        private set
    var topicId = -1
        private set

    /**
     * 解析跳点
     */
    var jumpTitleId = -1L
        /**
         * The intent extra is removed right after reading, so this holds the only copy.
         */
        private set
    var mockType = 1
        private set
    var examGameEndTime = -1L
        private set

    private var pointId = -1L
    /**
     * Sent to loadPaper and saveAnswerProgress, and used as the collect source for the -100/-101
     * lists.
     */
    private var listPoint = -1

    var workClass = -1
        private set
    /**
     * Holds workClass and is sent with every submitAnswers call.
     */
    private val extParams = HashMap<String, Any>()
    /**
     * Flat, pager-ordered list rebuilt in onPaperLoaded; positions passed to getTitle,
     * collectTitle, removeTitle and findTitleId index into it.
     */
    private val titles = ArrayList<TitleEntity>()
    /**
     * Page sent to loadPaper; for -100/-101 it is lowered by one when a later page fails, so the
     * same page is requested again.
     */
    var pageNum = 1
    /**
     * Position in `titles`; submitAnswers turns it into lastDoTitleId when examType is 2.
     */
    var jumpPosition = -1

    /**
     * 试卷信息
     */
    var paper: PaperEntity? = null
        private set

    /**
     * 下底部静态导航栏工具条
     */
    val navVisibility = MutableLiveData<Int>()

    /**
     * 底部收藏和解析条
     */
    val bottomVisibility = MutableLiveData<Int>()

    /**
     * 上提交条
     */
    val submitVisibility = MutableLiveData<Int>()

    /**
     * 更新错题试题数
     */
    val errorCount = MutableLiveData<Int>()

    /**
     * Shown only while the -8 end placeholder is current, see updateTitleButtons.
     */
    val progressVisibility = MutableLiveData<Int>()

    /**
     * 添加收藏按钮可见
     */
    val collectVisibility = MutableLiveData<Int>()

    /**
     * 报告显示
     */
    val reportVisibility = MutableLiveData<Int>()

    /**
     * 回滚置顶
     */
    val scrollPosition = MutableLiveData<Int>()

    /**
     * 更新收藏状态
     */
    val collectStatus = MutableLiveData<Int>()

    /**
     * 刷新移除按钮
     */
    val removed = MutableLiveData<Boolean>()

    /**
     * 得到试题列表
     */
    val titleList = MutableLiveData<ArrayList<TitleEntity>>()

    /**
     * 加载试卷成功
     */
    val paperData = MutableLiveData<PaperEntity>()

    /**
     * 更新试卷
     */
    val paperUpdate = MutableLiveData<PaperEntity>()

    /**
     * 页面状态
     */
    val pageState = MutableLiveData<Int>()

    /**
     * 引导页
     */
    val guideState = MutableLiveData<Int>()

    /**
     * 得到试卷id
     */
    val userPaperId = MutableLiveData<String>()

    /**
     * True once a paper has been taken into `titles`, false while none has or after a redirect
     * through userPaperId.
     */
    val isPaperLoaded: Boolean
        get() = classInfoLoaded

    /**
     * The live list itself, not a copy; changes made by callers show up here.
     */
    val titles2: ArrayList<TitleEntity>
        get() = titles

    /**
     * Copies id, answers and use time. For typeModel 6, 7 and 10 it adds a score in mode 3 (only
     * when userScore is 0 or more), otherwise isRight mapped from status. For example, status 1
     * gives isRight 1, and status -1 gives null.
     */
    private fun toSubmitTitle(title: TitleEntity): SubmitEntity.TitleEntity {
        val entity = SubmitEntity.TitleEntity()
        entity.titleId = title.titleId
        entity.answers = title.userAnswers
        entity.useTime = title.useTime
        if (title.typeModel == 7 || title.typeModel == 6 || title.typeModel == 10) {
            if (mode == 3) {
                if (title.userScore >= 0) {
                    entity.score = title.userScore
                }
            } else {
                entity.isRight =
                    if (title.status == 0) 0 else if (title.status == 1) 1 else null
            }
        }
        return entity
    }

    /**
     * Posts 0 so the observer scrolls back to the top.
     */
    fun resetScroll() {
        scrollPosition.postValue(0)
    }

    /**
     * Sends one title right away as examType 3, type 11; removed titles are not sent.
     */
    fun submitTitle(titleEntity: TitleEntity) {
        if (titleEntity.isRemove) return

        // 汇总子题答案
        if (titleEntity.typeModel == 9) {
            val childTitles = titleEntity.childTitles
            // Rebuilds the list by position, one entry per child, taking each child's first answer
            // or "" when the child has none. For example, children answering ["A"], null and
            // ["C","D"] give ["A","","C"].
            titleEntity.userAnswers = ArrayList()
            val count = childTitles.size
            for (i in 0 until count) {
                titleEntity.userAnswers!!.add(
                    i,
                    if (childTitles[i].userAnswers == null) "" else childTitles[i].userAnswers?.get(
                        0
                    ) ?: ""
                )
            }
        }
        val entity = toSubmitTitle(titleEntity)
        val params = SubmitEntity()

        params.titles = arrayListOf(entity)
        params.examType = 3
        params.type = 11
        // Read from the "qbank-setting" store, 0 when never saved.
        params.noRemove = SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0)
        // Marks the shared list data as changed; onPaperLoaded posts sync data only while this
        // flag is false.
        ListLiveDataManager.instance.isChange = true
        answerModel.submitPaper(params, PaperCallback())
    }

    /**
     * For source 20 the loaded paper decides the mode: modelType 2 gives mode 1, anything else
     * gives 2. paperStatus always follows the paper.
     */
    fun applyPaperMode(paper: PaperEntity) {
        if (source == 20) {
            mode = if (paper.modelType == 2) 1 else 2
        }
        paperStatus = paper.status
    }

    /**
     * Builds a full submission from every real title; `paper` must already be loaded or the `!!`
     * reads throw. With notifyUser false the request is still sent but no loading, update or page
     * state is posted.
     */
    fun submitAnswers(examType: Int, notifyUser: Boolean = true) {
        val params = SubmitEntity()
        params.channel = AppConfig.getChannel()
        params.deviceId = CommonUtils2.getUniqueId(ApplicationHolder.getApplication())
        params.examType = examType
        params.type = source
        params.useTime = paper!!.useTime
        params.userPaperId = paper!!.userPaperId
        params.extParams = extParams
        // findTitleId moves off placeholders, so the id sent is a real title's even if the pager
        // rests on -8 or -9.
        if (examType == 2) params.lastDoTitleId = findTitleId(jumpPosition)
        val items = ArrayList<SubmitEntity.TitleEntity>()
        for (title in titles) {
            // Skips the -8 and -9 placeholders and any other non-positive id.
            if (title.titleId <= 0) continue
            // A typeModel 4 parent is not sent itself; each child is sent as its own entry.
            if (title.typeModel == 4) {
                for (item2 in title.childTitles) {
                    items.add(toSubmitTitle(item2))
                }
                continue
            }

            // 汇总子题答案
            if (title.typeModel == 9 && title.status != -1) {
                val childTitles = title.childTitles
                title.userAnswers = ArrayList()
                val count = childTitles.size
                for (i in 0 until count) {
                    title.userAnswers!!.add(
                        i,
                        if (childTitles[i].userAnswers == null) "" else childTitles[i].userAnswers?.get(
                            0
                        ) ?: ""
                    )
                }
            }
            items.add(toSubmitTitle(title))
        }
        params.titles = items
        answerModel.submitPaper(params, object : ResultCallback<PaperEntity>() {
            override fun onResult(response: ApiResponse<PaperEntity>?) {
                when (response?.status) {
                    1 -> if (notifyUser) {
                        hideLoading()
                        paperUpdate.postValue(response?.data)
                    }

                    0 -> if (notifyUser) {
                        hideLoading()
                        val code = response?.code
                        // examType 2 maps code 552 to 10 and anything else to 4. Other exam types
                        // map 552 to 11, 1005 to 8 and the rest to 5; for example, examType 1 with
                        // code 1005 posts 8.
                        val type =
                            if (examType == 2) if (code == 552) 10 else 4 else if (code == 552) 11 else if (code == 1005) 8 else 5
                        pageState.postValue(type)
                    }

                    2 -> if (notifyUser) showLoading()
                }
            }
        })
    }

    /**
     * Posts 1 when nothing is answered, 2 when fewer than totalCount are answered, else 3. For
     * example, 5 of 20 gives 2, and 20 of 20 gives 3.
     */
    fun updatePageState() {
        val submit = countAnswered()
        val type = if (submit == 0) 1 else if (paper!!.totalCount > submit) 2 else 3
        pageState.postValue(type)
    }

    /**
     * Requests a page using the launch values. The mode argument is 3 for wrong analysis, 4 for
     * browse and 2 otherwise, and the same 3 or 4 is stored into txjxInfo when that map exists.
     */
    fun fetchPaper() {
        isLoading = true
        if (isWrongAnalysis) {
            txjxInfo?.put("modelType", 3)
        } else if (isBrowse) {
            txjxInfo?.put("modelType", 4)
        }

        answerModel.loadPaper(
            source,
            qbankId,
            examId,
            if (isWrongAnalysis) 3 else if (isBrowse) 4 else 2,
            classId,
            classInfo,
            txjxInfo,
            pageNum,
            pointId,
            listPoint,
            object : ResultCallback<PaperEntity>() {
                override fun onResult(response: ApiResponse<PaperEntity>?) {
                    when (response?.status) {
                        1 -> {
                            isLoading = false
                            val data = response?.data
                            val size = data?.titleTypes?.size ?: 0
                            // A paper with no title types counts as empty even though status is 1.
                            if (size > 0) {
                                onPaperLoaded(data!!)
                            } else {
                                // For the -100/-101 lists, once a page is held an empty reply only
                                // shows a toast, and the titles already loaded stay.
                                if ((source == -100 || source == -101) && paper != null) {
                                    showToast("已经是最后一题了")
                                } else {
                                    hideLoading()
                                    showNetError()
                                }
                            }
                        }

                        0 -> {
                            isLoading = false
                            // A failed later page keeps the loaded titles, steps pageNum back and
                            // returns before hideLoading.
                            if ((source == -100 || source == -101) && paper != null) {
                                showToast("加载失败")
                                pageNum -= 1
                                return
                            }
                            hideLoading()
                            // Code 552 posts page state 9 instead of showing content.
                            if (response?.code == 552) {
                                pageState.postValue(9)
                                return
                            }
                            showContent()
                        }

                        // The first load shows the loading view; later pages of the -100/-101
                        // lists only show a toast.
                        2 -> if ((source == -100 || source == -101) && paper != null) {
                            showToast("更多试题加载中...")
                        } else {
                            showLoading()
                        }
                    }
                }
            })
    }

    /**
     * No bounds check; an index outside `titles` throws.
     */
    fun getTitle(index: Int): TitleEntity {
        return titles[index]
    }

    /**
     * Returns a 1-based display number that counts only positive-id entries, or 0 when the id is
     * absent. Each child of a typeModel 4 title advances it when the parent's id is positive. For
     * example, [-9, A(5), B(type 4, children 7, 8)] gives child 8 number 3.
     */
    fun getTitleNumber(titleId: Long): Int {
        var number = 1
        for (title in titles) {
            if (title.titleId == titleId) return number
            if (title.typeModel == 4) {
                if (title.childTitles != null) {
                    for (item2 in title.childTitles) {
                        if (item2.titleId == titleId) {
                            return number
                        }
                        if (title.titleId > 0) number++
                    }
                }
            } else if (title.titleId > 0) {
                number++
            }
        }
        return 0
    }

    /**
     * Returns the pager position, mapping a child's id to its parent's position; an absent id also
     * returns 0.
     */
    fun indexOfTitle(titleId: Long): Int {
        var index = 0
        for (title in titles) {
            if (title.titleId == titleId) return index
            if (title.typeModel == 4 && title.childTitles != null) {
                for (item2 in title.childTitles) {
                    if (item2.titleId == titleId) return index
                }
            }
            index++
        }
        return 0
    }

    /** Whether the paged lists (wrong and collected questions) have titles left to fetch. */
    fun canLoadMore(): Boolean = paper != null && titles.size < getTotalOrErrorCount()

    /**
     * Reads errorCount in wrong analysis, otherwise totalCount; throws if no paper is loaded.
     */
    fun getTotalOrErrorCount(): Int {
        return if (isWrongAnalysis) paper?.errorCount!! else paper?.totalCount!!
    }

    /**
     * Asks for the tools of one title and enables tools when any entry has toolsCoder 1; failures
     * leave the flag unchanged.
     */
    fun checkTools(titleId: Long) {
        answerModel.getQbankTools(titleId, object : ResultCallback<List<QbankToolsEntity>>() {
            override fun onResult(response: ApiResponse<List<QbankToolsEntity>>?) {
                if (response?.status == 1) {
                    for (item in response?.data!!) {
                        if (item.toolsCoder == 1) {
                            isToolsEnabled = true
                            return
                        }
                    }
                }
            }
        })
    }

    /**
     * Copies every launch value; missing extras fall back to the defaults given, for example
     * source 2 and jumpPosition 0.
     */
    fun loadFromIntent(intent: Intent) {
        source = intent.getIntExtra("QBANK_PAPER_SOURCE", 2)
        paperStatus = intent.getIntExtra("QBANK_PAPER_STATE", -1)
        qbankId = intent.getStringExtra("QBANK_ID")
        examId = intent.getLongExtra("QBANK_EXAM_ID", -1)
        classId = intent.getIntExtra("QBANK_CLASS_ID", -1)
        jumpTitleId = intent.getLongExtra("QBANK_JUMP_TITLE_ID", -1)
        jumpPosition = intent.getIntExtra("QBANK_JUMP_POSITION", 0)
        // `as?` leaves the map null when the extra is missing or of another type.
        classInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as? HashMap<String, Any>
        txjxInfo = intent.getSerializableExtra("QBANK_TXJX_INFO") as? HashMap<String, Any>
        mockType = intent.getIntExtra("qbank_mock_type", 1)
        classifyId = intent.getStringExtra("QBANK_CLASSIFY_ID")
        examGameEndTime = intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1)
        isWrongAnalysis = intent.getBooleanExtra("QBANK_WRONG_ANALYSIS", false)
        isBrowse = intent.getBooleanExtra("QBANK_IS_BROWSE", false)
        pointId = intent.getLongExtra("QBANK_POINT_ID", -1)
        listPoint = intent.getIntExtra("QBANK_LIST_POINT", -1)
        workClass = intent.getIntExtra("QBANK_WORK_CLASS", -1)
        extParams["workClass"] = workClass
        isSyncData = intent.getBooleanExtra("QBANK_SYNC_DATA", false)
        topicId = intent.getIntExtra("QBANK_TOPIC_ID", -1)
        is3in1 = intent.getIntExtra("QBANK_IS_3IN1", 0)

        // Later reads of the same intent get the -1 default, so the jump is taken only once.
        intent.removeExtra("QBANK_JUMP_TITLE_ID")
        // For example, source 9 gives mode 3, and source 20 gives 2 only when txjxInfo has
        // modelType 1. Browse overrides any of these with 6.
        mode = when (source) {
            1, 2, 4, 18 -> 2
            3, 5, 9, 16 -> 3
            20 -> if (txjxInfo?.get("modelType") == 1) 2 else 1
            -100 -> 4
            -101 -> 5
            else -> 1
        }
        if (isBrowse) {
            mode = 6
        }
    }

    /**
     * Bundle launches always use source 26 and mode 1, and leave the other launch values at their
     * current state.
     */
    fun loadFromBundle(bundle: Bundle) {
        source = 26
        paperStatus = bundle.getInt("QBANK_PAPER_STATE", -1)
        qbankId = bundle.getString("QBANK_ID")
        videoPointList =
            bundle.get("QBANK_VIDEO_POINT_LIST") as? ArrayList<String>
        isCloseView =
            bundle.getBoolean("QBANK_IS_CLOSE_VIEW")
        jumpPosition = bundle.getInt("QBANK_JUMP_POSITION", 0)
        bundle.remove("QBANK_JUMP_TITLE_ID")
        mode = 1
    }

    /**
     * Takes a loaded page into the screen. It forces status for browse and the paged lists, adds
     * placeholders, names the paper, merges later pages and rebuilds `titles`, then posts the list
     * and paper.
     */
    fun onPaperLoaded(paper: PaperEntity) {
        // A paper the launch did not mark finished that arrives finished with a userPaperId is not
        // shown; only the id is posted and classInfoLoaded stays false.
        if (source != -100 && source != -101 && source != 9 && paperStatus != 100 && paper.status == 100) {
            if (!TextUtils.isEmpty(paper.userPaperId)) {
                userPaperId.postValue(paper.userPaperId)
                return
            }
        }
        classInfoLoaded = true
        // Forced before applyPaperMode, so paperStatus takes the forced value.
        if (isBrowse || source == -101) {
            paper.status = 100
        }
        if (source == -100) {
            paper.status = -1
        }
        applyPaperMode(paper)
        if (source == -100 || source == -101) {
            navVisibility.postValue(View.GONE)
            submitVisibility.postValue(View.GONE)
            bottomVisibility.postValue(View.GONE)
            if (source == -100) {
                errorCount.postValue(0)
            }
        } else if ((source != 24 || paperStatus == 100) && source != 26 && paper.titleTypes.size > 0) {
            val type = paper.titleTypes[paper.titleTypes.size - 1]
            if (type.titles == null) type.titles = ArrayList()
            val lastTitle = TitleEntity()
            lastTitle.titleId =
                -8 // 只占位
            type.titles!!.add(lastTitle)
        }
        if (source == 24) {
            submitVisibility.postValue(View.GONE)
        }
        // Runs before the -9 headers are inserted, so it checks the paper's own first title.
        if (paper.titleTypes.size > 0) {
            if (paper.titleTypes[0].titles!!.size > 0) {
                checkTools(paper.titleTypes[0].titles!![0].titleId)
            }
        }
        // Each non-empty type gets one -9 header carrying its name and tiJudge. A type whose first
        // entry is already -9 is skipped, so a reloaded paper gets no second header.
        if (mode == 3) {
            val size = paper.titleTypes.size
            for (i in 0 until size) {
                if (paper.titleTypes[i].titles!!.size <= 0) continue
                val first = paper.titleTypes[i].titles!![0]
                if (first.titleId == -9L) continue
                val parent = paper.titleTypes[i]
                val firstTitle = TitleEntity() // 为每个题目类型的第一题占位
                firstTitle.titleId = -9
                firstTitle.typeName = parent.typeName
                firstTitle.tiJudge = parent.tiJudge
                parent.titles!!.add(0, firstTitle) // 在第一题添加一个占位试题
            }
        }
        if (paperStatus == 100) {
            navVisibility.postValue(View.GONE)
        }
        if (source == 4 && paperStatus == 100) {
            reportVisibility.postValue(View.VISIBLE)
        }
        if (source == 1) {
            paper.name = "家庭作业"
        }
        if (source == 18) {
            paper.name = "家庭作业"
        }
        if (source == -100) {
            paper.name = "错题练习"
        }
        if (source == -101) {
            paper.name = "我的收藏"
        }
        if (source == 12) {
            paper.name = "刷刷题"
        }
        // The first paper is kept. For -100/-101, later pages append the first type's titles into
        // it, and for any other source a later paper is not stored while `titles` is rebuilt from
        // the kept one.
        if (this.paper == null) {
            this.paper = paper
        } else if (source == -100 || source == -101) {
            val currentTitles = this.paper!!.titleTypes[0].titles
            val newTitles = paper.titleTypes[0].titles
            currentTitles!!.addAll(newTitles!!)
            if (isSyncData) {
                val listLiveDataManager = ListLiveDataManager.instance
                // Posts the merged list with pageNum only when nothing marked the shared data as
                // changed.
                if (!listLiveDataManager.isChange) {
                    listLiveDataManager.mPageNum = pageNum
                    // isSyncData=true时，用到的返回值
                    listLiveDataManager.mReceiver = 1
                    val entity = WrongTopicNewsetEntity()
                    entity.titleCount = this.paper!!.totalCount
                    entity.titles = ArrayList()
                    entity.titles!!.addAll(this.paper!!.titleTypes[0].titles!!)
                    listLiveDataManager.mListLiveData.postValue(entity)
                }
            }
        }
        // Cleared and refilled from the whole kept paper each time, not only the new page.
        titles.clear()
        Flowable
            .fromIterable(this.paper!!.titleTypes)
            .flatMap(TitleTypeFlattener.instance)
            .flatMap(TitleChildExpander.instance)
            .subscribe { titleEntity: TitleEntity ->
                titles.add(titleEntity)
            }
        // Posts the same list instance held in `titles`.
        titleList.postValue(titles)
        paperData.postValue(this.paper)
        // The titles are in: the screen's toolbar actions (hand in, collect, card, ...) may act.
        isDone = true
        hideLoading()
    }

    /**
     * Toggles collection of the title at `index`, or of its childIndex child for typeModel 4;
     * placeholders are refused with a toast.
     */
    fun collectTitle(index: Int) {
        var title = titles[index]
        if (title.titleId <= 0) {
            showToast("请选择试题")
            return
        }
        showLoading()
        if (title.typeModel == 4) {
            title = title.childTitles[childIndex]
        }
        val params = CollectEntity()
        if (classInfo != null) params.info = classInfo!!
        // The -100/-101 lists send listPoint as the source instead of their own negative code.
        params.source =
            if (source == -100 || source == -101) listPoint else source
        // The current flag tells the server which way to toggle; it is flipped locally only on
        // success.
        params.type = title.hadCollected
        val entity = CollectEntity.TitleEntity()
        entity.titleId = title.titleId
        entity.answers = title.userAnswers
        entity.useTime = title.useTime
        if (title.userScore >= 0) {
            entity.score = title.userScore
        }
        entity.isRight =
            if (title.status == 0) 0 else if (title.status == 1) 1 else null
        params.title = entity
        answerModel.collectTitle(
            params,
            object : ResultCallback<Any>() {
                override fun onResult(response: ApiResponse<Any>?) {
                    when (response?.status) {
                        1 -> {
                            ListLiveDataManager.instance.isChange = true
                            title.hadCollected = if (title.hadCollected == 0) 1 else 0
                            val hint =
                                if (title.hadCollected == 1) "收藏成功" else "取消收藏"
                            showToast(hint)
                            updateTitleButtons(title)
                        }

                        0 -> {
                            val hint2 =
                                if (title.hadCollected == 0) "收藏失败" else "取消失败"
                            showToast(hint2)
                        }

                        else -> return
                    }

                    hideLoading()
                }
            })
    }

    /**
     * Assumes childIndex is valid for the current typeModel 4 title.
     */
    fun resolveChild(title: TitleEntity): TitleEntity {
        return if (title.typeModel == 4) title.childTitles[childIndex] else title
    }

    /**
     * From -8 it steps back, from -9 forward, until it reaches a real title. For example, in [-9,
     * 11, 12, -8], index 3 gives 12 and index 0 gives 11.
     */
    fun findTitleId(index: Int): Long {
        val title = titles[index]
        if (title.titleId == -8L) return findTitleId(index - 1)
        if (title.titleId == -9L) return findTitleId(index + 1)
        return resolveChild(title).titleId
    }

    /**
     * A status other than -1 means answered. Each answered typeModel 4 child counts, while a
     * typeModel 9 title counts once if any child is answered; for example, a type 4 title with 2
     * of 3 children answered adds 2.
     */
    fun countAnswered(): Int {
        var count = 0
        for (title in titles) {
            if (title.titleId <= 0) continue
            if (title.typeModel == 4) {
                for (item2 in title.childTitles) {
                    if (item2.status != -1) count++
                }
                continue
            }

            // 任一子题已答即计为已答
            if (title.typeModel == 9) {
                for (item2 in title.childTitles) {
                    if (item2.status != -1) {
                        count++
                        break
                    }
                }
                continue
            }
            if (title.status != -1) count++
        }
        return count
    }

    /**
     * Each guide shows once, tracked by flags in "qbank-setting"; the first matching rule wins,
     * and finished papers, the -101 list and placeholders show none.
     */
    fun showGuide(titleEntity: TitleEntity) {
        if (paperStatus == 100 || source == -101 || titleEntity.titleId <= 0) return
        // `titles.size - 1` is the last pager position, normally the -8 end placeholder.
        if (indexOfTitle(titleEntity.titleId) == titles.size - 1 && SPUtils.getInstance("qbank-setting").getBoolean(
                "QBANK_GUIDE_1",
                true
            )
        ) {
            isGuideShowing = true
            guideState.postValue(QbankAnswerGuideView.modeFinalCard)
            SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_1", false)
            return
        }
        if ((titleEntity.typeModel == 1 || titleEntity.typeModel == 2 || titleEntity.typeModel == 3 || titleEntity.typeModel == 8) && SPUtils.getInstance(
                "qbank-setting"
            ).getBoolean("QBANK_GUIDE_2", true)
        ) {
            isGuideShowing = true
            // The variant depends on whether the other guide, flag 3, has been shown yet.
            guideState.postValue(
                if (SPUtils.getInstance("qbank-setting")
                        .getBoolean("QBANK_GUIDE_3", true)
                )
                    QbankAnswerGuideView.modeExitCardDanxuan
                else
                    QbankAnswerGuideView.modeDanxuan
            )
            SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_2", false)
            return
        }
        if ((titleEntity.typeModel == 4 || titleEntity.typeModel == 9) && SPUtils.getInstance("qbank-setting")
                .getBoolean("QBANK_GUIDE_3", true)
        ) {
            isGuideShowing = true
            // Chooses the variant from guide flag 2, the mirror of the choice above.
            guideState.postValue(
                if (SPUtils.getInstance("qbank-setting")
                        .getBoolean("QBANK_GUIDE_2", true)
                )
                    QbankAnswerGuideView.modeExitCardMaterial
                else
                    QbankAnswerGuideView.modeMaterial
            )
            SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_3", false)
            return
        }
        if ((titleEntity.typeModel == 6 || titleEntity.typeModel == 7 || titleEntity.typeModel == 10) && SPUtils.getInstance(
                "qbank-setting"
            ).getBoolean("QBANK_GUIDE_4", true)
        ) {
            isGuideShowing = true
            guideState.postValue(
                if (mode == 3) QbankAnswerGuideView.modePanfne else QbankAnswerGuideView.modeZiping
            )
            SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_4", false)
        }
    }

    /**
     * typeModel 4 parents are ignored, so the buttons follow the resolved child instead.
     */
    fun updateTitleButtons(titleEntity: TitleEntity) {
        if (titleEntity.typeModel == 4) return
        val isLastTitle = titleEntity.titleId == -8L
        progressVisibility.postValue(if (isLastTitle) View.VISIBLE else View.GONE)
        collectVisibility.postValue(if (isLastTitle) View.GONE else View.VISIBLE)
        collectStatus.postValue(titleEntity.hadCollected)
        removed.postValue(titleEntity.isRemove)
    }

    /**
     * Sends the title's id, or its childIndex child's, through saveAnswerProgress; only a success
     * marks it removed and refreshes the buttons.
     */
    fun removeTitle(index: Int) {
        var title = titles[index]
        if (title.typeModel == 4) {
            title = title.childTitles[childIndex]
        }
        answerModel.saveAnswerProgress(
            qbankId,
            classInfo,
            listPoint,
            title.titleId,
            object : ResultCallback<String>() {
                override fun onResult(response: ApiResponse<String>?) {
                    when (response?.status) {
                        1 -> {
                            ListLiveDataManager.instance.isChange = true
                            title.isRemove = true
                            updateTitleButtons(title)
                        }

                        2 -> showLoading()

                        0 -> showToast("移除失败")

                        else -> return
                    }
                    // Status 2 keeps the loading view; 1 and 0 hide it.
                    if (response?.status != 2) hideLoading()
                }
            })
    }

    /**
     * A removed title only gets a toast; otherwise page state 7 is posted.
     */
    fun checkRemoved(index: Int) {
        var title = titles[index]
        if (title.typeModel == 4) {
            title = title.childTitles[childIndex]
        }
        if (title.isRemove) {
            showToast("试题已删除")
        } else {
            pageState.postValue(7)
        }
    }
}
