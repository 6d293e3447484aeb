/*
 * Runs the question-answering screen: it binds the title-bar and answer-card views, builds a
 * ViewPager of per-title fragments from the AnswerViewModel's title list, and reacts to the view
 * model's LiveData by toggling views, opening state dialogs, launching follow-up screens and
 * finishing. A paper reaches the view model in one of two ways: through fetchPaper, or through the
 * shared ListLiveDataManager list when its mReceiver flag is 2. The view model then reports back
 * through titleList and paperData. The CountdownTimer singleton drives the time text and a timeout
 * dialog; its callbacks are set in initListener, it is started on resume and on paper load,
 * stopped on pause, and its callbacks are cleared on destroy. Most title-bar taps are throttled to
 * one per two seconds and ignored until mViewModel.isDone is true, and leaving by back or pause
 * can submit answers with code 2.
 */
package com.evdanix.qbank.ui.answer

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding2.view.RxView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.KeyboardUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.QbankVideoTimerEvent
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.view.CommonDialog
import com.evdanix.qbank.view.ConfirmDialog
import com.evdanix.qbank.view.QbankAnswerGuideView
import com.evdanix.qbank.view.AnswerMorePopup
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.tool_core.helper.ApplicationHolder
import app.player2.CountdownTimer
import app.player2.TimeFormatUtil
import app.player2.VideoPlayer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 做题页
 *
 */
class QbankAnswerActivity : QbankBaseActivity() {

    /**
     * Created by the first titleList emission and then kept; later emissions only call
     * notifyDataSetChanged, so the adapter keeps the list instance it was built with.
     */
    private var adapter: TitleFragmentAdapter? = null

    /**
     * Built lazily on the first tap of the more icon, so sessions that never open the menu never
     * create it.
     */
    private val mMorePopupWindow by lazy {
        AnswerMorePopup(this@QbankAnswerActivity)
    }

    /**
     * Assigned only in getBasePresenter; any read before that call throws, because the field is
     * lateinit.
     */
    lateinit var mViewModel: AnswerViewModel

    override fun getEmptyLayoutId(): Int = R.layout.nqbank_fragment_not_title

    override fun getStatusBarColor(): Int = R.color.nqbank_daynight_group27

    /**
     * Filled by initView; the listeners and observers below dereference these with !!, so initView
     * has to run before initListener and observeViewModel2.
     */
    private var finishIcon: ImageView? = null
    private var cardText: TextView? = null
    private var titleLayout: RelativeLayout? = null
    private var collectIcon: ImageView? = null
    private var tikaIcon: ImageView? = null
    private var timeText: TextView? = null
    private var submitText: TextView? = null
    private var removeIcon: ImageView? = null
    private var moreIcon: ImageView? = null
    private var guideView: QbankAnswerGuideView? = null
    private var viewPager: ViewPager? = null

    private var liaoIcon: ImageView? = null

    /**
     * Answer-card overlay and its controls; showAnswerCard makes it visible, and its close icon,
     * picking a card item or the back key hide it again.
     */
    private var tikaView: View? = null
    private var tikaFinishIcon: ImageView? = null
    private var tikaCardView: QbankAnswerCardView? = null
    private var tikaSubmitText: TextView? = null

    /**
     * Passes the launching intent to the view model; the bundle argument is not used.
     */
    override fun initData(bundle: Bundle?) {
        mViewModel.loadFromIntent(intent)
    }

    /**
     * Writes nothing to outState and skips the superclass call, which the lint suppression allows,
     * so this method saves no activity or fragment state.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Caches every view lookup once for later reuse; an id that is not in the layout leaves its
     * field null, and the later !! on it throws.
     */
    override fun initView(view: View?) {
        finishIcon = findViewById(R.id.qbank_title_iv_finish)
        cardText = findViewById(R.id.qbank_title_tv_card)
        titleLayout = findViewById(R.id.qbank_title_rl_title)
        collectIcon = findViewById(R.id.qbank_title_iv_collect)
        tikaIcon = findViewById(R.id.qbank_title_iv_tika)
        timeText = findViewById(R.id.qbank_title_tv_time)
        submitText = findViewById(R.id.qbank_title_tv_submit)
        removeIcon = findViewById(R.id.qbank_title_iv_remove)
        moreIcon = findViewById(R.id.qbank_title_iv_more)
        viewPager = findViewById(R.id.qbank_answer_vp_title)
        liaoIcon = findViewById(R.id.qbank_answer_iv_liao)
        guideView = findViewById(R.id.qbank_answer_agv_guide)
        tikaView = findViewById(R.id.qbank_answer_include_tika)
        tikaFinishIcon = findViewById(R.id.qbank_tika_iv_finish)
        tikaCardView = findViewById(R.id.qbank_tika_acv_card)
        tikaSubmitText = findViewById(R.id.qbank_tika_tv_submit)
    }

    /**
     * Gets the activity-scoped AnswerViewModel (created once, reused across configuration
     * changes), stores it in mViewModel and returns it as the base presenter.
     */
    override fun getBasePresenter(): BaseViewModel {
        mViewModel = ViewModelProviders.of(this).get(AnswerViewModel::class.java)
        return mViewModel
    }

    /**
     * Retry from the base error state refetches the paper with whatever parameters the view model
     * currently holds.
     */
    override fun onRetry() {
        mViewModel.fetchPaper()
    }

    override fun getLayoutId2(): Int = R.layout.nqbank_activity_answer

    /**
     * Picks one of three start paths. If isSubmitting is set, it clears the flag, reapplies the
     * current paper's mode and re-observes without fetching. Otherwise it observes first and calls
     * fetchPaper unless mReceiver is 2; in that case the list delivered through mListLiveData
     * supplies the paper.
     */
    override fun loadData() {
        if (mViewModel.isSubmitting) {
            mViewModel.isSubmitting = false
            // paper is asserted non-null, so isSubmitting may only be true after a paper has been
            // loaded.
            mViewModel.applyPaperMode(mViewModel.paper!!)
            observeViewModel2()
        } else {
            // Read before observeViewModel2 registers the observer that resets mReceiver from 2 to
            // 1, so the fetch decision uses the value the screen started with.
            val receiver = ListLiveDataManager.instance.mReceiver
            observeViewModel2()
            if (receiver != 2) {
                mViewModel.fetchPaper()
            }
        }
    }

    override fun initListener() {
        // The close icon behaves exactly like the back key, including its card, guide and
        // auto-submit branches.
        RxView.clicks(finishIcon!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                onBackPressed()
            }

        // Each click stream uses throttleFirst over 2 seconds, which drops any tap within two
        // seconds of the one that got through; the isDone filter also drops taps until the view
        // model sets isDone.
        RxView.clicks(submitText!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .filter {
                mViewModel.isDone
            }
            .subscribe {
                // Submit delegates to updatePageState instead of calling submitAnswers; in this
                // class submitAnswers is called only from the pageState dialogs, the back key and
                // onPause.
                mViewModel.updatePageState()
            }

        RxView.clicks(collectIcon!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .filter {
                mViewModel.isDone
            }
            .subscribe {
                // Collect and remove act on the title at the pager's current index, so titles2 and
                // the adapter's list must be in the same order.
                mViewModel.collectTitle(viewPager!!.currentItem)
            }

        RxView.clicks(tikaIcon!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .filter {
                mViewModel.isDone
            }
            .subscribe {
                showAnswerCard()
            }

        RxView.clicks(removeIcon!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .filter {
                mViewModel.isDone
            }
            .subscribe {
                mViewModel.checkRemoved(viewPager!!.currentItem)
            }

        RxView.clicks(moreIcon!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .filter {
                mViewModel.isDone
            }
            .subscribe {
                // titles2 is indexed by pager position; the popup gets that title together with
                // the source, mode and tools flag. An index with no entry in titles2 throws here.
                mViewModel.titles2[viewPager!!.currentItem].apply {
                    mMorePopupWindow.showOrDismiss(
                        moreIcon!!,
                        this,
                        mViewModel.source,
                        mViewModel.mode,
                        mViewModel.isToolsEnabled
                    )
                }
            }

        RxView.clicks(liaoIcon!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .filter {
                mViewModel.isDone
            }
            .subscribe {
                // Sends an in-process broadcast whose action is the package name plus
                // .QBANK_ACTION, with action type 7 and the current topicId. Only receivers
                // registered with LocalBroadcastManager for that action see it.
                Intent().apply {
                    action = ApplicationHolder.getApplication().packageName + ".QBANK_ACTION"
                    putExtra("QBANK_ACTION_TYPE", 7)
                    putExtra("qbank_action_liao_topic_id", mViewModel.topicId)
                }.also {
                    LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(it)
                }
            }

        // Tapping the guide overlay hides it and clears isGuideShowing, so the next back press
        // skips the guide branch.
        RxView.clicks(guideView!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .filter {
                mViewModel.isDone
            }
            .subscribe {
                mViewModel.isGuideShowing = false
                guideView!!.visibility = View.GONE
            }

        // Closing the card clears isDraft, the first flag onBackPressed checks, so the next back
        // press moves on to the guide or submit branches.
        RxView.clicks(tikaFinishIcon!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                mViewModel.isDraft = false
                tikaView?.visibility = View.GONE
            }

        // Unlike the title-bar buttons, the card's submit button has no isDone filter.
        RxView.clicks(tikaSubmitText!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                mViewModel.updatePageState()
            }

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Dragging sets isPageScrolling and returns early; idle and settling fall through
                // to clear it after the switch, and any other state returns without touching it.
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {//页面滚动结束
                        //当最后一页时 继续滑动，获取下一页数据
                        if (viewPager?.currentItem == viewPager?.adapter?.count?.minus(1) && mViewModel.canLoadMore()) {
                            // Only sources -101 and -100 page, and only when no load is running.
                            // pageNum is bumped before fetchPaper, so the request asks for the
                            // next page.
                            if ((mViewModel.source == -101 || mViewModel.source == -100) && !mViewModel.isLoading) {
                                mViewModel.pageNum++
                                mViewModel.fetchPaper()
                            }
                        } else {
                            viewPager?.currentItem
                        }
                    }
                    ViewPager.SCROLL_STATE_DRAGGING//页面正在滚动
                    -> {
                        mViewModel.isPageScrolling = true
                        return
                    }
                    ViewPager.SCROLL_STATE_SETTLING//页面正在滑向最终位置
                    -> {
                    }
                    else -> {
                        return
                    }
                }
                mViewModel.isPageScrolling = false
            }

            // Runs repeatedly while a swipe is in progress. Each call hides the soft keyboard from
            // the focused view, so an open input does not stay over the next title; any exception
            // is printed and swallowed.
            override fun onPageScrolled(pos: Int, off: Float, pixels: Int) {
                try {
                    val view = currentFocus
                    if (view != null) {
                        val manager = getSystemService(Context.INPUT_METHOD_SERVICE)
                        if (manager is InputMethodManager) {
                            manager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Refreshes the title buttons and guide for the newly shown title. It records the
            // index in jumpPosition, which titleList uses for jumpToPosition when jumpTitleId is
            // -9.
            override fun onPageSelected(position: Int) {
                mViewModel.updateTitleButtons(mViewModel.titles2[position])
                mViewModel.showGuide(mViewModel.titles2[position])
                mViewModel.jumpPosition = position
            }
        })

        // CountdownTimer is a process-wide singleton, so these callbacks replace any set by
        // another screen until onDestroy clears them.
        CountdownTimer.getInstance().setTimeCallback(object : CountdownTimer.TimeCallback {
            override fun onTime(seconds: Long) {
                // Only mode 3 gets the warning. At exactly 300 seconds left a five-minute toast
                // shows; at 299 seconds and below the time text turns red and gets a red icon
                // above it on every tick. In every mode the text is reformatted on each tick.
                if (mViewModel.mode == 3) {
                    if (seconds == 300L) {
                        showToast("距离交卷剩余5分钟")
                    } else if (seconds < 300L) {
                        timeText!!.setTextColor(resources.getColor(R.color.nqbank_daynight_group19))
                        val drawable = resources.getDrawable(R.drawable.nqbank_answer_red_time_icon_daynight)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        timeText!!.setCompoundDrawables(null, drawable, null, null)
                    }
                }
                timeText!!.text = TimeFormatUtil.formatDuration(seconds, false)
            }
        })

        // Timeout goes through pageState value 6, so it opens the same non-cancelable submit
        // dialog as showStateDialog case 6; postValue is valid from any thread.
        CountdownTimer.getInstance().setFinishCallback(object : CountdownTimer.FinishCallback {
            override fun onFinish() {
                mViewModel.pageState.postValue(6)
            }
        })

        // Registers an empty soft-input listener, so keyboard changes trigger no action.
        KeyboardUtils.registerSoftInputChangedListener(this@QbankAnswerActivity) { }
    }

    /**
     * Subscribes to the shared list handoff and to every view-model LiveData; all observers are
     * bound to this activity's lifecycle and stop at destroy.
     */
    private fun observeViewModel2() {
        ListLiveDataManager.instance
            .mListLiveData
            .observe(this, androidx.lifecycle.Observer {
                // The shared list is consumed only while mReceiver is 2. The flag is then set to 1
                // and isChange is cleared, so later emissions of the same list are ignored here.
                if (ListLiveDataManager.instance.mReceiver == 2) {
                    ListLiveDataManager.instance.mReceiver = 1
                    ListLiveDataManager.instance.isChange = false
                    // pageNum is copied from the shared manager, so paging with pageNum++
                    // continues from the page stored with the list.
                    mViewModel.pageNum = ListLiveDataManager.instance.mPageNum
                    // Wraps the list into a PaperEntity with one TitleTypeEntity holding all
                    // titles, using titleCount as totalCount. It is passed to onPaperLoaded, the
                    // same entry point a fetched paper reaches.
                    PaperEntity().apply {
                        totalCount = it!!.titleCount
                        titleTypes = mutableListOf<TitleTypeEntity>().apply {
                            add(TitleTypeEntity().apply {
                                titles = it.titles
                            })
                        }
                    }.also {
                        mViewModel.onPaperLoaded(it)
                    }
                }
            })

        with(mViewModel) {
            // Each visibility LiveData carries a View visibility constant that is applied
            // unchanged. The names differ from the views they drive: errorCount sets the remove
            // icon and submitVisibility sets the time text, so follow the assignments.
            navVisibility.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                submitText!!.visibility = it!!
            })

            progressVisibility.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                cardText!!.visibility = it!!
            })

            collectVisibility.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                titleLayout!!.visibility = it!!
            })

            bottomVisibility.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                tikaIcon!!.visibility = it!!
            })

            submitVisibility.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                timeText!!.visibility = it!!
            })

            errorCount.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                removeIcon!!.visibility = it!!
            })

            reportVisibility.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                liaoIcon!!.visibility = it!!
            })

            // 0 shows the not-collected icon; any other value, including null, shows the collected
            // icon.
            collectStatus.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                collectIcon!!.setImageResource(
                    if (it == 0)
                        R.drawable.nqbank_answer_not_collect_daynight else R.drawable.nqbank_answer_collect_daynight
                )
            })

            // removed must not be null; true shows the removed icon, false the not-removed one.
            removed.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                removeIcon!!.setImageResource(
                    if (it!!)
                        R.drawable.nqbank_answer_remove_daynight else R.drawable.nqbank_answer_not_remove_daynight
                )
            })

            // The first emission builds the adapter and then jumps: a positive jumpTitleId goes to
            // that title, -9 goes to jumpPosition, and any other value stays on page 0. Later
            // emissions only notify the adapter.
            titleList.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                if (adapter == null) {
                    adapter = TitleFragmentAdapter(it!!, supportFragmentManager)
                    viewPager!!.adapter = adapter
                    if (mViewModel.jumpTitleId > 0) {
                        jumpToTitleId(mViewModel.jumpTitleId)
                    } else if (mViewModel.jumpTitleId == -9L) {
                        //然后根据题目类型跳到正确题目
                        jumpToPosition(mViewModel.jumpPosition)
                    }
                } else {
                    adapter!!.notifyDataSetChanged()
                }
            })

            // The steps run in order: the used time and countdown first, then buttons and guide
            // for the current page, then the resume prompt. The timer receives the paper, mode and
            // status held in the view model.
            paperData.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer { paper ->
                //更新做题时间
                timeText!!.text = TimeFormatUtil.formatDuration(paper?.useTime?.toLong(), false)

                //处理倒计时
                CountdownTimer.getInstance().start(mViewModel.paper, mViewModel.mode, mViewModel.paperStatus)

                //更新题目类型按钮
                mViewModel.updateTitleButtons(mViewModel.titles2[viewPager!!.currentItem])

                //弹出指引
                mViewModel.showGuide(mViewModel.titles2[viewPager!!.currentItem])

                // The resume prompt (pageState 13) is posted only when lastDoTitleId is non-zero,
                // that title is not number 1 and paperStatus is not 100. Example: last title
                // number 7 on an unfinished paper prompts; number 1 does not.
                if (mViewModel.paper?.lastDoTitleId != 0L
                    && mViewModel.getTitleNumber(mViewModel.paper!!.lastDoTitleId) != 1
                    && mViewModel.paperStatus != 100
                ) {
                    mViewModel.pageState.postValue(13)
                }
            })

            // isAnswerEditable is cleared first, so the onPause that follows finishActivity does
            // not submit the answers again.
            paperUpdate.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer { paperEntity ->
                mViewModel.isAnswerEditable = false
                // After an update no new screen is opened when the value is null, when status is 2,
                // when source is 4, or for source 9 while the server time is still within
                // examGameEndTime. In every case this activity finishes.
                if (paperEntity != null && paperEntity.status != 2
                    && !(mViewModel.source == 9
                            && TimeFormatUtil.getServerTime() <= mViewModel.examGameEndTime)
                    && mViewModel.source != 4
                ) {
                    // Opens the next screen for the updated paper's status, carrying its
                    // userPaperId and name with the view model's exam, class, classify, topic and
                    // time fields.
                    QbankIntentBuilder(
                        context,
                        mViewModel.source,
                        paperEntity!!.status
                    ).setUserPaperId(paperEntity.userPaperId)
                        .setExamId(mViewModel.examId)
                        .setMockType(mViewModel.mockType)
                        .setClassId(mViewModel.classId)
                        .setClassInfo(mViewModel.classInfo)
                        .setClassifyId(mViewModel.classifyId)
                        .setExamGameEndTime(mViewModel.examGameEndTime)
                        .setTxjxInfo(mViewModel.txjxInfo)
                        .setPaperName(paperEntity.name)
                        .setWorkClass(mViewModel.workClass)
                        .setTopicId(mViewModel.topicId)
                        .setIs3in1(mViewModel.is3in1)
                        .launch()
                }

                finishActivity()
            })

            // A positive value opens the guide overlay with that value. Posting -1 resets the
            // LiveData, so a re-delivered value on re-observe does not show the guide again.
            guideState.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                if (it!! > 0) {
                    mViewModel.isGuideShowing = true
                    guideView!!.setViewModel(it)
                    guideView!!.visibility = View.VISIBLE
                    mViewModel.guideState.postValue(-1)
                }
            })

            // A new userPaperId reopens the paper through QbankIntentBuilder with status 100,
            // keeping jumpTitleId as the current title, and then this activity finishes.
            userPaperId.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer { userPaperId ->
                QbankIntentBuilder(this@QbankAnswerActivity, mViewModel.source, 100)
                    .setPaperId(mViewModel.qbankId)
                    .setUserPaperId(userPaperId)
                    .setCurrentTitleId(mViewModel.jumpTitleId)
                    .setExamId(mViewModel.examId)
                    .setMockType(mViewModel.mockType)
                    .setClassId(mViewModel.classId)
                    .setClassInfo(mViewModel.classInfo)
                    .setTxjxInfo(mViewModel.txjxInfo)
                    .setClassifyId(mViewModel.classifyId)
                    .setExamGameEndTime(mViewModel.examGameEndTime)
                    .setWorkClass(mViewModel.workClass)
                    .launch()

                finishActivity()
            })

            // Same reset pattern as guideState: each positive code opens one dialog, then -1 is
            // posted so a re-delivered value does not open it twice.
            pageState.observe(this@QbankAnswerActivity, androidx.lifecycle.Observer {
                if (it!! > 0) {
                    showStateDialog(it)
                    mViewModel.pageState.postValue(-1)
                }
            })
        }
    }

    /**
     * Maps pageState codes to dialogs. Codes 6, 1, 2, 3, 5 and 11 can end in submitAnswers(3), and
     * 4 and 10 in submitAnswers(2). Code 9 refetches, 7 removes the current title, 8 only
     * finishes, 13 offers a jump to the last title, and other codes do nothing.
     */
    private fun showStateDialog(it: Int) {
        when (it) {
            // This dialog cannot be cancelled and has one button, which submits, so after a
            // timeout the only way forward is submitting.
            6
            -> {
                CommonDialog(this)
                    .setContent("考试时间已到,请交卷!")
                    .setStyle(0)
                    .setButtonText("交卷")
                    .cancelable(false)
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onClick() {
                            mViewModel.submitAnswers(3)
                        }
                    })
                    .show()
            }

            // Codes 1 and 2 share one dialog with different text (2 for unfinished titles, 1 for
            // no answers); the right button only closes it so answering continues.
            1,
            2
            -> {
                CommonDialog(this)
                    .setContent(if (it == 2) "您还有试题尚未完成，是否交卷？" else "您尚未作答，是否交卷？")
                    .setStyle(2)
                    .setLeftText("交卷")
                    .cancelable(false)
                    .setRightText("继续做题")
                    .setButtonListener(object : CommonDialog.ButtonListener {
                        override fun onLeft() {
                            mViewModel.submitAnswers(3)
                        }

                        override fun onRight() {

                        }
                    })
                    .show()
            }

            9,
            10,
            11
            -> {
                // The dialog itself offers no choice; the action is picked from the code whenever
                // the dialog is dismissed: 10 submits with 2, 11 with 3, and 9 refetches.
                ConfirmDialog(this)
                    .setDismissListener(object : ConfirmDialog.DialogDismissListener {
                        override fun onDismiss(dialog: DialogInterface) {
                            when (it) {
                                10 -> {
                                    mViewModel.submitAnswers(2)
                                }
                                11 -> {
                                    mViewModel.submitAnswers(3)
                                }
                                else -> {
                                    mViewModel.fetchPaper()
                                }
                            }
                        }
                    })
                    .show()
            }

            // Codes 4 and 5 offer the same choice: leave without submitting, or retry. Code 4
            // retries with submitAnswers(2) and code 5 with submitAnswers(3).
            4
            -> {
                CommonDialog(this)
                    .setContent("当前无网络,如您退出,做题记录将不被保存,请谅解!")
                    .setStyle(2)
                    .setLeftText("放弃练习")
                    .cancelable(false)
                    .setRightText("再次提交")
                    .setButtonListener(object : CommonDialog.ButtonListener {
                        override fun onLeft() {
                            finishActivity()
                        }

                        override fun onRight() {
                            mViewModel.submitAnswers(2)
                        }
                    })
                    .show()
            }

            5
            -> {
                CommonDialog(this)
                    .setContent("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                    .setStyle(2)
                    .setLeftText("放弃练习")
                    .cancelable(false)
                    .setRightText("再次提交")
                    .setButtonListener(object : CommonDialog.ButtonListener {
                        override fun onLeft() {
                            finishActivity()
                        }

                        override fun onRight() {
                            mViewModel.submitAnswers(3)
                        }
                    })
                    .show()
            }

            // The left button only closes the dialog so the user can keep checking; only the right
            // button submits.
            3
            -> {
                CommonDialog(this)
                    .setContent("是否继续交卷？")
                    .setStyle(2)
                    .setLeftText("检查")
                    .cancelable(false)
                    .setRightText("交卷")
                    .setButtonListener(object : CommonDialog.ButtonListener {
                        override fun onLeft() {

                        }

                        override fun onRight() {
                            mViewModel.submitAnswers(3)
                        }
                    })
                    .show()
            }

            // This is the only cancelable dialog here; confirming removes the title at the pager's
            // current index.
            7
            -> {
                CommonDialog(this)
                    .setContent("学会了?是否移除出错题集")
                    .setStyle(2)
                    .setLeftText("取消")
                    .cancelable(true)
                    .setRightText("确认")
                    .setButtonListener(object : CommonDialog.ButtonListener {
                        override fun onLeft() {

                        }

                        override fun onRight() {
                            mViewModel.removeTitle(viewPager!!.currentItem)
                        }
                    })
                    .show()
            }

            // Repeat-submission notice; its single button finishes the screen.
            8
            -> {
                CommonDialog(this)
                    .setContent("试卷重复提交!")
                    .setStyle(0)
                    .setButtonText("确定")
                    .cancelable(false)
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onClick() {
                            finishActivity()
                        }
                    })
                    .show()
            }

            // Both buttons reset lastDoTitleId to 0, so the prompt is not offered again. Confirm
            // reads the id first to jump there.
            13
            -> {
                CommonDialog(this)
                    .setContent("是否跳转到上次做题进度第${mViewModel.getTitleNumber(mViewModel.paper!!.lastDoTitleId)}题")
                    .setStyle(2)
                    .setLeftText("取消")
                    .cancelable(false)
                    .setRightText("确认")
                    .setButtonListener(object : CommonDialog.ButtonListener {
                        override fun onLeft() {
                            mViewModel.paper?.lastDoTitleId = 0L
                        }

                        override fun onRight() {
                            jumpToTitleId(
                                mViewModel.paper!!.lastDoTitleId
                            )
                            mViewModel.paper?.lastDoTitleId = 0L
                        }
                    })
                    .show()
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * Sets isDraft so back closes the card first. For paperStatus 100 the submit button is hidden
     * and the card uses title type 1, otherwise type 0. Picking an entry jumps to its title and
     * closes the card, and the keyboard is hidden before the overlay appears.
     */
    private fun showAnswerCard() {
        mViewModel.isDraft = true
        if (mViewModel.paperStatus == 100) {
            tikaSubmitText!!.visibility = View.GONE
        }

        tikaCardView!!.setAnswerCardTitleType(if (mViewModel.paperStatus == 100) 1 else 0)
        tikaCardView!!.setCardDataTitle(mViewModel.paper?.titleTypes)
        tikaCardView!!.setPaperStatus(mViewModel.paperStatus)
        tikaCardView!!.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener {
            override fun onItemClick(view: View, i: Int, titleEntity: TitleEntity?) {
                if (titleEntity != null) {
                    jumpToTitleId(titleEntity.titleId)
                    mViewModel.isDraft = false
                    tikaView?.visibility = View.GONE
                }
            }
        })
        KeyboardUtils.hideSoftInput(this@QbankAnswerActivity)
        tikaView?.visibility = View.VISIBLE
    }

    /**
     * ViewPager clamps an out-of-range position to its first or last page.
     */
    fun jumpToPosition(position: Int) {
        viewPager!!.currentItem = position
    }

    /**
     * Moves to the index indexOfTitle returns for titleId. It then posts TitlePostRunnable with
     * the same id to a Handler on this thread, to run 300 ms after the page change.
     */
    fun jumpToTitleId(titleId: Long) {
        viewPager!!.currentItem = mViewModel.indexOfTitle(titleId)
        Handler().postDelayed(TitlePostRunnable(titleId), 300)
    }


    fun nextPage() {
        val currentItem = viewPager?.currentItem
        if (currentItem != null && currentItem <= mViewModel.titles2.size - 1) {
            viewPager?.currentItem = currentItem + 1
        }
    }

    /**
     * Shared exit for dialogs and observers; it only calls finish.
     */
    private fun finishActivity() {
        finish()
    }

    /**
     * Back unwinds in order: answer card, then guide, then a submit with code 2 when there are
     * titles, paperStatus is not 100 and mode is neither 4 nor 5. The submit branch does not call
     * finish itself; finish runs only in the last branch.
     */
    override fun onBackPressed() {
        if (mViewModel.isDraft) {
            mViewModel.isDraft = false
            tikaView?.visibility = View.GONE
        } else if (mViewModel.isGuideShowing) {
            mViewModel.isGuideShowing = false
            guideView!!.visibility = View.GONE
        } else if (mViewModel.titles2.isNotEmpty()
            && mViewModel.paperStatus != 100
            && mViewModel.mode != 4
            && mViewModel.mode != 5) {
            mViewModel.submitAnswers(2)
        } else {
            finishActivity()
        }
    }

    /**
     * Clears all three callbacks on the singleton timer so it stops calling into this destroyed
     * activity, and releases the shared VideoPlayer.
     */
    override fun onDestroy() {
        super.onDestroy()

        CountdownTimer.getInstance().setTimeCallback(null)
        CountdownTimer.getInstance().setFinishCallback(null)
        CountdownTimer.getInstance().setTickCallback(null)
        VideoPlayer.getInstance().release()
    }

    /**
     * EventBus is unregistered here and registered again in onResume, so sticky timer events wait
     * until the screen is back. Pausing also stops the timer.
     */
    override fun onPause() {
        super.onPause()

        EventBus.getDefault().unregister(this)

        CountdownTimer.getInstance().stop()
        // While answers are still editable and the back-key conditions hold, pausing quietly saves
        // with submitAnswers(2, false); after paperUpdate clears isAnswerEditable, no save happens
        // here.
        if (mViewModel.titles2.isNotEmpty()
            && mViewModel.paperStatus != 100
            && mViewModel.mode != 4
            && mViewModel.mode != 5
            && mViewModel.isAnswerEditable
        ) {
            mViewModel.submitAnswers(
                2, false
            )
        }
    }

    /**
     * Restarts the countdown from the current paper, mode and status; before any paper has loaded,
     * the paper passed is null.
     */
    override fun onResume() {
        super.onResume()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        CountdownTimer.getInstance().start(mViewModel.paper, mViewModel.mode, mViewModel.paperStatus)
    }

    /**
     * Sticky main-thread subscriber that adds the event's senconds to the paper's useTime, for
     * example 120 plus 30 becomes 150. The event is removed even when no paper is loaded, so it is
     * counted at most once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiptTime(vo: QbankVideoTimerEvent) {
        mViewModel.paper?.let {
            it.useTime += vo.senconds
        }
        EventBus.getDefault().removeStickyEvent(vo)
    }

    /**
     * Pager adapter over the list it was built with; the page type is chosen per title.
     */
    inner class TitleFragmentAdapter(private val titles: ArrayList<TitleEntity>, fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return getFragment(position)
        }

        /**
         * titleId -9 gives a type header page built from the paper name, typeName and tiJudge, and
         * -8 gives the card page. typeModel 4 or 9 gives the material pager fragment, and anything
         * else a single answer fragment; those last two receive only the position.
         */
        fun getFragment(position: Int): Fragment {
            return titles[position].run {
                if (titleId == -9L) {
                    QbankTitleTypeFragment.newInstance(mViewModel.paper?.name, typeName, tiJudge)
                } else if (titleId == -8L) {
                    QbankTitleCardFragment.newInstance()
                } else if (typeModel == 4 || typeModel == 9) {
                    QbankAnswerCaiLiaoVPFragment.newInstance(position)
                } else {
                    QbankAnswerFragment.newInstance(position)
                }
            }
        }

        override fun getCount(): Int {
            return titles.size
        }

        /**
         * Returning POSITION_NONE for every item makes notifyDataSetChanged discard all pages;
         * FragmentStatePagerAdapter then rebuilds them through getItem, so changed titles show up.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

}
