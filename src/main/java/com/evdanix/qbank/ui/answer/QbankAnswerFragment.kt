/*
 * Shows one question on the answering screen and handles the taps, grading and input on it.
 * initData reads the arguments and resolves currentTitle through the base class, either as a child
 * of a parent title (typePage 1) or on its own. loadData then settles status and score from stored
 * answers and calls refreshAllViews, which runs a fixed chain of update methods; each one derives
 * part of the UI from currentTitle, paperMode, paperLimit and typePage. Click handlers, the choice
 * layout, the grade dialog, the paragraph-match adapter and the speech recognizer change
 * currentTitle, then refresh the page or move to the next one. Page visibility attaches and
 * detaches the EventBus subscription, the countdown tick callback, audio playback and the
 * recognizer.
 */
package com.evdanix.qbank.ui.answer

import android.Manifest
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player2.AnswerComparator
import app.player2.CountdownTimer
import app.player2.NumberFormatUtils
import utils.SpeechResultParser
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankDlppAdapter
import com.evdanix.qbank.bean.KeyBoardStateEvent
import com.evdanix.qbank.view.QbankAnalyzeView
import com.evdanix.qbank.view.QbankAnswerVoiceView
import com.evdanix.qbank.view.QbankGradeDialog
import com.evdanix.qbank.view.QbankSelectLayout
import com.evdanix.qbank.view.QbankSizeChangeTextView
import com.evdanix.qbank.view.richtext.QbankRichTextView
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 题目主界面--作答信息展示和操作
 */
class QbankAnswerFragment : QbankBaseAnswerFragment(),
    View.OnClickListener, CountdownTimer.TickCallback{

    /**
     * Position read from the "index" argument; on child typeModel 9 pages updateHeader shows it
     * one-based and updateSubmitVisibility compares it with childTitleCount.
     */
    private var titleIndex = 0
    /**
     * Read from "fatherIndex"; the typeModel 9 submit and the paragraph-match click listener use
     * it to fetch the parent through answerViewModel.getTitle.
     */
    private var parentIndex = 0
    /**
     * Read from "typePage"; 1 makes this a child page, which changes title lookup, navigation
     * target, header text, audio visibility and which fragment manager hosts dialogs.
     */
    private var typePage = 0
    /**
     * When false, loadData shows the styled label next to the question type; when true it hides
     * that label.
     */
    private var isChild = false


    /**
     * 返回父节点index
     */
    val parentIndexValue: Int
        get() = parentIndex

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_answer
    }

    /**
     * Every argument is read through arguments!!, so the fragment needs a Bundle. newInstance puts
     * only "index", so typePage and fatherIndex read as 0 and isChild as false, which selects the
     * single-argument initTitleEntity call.
     */
    override fun initData(savedInstanceState: Bundle?) {
        titleIndex = arguments!!.getInt("index")
        typePage = arguments!!.getInt("typePage")
        parentIndex = arguments!!.getInt("fatherIndex")
        isChild = arguments!!.getBoolean("isChild", false)

        // Only child pages pass the parent index and page type to the base class when it resolves
        // the title.
        if (1 == typePage) {
            initTitleEntity(titleIndex, parentIndex, typePage)
        } else {
            initTitleEntity(titleIndex)
        }
    }

    /**
     * Dispatches clicks from the views wired in initListener. Most branches dereference
     * currentTitle with !!, so they assume initData resolved a title.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_check_Analyze -> {
                markAnalysisAndRefresh()
            }

            // Self-rating as mastered sets status 1, and the refresh replaces the two rating
            // buttons with the result text. In paperMode 4 the title is also submitted at once.
            R.id.tv_zhangwo -> {
                currentTitle?.status = 1
                refreshAllViews()
                if (paperMode == 4) answerViewModel!!.submitTitle(currentTitle!!)
            }

            // Same as the mastered branch, but with status 0, which updateZipingVisibility shows
            // as the other result text.
            R.id.tv_buliaojie -> {
                currentTitle?.status = 0
                refreshAllViews()
                if (paperMode == 4) answerViewModel!!.submitTitle(currentTitle!!)
            }

            R.id.tv_panfen -> showGradeDialog()

            // Single-question submit. typeModel 9 submits the parent and grades all of its
            // children together; every other type submits currentTitle only.
            R.id.tv_submit_answer -> {
                if (currentTitle!!.typeModel == 9) {
                    answerViewModel!!.submitTitle(answerViewModel!!.getTitle(parentIndex))
                    val titleEntities = answerViewModel!!.getTitle(parentIndex).childTitles
                    // The parent's userAnswers becomes a fresh list with one entry per child: that
                    // child's first answer, or an empty string when the child's list is null. For
                    // example, children answered "B", null and "D" give ["B", "", "D"].
                    answerViewModel!!.getTitle(parentIndex).userAnswers = ArrayList()
                    for (i in titleEntities.indices) {
                        answerViewModel!!.getTitle(parentIndex).userAnswers.add(i,
                            titleEntities[i].userAnswers?.get(0) ?: ""
                        )
                    }

                    // A single comparison over the whole list decides every child's status. All
                    // children get 1 when the assembled list matches the parent's answers and 0
                    // otherwise, and each child enters analysis state.
                    if (AnswerComparator.isSameAnswer(
                            answerViewModel!!.getTitle(parentIndex).answers,
                            answerViewModel!!.getTitle(parentIndex).userAnswers
                        )
                    ) {
                        for (i in titleEntities.indices) {
                            titleEntities[i].status = 1
                            titleEntities[i].isAnalysisState = true
                        }
                    } else {
                        for (i in titleEntities.indices) {
                            titleEntities[i].status = 0
                            titleEntities[i].isAnalysisState = true
                        }
                    }
                } else {
                    answerViewModel!!.submitTitle(currentTitle!!)
                }
                // For typeModel 2 the pending selections are committed first, but only when
                // non-empty, so an empty pending list keeps the earlier userAnswers. The result is
                // then graded to status 1 or 0.
                if (currentTitle!!.typeModel == 2) {
                    if (currentTitle!!.unConfirmedUserAnswers != null && !currentTitle!!.unConfirmedUserAnswers.isEmpty()) {
                        currentTitle!!.userAnswers = currentTitle!!.unConfirmedUserAnswers
                    }
                    if (AnswerComparator.isSameAnswer(currentTitle!!.answers, currentTitle!!.userAnswers)) {
                        currentTitle!!.status = 1
                    } else {
                        currentTitle!!.status = 0
                    }
                }
                // Analysis is shown and the submit row is hidden. isDanTiSubmitState keeps
                // updateSubmitVisibility from showing the row again on later refreshes.
                markAnalysisAndRefresh()
                submitDividerView!!.visibility = View.GONE
                currentTitle!!.isDanTiSubmitState = true
            }

            // Sends the opposite of hadMarked to toggle the bookmark. hadMarked and the icon
            // change only when the markResult observer in loadData receives 0 or 1.
            R.id.iv_mark -> if (currentTitle!!.hadMarked == 1) {
                mViewModle.markQuestion(currentTitle!!.titleId, 0, paper.userPaperId)
            } else {
                mViewModle.markQuestion(currentTitle!!.titleId, 1, paper.userPaperId)
            }
            // Commits pending multi-choice selections, but only when there are any. An empty
            // pending list keeps the earlier userAnswers, which are then graded.
            R.id.tv_selected_confirm -> if (currentTitle != null) { //确认选择
                if (currentTitle!!.unConfirmedUserAnswers != null && !currentTitle!!.unConfirmedUserAnswers
                        .isEmpty()
                ) {
                    currentTitle!!.userAnswers = currentTitle!!.unConfirmedUserAnswers
                }
                // Outside paperMode 1 the title is graded and navigateNext is always called. In
                // paperMode 1 it is called only on a correct answer, so a wrong answer stays on
                // screen with status 0.
                if (paperMode != 1) {
                    if (AnswerComparator.isSameAnswer(currentTitle!!.answers, currentTitle!!.userAnswers)) {
                        currentTitle!!.status = 1
                    } else {
                        currentTitle!!.status = 0
                    }
                    navigateNext()
                } else {
                    if (AnswerComparator.isSameAnswer(currentTitle!!.answers, currentTitle!!.userAnswers)) {
                        currentTitle!!.status = 1
                        navigateNext()
                    } else {
                        currentTitle!!.status = 0
                    }
                }
            }
        }
    }


    /**
     * 标记解析并刷新界面
     */
    private fun markAnalysisAndRefresh() {
        // isAnalysisState is set before the refresh so that every update method takes its analysis
        // branch. For example, updateAnalyzeView shows the analysis view, and the confirm and
        // analysis buttons are hidden.
        currentTitle?.run {
            isAnalysisState = true
        }
        refreshAllViews()
    }

    /**
     * 导航到下一题
     */
    private fun navigateNext() {
        // In paperMode 4 this returns at once, so that mode never moves on from here.
        if (paperMode == 4) return
        if (typePage == 1) {
            // Child pages ask the parent pager to move on and other pages ask the activity. The
            // casts need the parent fragment to be a QbankAnswerCaiLiaoVPFragment and the activity
            // to be a QbankAnswerActivity, or they throw ClassCastException.
            val fragment = parentFragment as QbankAnswerCaiLiaoVPFragment
            fragment.goToNextPage()
        } else {
            (activity as QbankAnswerActivity).nextPage()
        }
    }

    lateinit var questionStems: QbankRichTextView//题干
    lateinit var videoView: QbankAnswerVoiceView//音频
    lateinit var selectLayout: QbankSelectLayout//选择题布局
    /**
     * The only nullable view field; pauseAnalyzeView checks it for null before stopping its
     * playback.
     */
    private var analyzeView: QbankAnalyzeView? = null//分析view
    lateinit var analyzeLayout: RelativeLayout
    lateinit var speechInputLayout: LinearLayout//语音输入布局
    lateinit var changeInputTypeIcon: ImageView//语音输入和键盘输入切换键
    lateinit var speechInputBtn: LinearLayout//语音按钮
    lateinit var mkIcon: ImageView//语音按钮点击状态
    lateinit var speechTextView: TextView//语音提示语
    lateinit var languageTypeIcon: ImageView//语音语言
    lateinit var checkAnalyzeView: QbankSizeChangeTextView
    /**
     * Created on the first press of the speech button and destroyed and set to null by
     * destroySpeechRecognizer, so a non-null value means a session object exists.
     */
    var speechRecognizer: SpeechRecognizer? = null//语音识别

    lateinit var zipingView: View//自评view
    lateinit var zipingLayout: RelativeLayout//自评布局
    lateinit var scoreView: TextView
    lateinit var zipingContainer: LinearLayout//自评控制布局
    lateinit var masteredView: TextView//掌握view
    lateinit var notMasteredView: TextView//不理解view
    lateinit var panfenTextView: TextView//判分textview

    lateinit var yinyinView: View

    lateinit var mainViewLayout: LinearLayout//主面板布局
    lateinit var zipingResultView: TextView//自评结果展示

    lateinit var paperLayout: RelativeLayout//试卷名展示布局
    /**
     * Created once in initView and reused; showGradeDialog replaces its arguments before each
     * show.
     */
    lateinit var gradeDialog: QbankGradeDialog//判分对话框
    lateinit var paperNameView: QbankSizeChangeTextView//试卷名称
    lateinit var gradeScoreLayout: LinearLayout//判分结果布局
    lateinit var partView: QbankSizeChangeTextView//第n题n表示
    lateinit var gradeScoreView: TextView//判分结果
    lateinit var titleCountView: QbankSizeChangeTextView//共n题 n代表总数
    /**
     * Made visible only by updateSubmitVisibility; the submit branch in onClick hides it after a
     * single-question submit.
     */
    lateinit var submitDividerView: View//单题提交布局
    lateinit var markIcon: ImageView//题目标记
    lateinit var submitView: TextView//单题提交按钮

    lateinit var answerScrollView: NestedScrollView//作答scroll

    //段落匹配
    lateinit var dlppRecyclerView: RecyclerView
    lateinit var questionTypesContainer: LinearLayout
    /**
     * Holds the paragraph-match options; answers are pushed into it through updateAnswers from
     * both the click listener and updateDlppList.
     */
    lateinit var dlppAdapter: QbankDlppAdapter
    lateinit var questionTypesAppView: QbankSizeChangeTextView
    lateinit var confirmView: TextView                              //确认按钮view
    lateinit var questionTypesView: QbankSizeChangeTextView


    /**
     * Meta-data key read from the application manifest when no language has been stored for the
     * user.
     */
    private val asrLanguageKey = "ASR_LANGUAGE"
    /**
     * The language toggle in setupSpeechInput only switches between this code and
     * englishLanguageCode; both are passed to the recognizer as the "language" parameter.
     */
    val chineseLanguageCode = "zh_cn"
    val englishLanguageCode = "en_us"

    /**
     * Starts as Chinese. setupSpeechInput overwrites it from the stored preference or the manifest
     * meta-data, and the language button flips it.
     */
    var currentLanguage: String? = chineseLanguageCode
        get() = field
        set(value) {
            field = value
        }

    private var recognizerResults = LinkedHashMap<String, String>()

    /**
     * Binds the lateinit views from the inflated layout. This must run before initListener,
     * loadData or any update method, because they all touch these fields.
     */
    public override fun initView(mContentView: View?) {
        mainViewLayout = mContentView!!.findViewById(R.id.ll_main_view)
        paperLayout = mContentView.findViewById(R.id.rl_paper)
        paperNameView = mContentView.findViewById(R.id.tv_papername)
        partView = mContentView.findViewById(R.id.tv_part)
        titleCountView = mContentView.findViewById(R.id.tv_title_count)
        markIcon = mContentView.findViewById(R.id.iv_mark)
        answerScrollView = mContentView.findViewById(R.id.qbank_answer_sv)
        questionTypesContainer = mContentView.findViewById(R.id.tv_question_types_container)
        questionTypesView = mContentView.findViewById(R.id.tv_question_types)
        questionTypesAppView = mContentView.findViewById(R.id.tv_question_types_app)
        questionStems = mContentView.findViewById(R.id.tv_questions_stems)
        videoView = mContentView.findViewById(R.id.qbank_video)
        selectLayout = mContentView.findViewById(R.id.select_layout)
        analyzeView = mContentView.findViewById(R.id.qbank_analyze_view)
        checkAnalyzeView = mContentView.findViewById(R.id.tv_check_Analyze)
        analyzeLayout = mContentView.findViewById(R.id.rl_ca_vi)
        speechInputLayout = mContentView.findViewById(R.id.ll_speech_input_layout)
        changeInputTypeIcon = mContentView.findViewById(R.id.iv_change_input_type)
        speechInputBtn = mContentView.findViewById(R.id.ll_speech_input_btn)
        mkIcon = mContentView.findViewById(R.id.iv_mk)
        speechTextView = mContentView.findViewById(R.id.tv_speech_text)
        languageTypeIcon = mContentView.findViewById(R.id.iv_language_type)
        zipingLayout = mContentView.findViewById(R.id.rl_ziping)
        scoreView = mContentView.findViewById(R.id.tv_panfen_text)
        zipingContainer = mContentView.findViewById(R.id.ll_ziping)
        masteredView = mContentView.findViewById(R.id.tv_zhangwo)
        notMasteredView = mContentView.findViewById(R.id.tv_buliaojie)
        panfenTextView = mContentView.findViewById(R.id.tv_panfen)
        yinyinView = mContentView.findViewById(R.id.v_yinyin)
        zipingResultView = mContentView.findViewById(R.id.tv_ziping_result)
        gradeDialog = QbankGradeDialog()
        gradeScoreLayout = mContentView.findViewById(R.id.ll_fen)
        gradeScoreView = mContentView.findViewById(R.id.tv_grade_fen)
        zipingView = mContentView.findViewById(R.id.v_ziping)
        submitDividerView = mContentView.findViewById(R.id.v_tijiao)
        submitView = mContentView.findViewById(R.id.tv_submit_answer)
        confirmView = mContentView.findViewById(R.id.tv_selected_confirm)
        dlppRecyclerView = mContentView.findViewById(R.id.rcv_dlpp)
        // The paragraph-match options are laid out six per row.
        dlppRecyclerView.layoutManager = GridLayoutManager(context, 6)
        dlppAdapter = QbankDlppAdapter()
        dlppRecyclerView.adapter = dlppAdapter
    }

    public override fun initListener() {
        checkAnalyzeView.setOnClickListener(this)
        // Single-choice answer callback. In paperMode 1 it calls navigateNext unless status is 0,
        // then always shows the analysis; in other modes it navigates unless status is -1. A null
        // title also navigates.
        selectLayout!!.setOnAnswerClickLis {
            if (paperMode == 1) {
                    if (currentTitle == null || currentTitle!!.status != 0) navigateNext()
                    markAnalysisAndRefresh()
                } else {
                    if (currentTitle == null || currentTitle!!.status != -1) navigateNext()
                }
            }

        // Multi-choice taps only re-check whether confirm is enabled; the picks stay in
        // unConfirmedUserAnswers until confirm copies them.
        selectLayout!!.setOnDuoXuanClickLis {
            updateConfirmButton()
        }
        masteredView.setOnClickListener(this)
        notMasteredView.setOnClickListener(this)
        panfenTextView.setOnClickListener(this)
        // The grade arrives as text and is parsed twice. Full marks (equal to score) give status 1
        // and anything else 0; the parsed value becomes userScore. For example, score 5.0 with "5"
        // gives status 1, while "3.5" gives 0.
        gradeDialog.setOnGradeBackListener(object : QbankGradeDialog.OnGradeBackListener {
            override fun onGradeBack(gradeNumber: String) {
                if (currentTitle != null && currentTitle!!.score == gradeNumber.toDouble()) {
                    currentTitle?.status = 1
                } else {
                    currentTitle?.status = 0
                }
                currentTitle?.userScore = gradeNumber.toDouble()
                refreshAllViews()
            }
        })
        // A paragraph-match pick replaces only the first entry of userAnswers, creating a one-item
        // list when there is none. It sets status 5 on both this child and its parent and repaints
        // the options with the correct answers.
        dlppAdapter.setOptionClickListener { str ->
            if (currentTitle?.userAnswers == null || currentTitle!!.userAnswers.isEmpty()) {
                currentTitle?.userAnswers = mutableListOf(str)
            } else {
                currentTitle!!.userAnswers[0] = str
            }
            currentTitle!!.status = 5
            answerViewModel!!.getTitle(parentIndex).status = 5
            dlppAdapter.updateAnswers(currentTitle!!.userAnswers, currentTitle!!.answers)
        }
        // Edits made in the inline blanks of the rich stem replace userAnswers wholesale and set
        // status 5.
        questionStems.setOnUserAnswerChangeListener { answers ->
            currentTitle!!.status = 5
            currentTitle!!.userAnswers = answers
        }
        submitView.setOnClickListener(this)
        confirmView.setOnClickListener(this)
        markIcon.setOnClickListener(this)
    }

    /**
     * Called by the shared CountdownTimer once setUserVisibleHint registers this page. Each tick
     * adds one to useTime, so time goes to whichever page last became visible.
     */
    override fun onTick() {
        //累计答题用时
        currentTitle?.run {
            this.useTime++
        }

    }

    /**
     * Sets up the label and the mark observer, settles status from data stored with the title,
     * then does the first full refresh.
     */
    override fun loadData() {
        if (!isChild) {
            questionTypesAppView.visibility = View.VISIBLE
            // The asset font is loaded on each loadData call; SpanUtils mixes it with bold
            // separator dashes in one label.
            val typeface = Typeface.createFromAsset(activity!!.assets,
                "fonts/dinpro_midium.otf")
            SpanUtils.with(questionTypesAppView)
                    .append("星辰学院APP").setTypeface(typeface)
                    .append("-").setBold()
                    .append("题库").setTypeface(typeface)
                    .append("-").setBold().create()
        } else {
            questionTypesAppView.visibility = View.GONE
        }
        /**
         * 标记结果返回
         */
        mViewModle.markResult.observe(this, Observer { state ->
            if (state == null) return@Observer
            // Only states 0 and 1 update hadMarked and the icon; any other value is ignored.
            if (state == 0) {
                currentTitle?.hadMarked = 0
                markIcon.setImageResource(R.drawable.nqbank_bj_wxz_daynight)
            } else if (state == 1) {
                currentTitle?.hadMarked = 1
                markIcon.setImageResource(R.drawable.nqbank_bj_xz_daynight)
            }
        })

        // In paperMode 1, a typeModel 1, 2 or 3 title with status 5 is graded against answers and
        // put into analysis state, so revisiting it shows the result. A null userAnswers counts as
        // wrong.
        if (paperMode == 1 && (currentTitle!!.typeModel == 1 || currentTitle!!.typeModel == 2 || currentTitle!!.typeModel == 3)) {
            if (currentTitle!!.status == 5) {
                if (currentTitle!!.userAnswers != null && AnswerComparator.isSameAnswer(
                        currentTitle!!.answers, currentTitle!!.userAnswers
                    )
                ) {
                    currentTitle!!.status = 1
                } else {
                    currentTitle!!.status = 0
                }
                currentTitle!!.isAnalysisState = true
            }

        }
        // In paperMode 3, typeModel 10, 6 and 7 titles with userScore above -1 get status 1 only
        // when userScore equals score, and 0 otherwise. A userScore of -1 or below leaves status
        // alone.
        if (paperMode == 3 && (currentTitle!!.typeModel == 10 || currentTitle!!.typeModel == 6 || currentTitle!!.typeModel == 7)) {
                if (currentTitle!!.userScore > -1) {
                currentTitle?.status = if (currentTitle != null && currentTitle!!.score == currentTitle!!.userScore) 1 else 0
            }
        }
        refreshAllViews()
    }

    /**
     * The order matters: updateAnalyzeButtonVisibility must run before
     * updateSpeechInputVisibility, which reads checkAnalyzeView's visibility to decide
     * analyzeLayout, and updateHeader reads status values that loadData may have just changed.
     */
    private fun refreshAllViews() {
        updateHeader()
        updateStemsAndTypes()
        updateVideoVisibility()
        updateSelectLayout()
        updateAnalyzeButtonVisibility()
        updateConfirmVisibility()
        updateSpeechInputVisibility()
        updateAnalyzeView()
        updateZipingVisibility()
        updateDlppList()
        updateSubmitVisibility()
    }

    /**
     * For pager pages, visibility drives setup and teardown. Becoming visible registers for
     * keyboard events, takes over the countdown callback and may resume audio. Becoming hidden
     * unregisters, stops analysis playback and audio, and destroys the recognizer.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            EventBus.getDefault().register(this)
            CountdownTimer.getInstance().setTickCallback(this)
            playDescAudioIfNeeded()
            // Child typeModel 9 pages in paperMode 4 redraw when shown in analysis state, because
            // the submit branch in onClick sets isAnalysisState on every child of the parent,
            // including children on other pages.
            if (currentTitle != null && typePage == 1 && paperMode == 4) {
                if (currentTitle!!.isAnalysisState && currentTitle!!.typeModel == 9) {
                    refreshAllViews()
                }
            }
        } else {
            EventBus.getDefault().unregister(this)
            pauseAnalyzeView()
            pauseAudio()
            destroySpeechRecognizer()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyBoardStateChange(state: KeyBoardStateEvent) {
        if (userVisibleHint && currentTitle != null && paperLimit != 100) {
            if (currentTitle!!.typeModel != 7 && currentTitle!!.typeModel != 10 && currentTitle!!.typeModel != 6) return
            if (state.isState) {
                zipingView!!.visibility = View.GONE
                mainViewLayout!!.isClickable = true
                mainViewLayout.setOnClickListener { KeyboardUtils.hideSoftInput(activity!!) }
            } else {
                updateZipingVisibility()
                mainViewLayout!!.setOnClickListener(null)
                mainViewLayout.isClickable = false
            }
        }
    }


    /**
     * Stops the analysis view's voice playback, but only when that view exists and is visible.
     */
    fun pauseAnalyzeView() {
        if (analyzeView != null) {
            if (analyzeView!!.visibility == View.VISIBLE) {
                analyzeView!!.stopVoicePlayback()
            }
        }
    }

    /**
     * Only the visible page tears down here, since hidden pages already did so in
     * setUserVisibleHint.
     */
    override fun onPause() {
        super.onPause()
        if (userVisibleHint) {
            pauseAnalyzeView()
            pauseAudio()
            destroySpeechRecognizer()
        }
    }

    /**
     * 播放音频
     */
    private fun playDescAudioIfNeeded() {
        if (currentTitle == null) return
        // Resumes description audio only partway through: currentProgress strictly between 0 and
        // 1000, paperMode 3, and paperLimit -1, 0 or 2. For example, progress 0 or 1000 does not
        // start playback.
        if (!TextUtils.isEmpty(currentTitle!!.desAudio) &&
            currentTitle!!.currentProgress > 0 &&
            currentTitle!!.currentProgress < 1000 && paperMode == 3 && (paperLimit == -1 || paperLimit == 2 || paperLimit == 0)
        ) {
            videoView!!.startPlayback()
        }
    }

    override fun onResume() {
        super.onResume()
        // The visibility check keeps off-screen pager pages from starting audio when the host
        // resumes.
        if (userVisibleHint) {
            playDescAudioIfNeeded()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * 更新确认按钮状态
     */
    private fun updateConfirmButton() {
        // Confirm is enabled only while there are pending selections. A disabled button is drawn
        // at alpha 153 of 255, about 60 percent opacity.
        currentTitle?.let {
            confirmView.isEnabled = !(it.unConfirmedUserAnswers == null || it.unConfirmedUserAnswers.isEmpty())
            confirmView.background.alpha = if (confirmView.isEnabled) 255 else 153
        }
    }

    /**
     * 更新语音输入UI - 识别中状态
     */
    private fun showSpeechPauseUi() {
        // Drawn while the recognizer is listening; pressing the button again stops that session
        // through the stopListening branch in the record listener.
        speechInputBtn!!.background =
            context?.resources?.getDrawable(R.drawable.nqbank_speech_input_btn_select_bg)
        mkIcon!!.setImageResource(R.drawable.nqbank_mk2)
        speechTextView!!.text = "点击按钮，暂停输入"
        speechTextView!!.setTextColor(context?.resources?.getColor(R.color.qbank_c_ffffff)!!)
    }

    /**
     * 更新语音输入UI - 准备就绪显示状态
     */
    private fun showSpeechReadyUi() {
        // Makes the mic icon visible again, because the keyboard-input state in setupSpeechInput
        // hides it.
        mkIcon!!.visibility = View.VISIBLE
        speechInputBtn!!.background =
            context?.resources?.getDrawable(R.drawable.nqbank_speech_input_btn_bg)
        mkIcon!!.setImageResource(R.drawable.nqbank_mk)
        speechTextView!!.text = "点击按钮，语音输入"
        speechTextView!!.setTextColor(context?.resources?.getColor(R.color.nqbank_daynight_group40)!!)
    }

    /**
     * 显示判分结果
     */
    private fun showScoreResult() {
        // The recorded score replaces the grade button, formatted by NumberFormatUtils.
        gradeScoreLayout!!.visibility = View.VISIBLE
        panfenTextView!!.visibility = View.GONE
        gradeScoreView!!.text = NumberFormatUtils.formatNumber(currentTitle!!.userScore)
    }

    /**
     * 显示掌握结果
     */
    private fun showMasteredResult() {
        // The result text replaces both rating buttons; updateZipingVisibility makes them visible
        // first and this hides them again.
        zipingResultView!!.text = "掌握"
        zipingResultView!!.visibility = View.VISIBLE
        notMasteredView.visibility = View.GONE
        masteredView.visibility = View.GONE
    }

    /**
     * 显示不理解结果
     */
    private fun showZipingNotUnderstood() {
        zipingResultView!!.text = "不了解"
        zipingResultView!!.visibility = View.VISIBLE
        notMasteredView.visibility = View.GONE
        masteredView.visibility = View.GONE
    }

    /**
     * 显示评分对话框
     */
    private fun showGradeDialog() {
        // max_num passes the title's full score to the dialog. Child pages show it in
        // childFragmentManager and other pages in this fragment's own manager.
        val bundle = Bundle()
        bundle.putDouble("max_num", currentTitle!!.score)
        gradeDialog!!.arguments = bundle
        gradeDialog!!.show(if (typePage == 1) childFragmentManager else fragmentManager!!, "data_grade_dialog")
    }

    /**
     * 暂停音频播放
     */
    private fun pauseAudio() {
        // Only titles with description audio have anything to stop; the audio path is passed so
        // the view can match it.
        if (currentTitle != null && !TextUtils.isEmpty(currentTitle!!.desAudio)) {
            videoView!!.stopIfPlaying(currentTitle!!.desAudio)
        }
    }

    /**
     * 更新背景状态
     */
    private fun updateBackground() {
        // Only status 1 and 0 recolor the header; any other status leaves the colors set earlier.
        currentTitle?.run {
            if (1 == status) {
                paperLayout!!.setBackgroundColor(resources.getColor(R.color.nqbank_daynight_group4))
                paperNameView!!.setTextColor(resources.getColor(R.color.nqbank_daynight_group13))
                partView!!.setTextColor(resources.getColor(R.color.nqbank_daynight_group13))
            } else if (0 == status) {
                paperLayout!!.setBackgroundColor(resources.getColor(R.color.nqbank_daynight_group5))
                paperNameView!!.setTextColor(resources.getColor(R.color.nqbank_daynight_group19))
                partView!!.setTextColor(resources.getColor(R.color.nqbank_daynight_group19))
            }
        }
    }

    /**
     * 销毁语音识别
     */
    fun destroySpeechRecognizer() {
        // Setting the field to null after destroy lets the speech button create a fresh recognizer
        // next time. Hiding, pausing, switching to keyboard, the last result and errors all call
        // this.
        if (speechRecognizer != null) {
            speechRecognizer!!.destroy()
            speechRecognizer = null
        }
    }

    private fun updateHeader() {
        // Child typeModel 9 pages show their one-based position out of childTitleCount, with no
        // mark icon; for example, titleIndex 0 of 4 shows 1 and 4. Other pages ask answerViewModel
        // for the question number and total.
        if (typePage == 1) {
            paperNameView!!.text = "本大题共" + childTitleCount + "小题"
            if (currentTitle!!.typeModel == 9) {
                partView!!.text = (titleIndex + 1).toString()
                titleCountView!!.text = childTitleCount.toString()
                markIcon!!.visibility = View.GONE
            } else {
                partView!!.text = answerViewModel!!.getTitleNumber(currentTitle!!.titleId).toString()
                titleCountView!!.text = answerViewModel!!.getTotalOrErrorCount().toString()
                // Marking is hidden in paperModes 4, 5 and 6 and when paperLimit is 100.
                if (paperMode == 6 ||
                    paperLimit == 100 ||
                    paperMode == 5 ||
                    paperMode == 4
                ) {
                    markIcon!!.visibility = View.GONE
                } else {
                    markIcon!!.visibility = View.VISIBLE
                    updateMarkIcon()
                }
            }
        } else {
            paperNameView!!.text = answerViewModel!!.paper?.name
            partView!!.text = answerViewModel!!.getTitleNumber(currentTitle!!.titleId).toString()
            titleCountView!!.text = answerViewModel!!.getTotalOrErrorCount().toString()
            if (paperMode == 6 ||
                paperLimit == 100 ||
                paperMode == 5 ||
                paperMode == 4
            ) {
                markIcon!!.visibility = View.GONE
            } else {
                markIcon!!.visibility = View.VISIBLE
                updateMarkIcon()
            }
        }
        // Outside paperLimit 100 the header shows result colors only where the rules below allow
        // them. With paperLimit 100, updateBackground runs directly and colors by status 0 or 1.
        if (paperLimit != 100) {
            answerScrollView!!.setBackgroundColor(activity?.resources!!.getColor(R.color.nqbank_daynight_group11))
            // paperMode 1 shows result colors for titles whose status is not -1, when they are in
            // analysis state or are typeModel 1 or 3. Types 6, 7 and 10 need status 0 or 1.
            if (1 == paperMode && (currentTitle!!.isAnalysisState || currentTitle!!.typeModel == 1 || currentTitle!!.typeModel == 3) && currentTitle!!.status != -1) {
                updateBackground()
            } else if (1 == paperMode && (currentTitle!!.typeModel == 6 || currentTitle!!.typeModel == 7 || currentTitle!!.typeModel == 10) && (currentTitle!!.status == 0 || currentTitle!!.status == 1)) {
                updateBackground()
            } else if (4 == paperMode) {
                if (currentTitle!!.isAnalysisState) {
                    updateBackground()
                }
                if (currentTitle!!.typeModel == 6
                    || currentTitle!!.typeModel == 7
                    || currentTitle!!.typeModel == 10
                ) {
                    if (currentTitle!!.status == 0 || currentTitle!!.status == 1) {
                        updateBackground()
                    }
                }
            } else {
                // Every remaining case gets neutral colors; for example, a paperMode 1 title with
                // status -1.
                paperLayout!!.setBackgroundColor(resources.getColor(R.color.nqbank_daynight_group11))
                paperNameView!!.setTextColor(resources.getColor(R.color.qbank_c_909399))
                partView!!.setTextColor(resources.getColor(R.color.nqbank_daynight_group22))
            }
        } else {
            answerScrollView!!.setBackgroundColor(activity?.resources!!.getColor(R.color.nqbank_daynight_group33))
            updateBackground()
        }
    }

    /**
     * Shows the selected bookmark drawable when hadMarked is 1 and the unselected one otherwise.
     */
    private fun updateMarkIcon() {
        if (currentTitle!!.hadMarked == 1) {
            markIcon!!.setImageResource(R.drawable.nqbank_bj_xz_daynight)
        } else {
            markIcon!!.setImageResource(R.drawable.nqbank_bj_wxz_daynight)
        }
    }

    private fun updateStemsAndTypes() {
        // Child typeModel 9 pages hide the type label; all others show typeName.
        if (typePage == 1 && currentTitle?.typeModel == 9) {
            questionTypesContainer.visibility = View.GONE
        } else {
            questionTypesContainer.visibility = View.VISIBLE
            questionTypesView.text = currentTitle?.typeName
        }

        // Only typeModel 7 and 8 hand options and answers to the rich text; other types render the
        // plain description and stop here.
        if (currentTitle?.typeModel != 8 && currentTitle?.typeModel != 7) {
            questionStems.setRichText(currentTitle!!.des)
            return
        }
        // In analysis state the stem is locked and falls back to the correct answers when the user
        // gave none.
        if (currentTitle!!.isAnalysisState) {
            questionStems!!.setRichText(
                currentTitle!!.des, currentTitle?.options, currentTitle?.answers,
                currentTitle?.userAnswers ?: currentTitle?.answers,
                currentTitle!!.typeModel, true
            )
        } else {
            // Otherwise the blanks are locked once the title is graded (status 1 or 0), scored
            // (userScore above -1), or paperLimit is 100.
            val preventTouch = paperLimit == 100
                    || currentTitle!!.status == 1
                    || currentTitle!!.status == 0
                    || currentTitle!!.userScore > -1
            questionStems!!.setRichText(
                currentTitle!!.des, currentTitle?.options, currentTitle?.answers, currentTitle?.userAnswers,
                currentTitle!!.typeModel, preventTouch
            )
        }
    }

    private fun updateSelectLayout() {
        // typeModel 7, 8 and 9 are answered through the stem or the paragraph-match grid, so the
        // choice layout is hidden for them.
        if (currentTitle?.typeModel == 8 || currentTitle?.typeModel == 7 || currentTitle?.typeModel == 9) {
            selectLayout.setVisibility(View.GONE)
            return
        }
        selectLayout!!.visibility = View.VISIBLE
        // With paperLimit 100, the layout is bound with true and the keyboard-hiding tap handler
        // on the main layout is cleared.
        if (paperLimit == 100) {
            selectLayout!!.bindTitle(currentTitle!!, paperMode, paperStatus, true)
            mainViewLayout!!.setOnClickListener(null)
            mainViewLayout.isClickable = false
            return
        }
        // Graded or scored titles pass true in paperMode 1 and for paperMode 4 titles in analysis
        // state. Types 6 and 10 follow isAnalysisState, adding an extra false argument when they
        // are not in analysis.
        if (currentTitle!!.status == 1 || currentTitle!!.status == 0 || currentTitle!!.userScore > -1) {
            if (paperMode == 1) {
                selectLayout!!.bindTitle(currentTitle!!, paperMode, paperStatus, true)
            } else if (paperMode == 4 && (currentTitle!!.typeModel != 2 || currentTitle!!.typeModel != 1 || currentTitle!!.typeModel != 9) && currentTitle!!.isAnalysisState) {
                selectLayout!!.bindTitle(currentTitle!!, paperMode, paperStatus, true)
            } else {
                if (currentTitle!!.typeModel == 6 || currentTitle!!.typeModel == 10) {
                    if (currentTitle!!.isAnalysisState) {
                        selectLayout!!.bindTitle(currentTitle!!, paperMode, paperStatus, true)
                    } else {
                        selectLayout!!.bindTitle(currentTitle!!, paperMode, paperStatus, false, false)
                    }
                } else {
                    selectLayout!!.bindTitle(currentTitle!!, paperMode, paperStatus, false)
                }
            }
        } else {
            // Ungraded titles pass true only when a paperMode 1 title is already in analysis
            // state.
            if (paperMode == 1 && currentTitle!!.isAnalysisState) {
                selectLayout!!.bindTitle(currentTitle!!, paperMode, paperStatus, true)
            } else {
                selectLayout!!.bindTitle(currentTitle!!, paperMode, paperStatus, false)
            }
        }
    }

    private fun updateSubmitVisibility() {
        // The submit row exists only in paperMode 4 for typeModel 1, 2, 3, 8 and 9, and only
        // before isDanTiSubmitState is set.
        if (paperMode == 4 && (currentTitle!!.typeModel == 1
                    || currentTitle!!.typeModel == 2
                    || currentTitle!!.typeModel == 3
                    || currentTitle!!.typeModel == 8
                    || currentTitle!!.typeModel == 9)
        ) {
            if (!currentTitle!!.isDanTiSubmitState) {
                // Child typeModel 9 pages show it only on the last child; for example, with
                // childTitleCount 3 only titleIndex 2 shows it, since one submit grades all
                // children.
                if (typePage == 1 && currentTitle!!.typeModel == 9) {
                    if (childTitleCount == titleIndex + 1) {
                        submitDividerView!!.visibility = View.VISIBLE
                    } else {
                        submitDividerView!!.visibility = View.GONE
                    }
                } else {
                    submitDividerView!!.visibility = View.VISIBLE
                }
            } else {
                submitDividerView!!.visibility = View.GONE
            }
        } else {
            submitDividerView!!.visibility = View.GONE
        }
    }

    private fun updateVideoVisibility() {
        // Child pages never show description audio. Elsewhere the audio view is bound only when
        // desAudio is non-empty.
        if (1 == typePage) {
            videoView!!.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(currentTitle?.desAudio)) {
                videoView!!.visibility = View.VISIBLE
                videoView!!.bind(currentTitle!!, paperMode, paperLimit)
            } else {
                videoView!!.visibility = View.GONE
            }
        }
    }

    private fun updateDlppList() {
        // Result display is switched on in analysis state or with paperLimit 100, and this method
        // never switches it back off.
        if (paperLimit == 100 || currentTitle!!.isAnalysisState) {
            dlppAdapter.setShowResult(true)
        }
        // Only typeModel 9 shows the grid, reloading paragraphMatchs and then reapplying any saved
        // answers so the selection survives refreshes.
        if (currentTitle != null && currentTitle!!.typeModel == 9) {
            dlppRecyclerView.visibility = View.VISIBLE
            dlppAdapter.setNewData(currentTitle?.paragraphMatchs)
            if (!(currentTitle?.userAnswers == null || currentTitle!!.userAnswers.isEmpty())) {
                dlppAdapter.updateAnswers(
                    currentTitle!!.userAnswers,
                    currentTitle!!.answers
                )
            }
        } else {
            dlppRecyclerView.visibility = View.GONE
        }
    }

    private fun updateConfirmVisibility() {
        // Confirm appears only for typeModel 2 outside paperMode 4, where the submit row handles
        // typeModel 2 instead.
        if (currentTitle != null && currentTitle!!.typeModel == 2 && paperMode != 4) {
            confirmView.visibility =View.VISIBLE
            updateConfirmButton()
        } else {
            confirmView.visibility = View.GONE
        }
        // This second check overrides the first, so analysis state or paperLimit 100 always hides
        // confirm.
        if (paperLimit == 100 || currentTitle!!.isAnalysisState) {
            confirmView.visibility = View.GONE
        }
    }

    private fun updateAnalyzeButtonVisibility() {
        // The analysis button shows for typeModel 6, 7 and 10, and for every title in paperMode 1.
        if (currentTitle != null && (currentTitle!!.typeModel == 7 || currentTitle!!.typeModel == 6 || currentTitle!!.typeModel == 10)) {
            checkAnalyzeView.visibility = View.VISIBLE
        } else {
            checkAnalyzeView.visibility = View.GONE
        }
        if (paperMode == 1) {
            checkAnalyzeView.visibility = View.VISIBLE
        }
        // Applied last, so analysis state or paperLimit 100 hides the button whatever the earlier
        // checks chose.
        if (paperLimit == 100 || currentTitle!!.isAnalysisState) {
            checkAnalyzeView.visibility = View.GONE
        }
    }

    private fun updateSpeechInputVisibility() {
        // Depends on checkAnalyzeView's visibility, which refreshAllViews sets just before this
        // call.
        if ((currentTitle?.typeModel == 6 || currentTitle?.typeModel == 10 || checkAnalyzeView.visibility == View.VISIBLE) && paperLimit != 100) {
            analyzeLayout.visibility = View.VISIBLE
        } else {
            analyzeLayout.visibility = View.GONE
        }
        // Speech input is set up only for typeModel 6 and 10 titles that are not yet graded.
        // setupSpeechInput runs again on each such refresh and re-binds its listeners.
        if ((currentTitle?.typeModel == 6 || currentTitle?.typeModel == 10)
            && currentTitle!!.status != 1 && currentTitle!!.status != 0 && paperLimit != 100
        ) {
            speechInputLayout.visibility = View.VISIBLE
            setupSpeechInput()
            return
        }
        speechInputLayout.visibility = View.GONE
    }

    private fun updateAnalyzeView() {
        // With analysis state or paperLimit 100 the analysis view is shown and given the data and
        // fragment manager it needs; child pages pass childFragmentManager.
        if (paperLimit == 100 || currentTitle!!.isAnalysisState) {
            analyzeView!!.visibility = View.VISIBLE
            analyzeView!!.setData(currentTitle!!, paperLimit, paperMode, paperStatus)
            analyzeView!!.fragmentManager = if (typePage == 1) childFragmentManager else fragmentManager!!
        } else {
            analyzeView!!.visibility = View.GONE
        }
    }

    private fun updateZipingVisibility() {
        // The ziping panel applies only to typeModel 6, 10 and 7 and is hidden entirely when
        // paperLimit is 100.
        if (currentTitle != null && (currentTitle!!.typeModel == 6
                    || currentTitle!!.typeModel == 10
                    || currentTitle!!.typeModel == 7)
        ) {
            if (paperLimit == 100) {
                zipingView!!.visibility = View.GONE
                return
            } else {
                zipingView!!.visibility = View.VISIBLE
                // paperMode 3 uses grading instead of self-rating. The grade button shows until
                // userScore is above -1, and then the score layout shows instead.
                if (paperMode == 3) {
                    zipingContainer.visibility = View.VISIBLE
                    masteredView.visibility = View.GONE
                    notMasteredView.visibility = View.GONE
                    panfenTextView.visibility = View.VISIBLE
                    if (currentTitle!!.userScore > -1) {
                        showScoreResult()
                    } else {
                        gradeScoreLayout.visibility = View.GONE
                        panfenTextView.visibility = View.VISIBLE
                    }
                } else {
                    // Other modes show the two rating buttons until status is 1 or 0; the result
                    // helpers then hide both buttons and show the text.
                    zipingContainer.visibility = View.VISIBLE
                    masteredView.visibility = View.VISIBLE
                    notMasteredView.visibility = View.VISIBLE
                    panfenTextView.visibility = View.GONE
                    if (currentTitle != null && currentTitle!!.status == 1) {
                        showMasteredResult()
                    } else if (currentTitle != null && currentTitle!!.status == 0) {
                        showZipingNotUnderstood()
                    }
                }
            }
        } else {
            zipingView!!.visibility = View.GONE
        }
    }

    private fun setupSpeechInput() {
        // A language stored by the user in the "qbank-setting" preferences wins. Otherwise the
        // manifest meta-data is read, falling back to Chinese when that value is empty.
        val language = SPUtils.getInstance("qbank-setting").getString("asrLanguageByUser", "")
        if (TextUtils.isEmpty(language)) {
            var appInfo: ApplicationInfo? = null
            try {
                appInfo =
                    activity?.packageManager!!.getApplicationInfo(activity?.packageName!!, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            if (appInfo != null) {
                val bundle = appInfo.metaData
                if (bundle != null) {
                    currentLanguage = bundle.getString(asrLanguageKey)
                    if (TextUtils.isEmpty(currentLanguage)) {
                        currentLanguage = chineseLanguageCode
                    }
                }
            }
        } else {
            currentLanguage = language
        }

        if (englishLanguageCode == currentLanguage) {
            languageTypeIcon!!.setImageResource(R.drawable.nqbank_language_en_daynight)
        } else {
            languageTypeIcon!!.setImageResource(R.drawable.nqbank_language_ch_daynight)
        }

        // Switching language stops any running session first, because the language parameter is
        // set only when listening starts. The choice is then stored for later pages.
        languageTypeIcon!!.setOnClickListener {
            if (speechRecognizer != null && speechRecognizer!!.isListening) {
                speechRecognizer!!.stopListening()
            }
            if (currentLanguage == englishLanguageCode) {
                currentLanguage = chineseLanguageCode
                languageTypeIcon!!.setImageResource(R.drawable.nqbank_language_ch_daynight)
            } else if (currentLanguage == chineseLanguageCode) {
                currentLanguage = englishLanguageCode
                languageTypeIcon!!.setImageResource(R.drawable.nqbank_language_en_daynight)
            }
            SPUtils.getInstance("qbank-setting").put("asrLanguageByUser", currentLanguage)
        }

        // The input mode is kept on currentTitle.isSpeechInputState, so each question remembers
        // speech versus keyboard across refreshes.
        if (currentTitle!!.isSpeechInputState) {
            selectLayout!!.setEditState(false)
            changeInputTypeIcon!!.setImageResource(R.drawable.nqbank_change_keyboard_daynight)
            showSpeechReadyUi()
        } else {
            selectLayout!!.setEditState(true)
            changeInputTypeIcon!!.setImageResource(R.drawable.nqbank_change_seppch_daynight)
            speechInputBtn!!.background =
                context?.resources?.getDrawable(R.drawable.nqbank_transparent_bg)
            mkIcon!!.visibility = View.GONE
            speechTextView!!.text = "请在输入框内填写答案"
            speechTextView!!.setTextColor(context?.resources?.getColor(R.color.nqbank_daynight_group15)!!)
        }

        // Switching to keyboard destroys the recognizer and focuses the edit text. Switching to
        // speech removes that focus and shows the ready state.
        changeInputTypeIcon!!.setOnClickListener {
            if (currentTitle!!.isSpeechInputState) {
                currentTitle!!.isSpeechInputState = false
                selectLayout!!.setEditState(true)
                selectLayout!!.setEtFocus(true)
                changeInputTypeIcon!!.setImageResource(R.drawable.nqbank_change_seppch_daynight)
                destroySpeechRecognizer()
                speechInputBtn!!.background =
                    context?.resources?.getDrawable(R.drawable.nqbank_transparent_bg)
                mkIcon!!.visibility = View.GONE
                speechTextView!!.text = "请在输入框内填写答案"
                speechTextView!!.setTextColor(context?.resources?.getColor(R.color.nqbank_daynight_group15)!!)
            } else {
                currentTitle!!.isSpeechInputState = true
                changeInputTypeIcon!!.setImageResource(R.drawable.nqbank_change_keyboard_daynight)
                selectLayout!!.setEditState(false)
                selectLayout!!.setEtFocus(false)
                showSpeechReadyUi()
            }
        }

        // The record button does nothing in keyboard mode and shows a toast when there is no
        // network.
        speechInputBtn!!.setOnClickListener(View.OnClickListener {
            if (!currentTitle!!.isSpeechInputState) {
                return@OnClickListener
            }
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(context, getString(R.string.qbank_no_network), Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }

            // Permission is requested on every press; the rest runs in the subscribe callback only
            // after RECORD_AUDIO is granted.
            RxPermissions(requireActivity()).request(Manifest.permission.RECORD_AUDIO).subscribe { granted ->
                if (!granted) {
                    Toast.makeText(
                        context,
                        "拒绝了怎么录音啊，亲。如果您点击了不再提示，需要在设置里打开权限开关噢",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@subscribe
                }
                // A second press while listening only stops the session; results that are still
                // pending can arrive through onResult.
                if (speechRecognizer != null && speechRecognizer!!.isListening) {
                    speechRecognizer!!.stopListening()
                    return@subscribe
                }
                if (speechRecognizer == null) {
                    speechRecognizer = SpeechRecognizer.createRecognizer(activity, null)
                }
                showSpeechPauseUi()
                speechRecognizer?.setParameter("cloud_grammar", null)
                speechRecognizer?.setParameter("subject", null)
                speechRecognizer?.setParameter("engine_type", "cloud")
                speechRecognizer?.setParameter("result_type", "json")
                speechRecognizer?.setParameter("vad_eos", "10000")
                // The language is read when listening starts, so a toggle during a session takes
                // effect on the next press.
                speechRecognizer?.setParameter("language", currentLanguage)
                speechRecognizer?.setParameter("asr_ptt", "1")
                speechRecognizer?.setParameter("engine_mode", null)
                speechRecognizer?.startListening(object : RecognizerListener {
                    override fun onVolumeChanged(i: Int, bytes: ByteArray?) {
                        Log.e("SpeechRecognizer", "onVolumeChanged i = $i")
                    }

                    override fun onBeginOfSpeech() {
                        Log.e("SpeechRecognizer", "onBeginOfSpeech")
                    }

                    override fun onEndOfSpeech() {
                        Log.e("SpeechRecognizer", "onEndOfSpeech")
                    }

                    // Each partial result is parsed and appended to the edit text with the cursor
                    // moved to the end; the last one restores the ready UI and destroys the
                    // recognizer.
                    override fun onResult(result: RecognizerResult?, isLast: Boolean) {
                        val resultStr = SpeechResultParser.parse(result?.resultString)
                        Log.e("SpeechRecognizer", resultStr)
                        selectLayout!!.getEt().append(resultStr)
                        selectLayout!!.getEt().setSelection(selectLayout!!.getEt().text.toString().length)
                        if (isLast) {
                            showSpeechReadyUi()
                            destroySpeechRecognizer()
                        }
                    }

                    // Any recognition error shows a retry toast, resets the button UI and discards
                    // the recognizer so the next press starts fresh.
                    override fun onError(error: SpeechError?) {
                        Toast.makeText(context, "语音识别失败，请重试", Toast.LENGTH_SHORT).show()
                        showSpeechReadyUi()
                        destroySpeechRecognizer()
                        Log.e(
                            "SpeechRecognizer",
                            "onError" + error?.errorCode + "," + error?.errorDescription + " , " + error?.message
                        )
                    }

                    override fun onEvent(i: Int, i1: Int, i2: Int, bundle: Bundle?) {
                        Log.e("SpeechRecognizer", "onEvent i=$i, i1 = $i1 , i2 = $i2")
                    }
                })
            }
        })
    }

    companion object {

        /**
         * Sets only "index", so initData reads typePage and fatherIndex as 0 and isChild as false,
         * which makes the result a top-level page.
         */
        fun newInstance(position: Int): QbankAnswerFragment {
            val fragment = QbankAnswerFragment()
            val args = Bundle()
            args.putInt("index", position)
            fragment.arguments = args
            return fragment
        }
    }

}
