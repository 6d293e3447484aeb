/*
 * Runs a simple answer screen for a paper. It hands the launching intent to an activity-scoped
 * AnswerViewModel, lists the paper's titles in a RecyclerView and reacts to the LiveData streams
 * the view model publishes. Submit taps ask the view model to update pageState, and each positive
 * pageState code opens a dialog whose buttons submit the answers, close the screen or do nothing.
 * The shared CountdownTimer runs only while the activity is resumed, and it restarts once paper
 * data arrives. When a submission result or a user paper id comes back, the screen may launch a
 * follow-up screen through QbankIntentBuilder and then closes itself.
 */
package com.evdanix.qbank.ui.answer

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankSimpleAnswerAdapter
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.view.CommonDialog
import com.evdanix.qbank.view.ConfirmDialog
import com.jakewharton.rxbinding2.view.RxView
import app.player2.CountdownTimer
import app.player2.TimeFormatUtil
import java.util.concurrent.TimeUnit

class QbankSimpleAnswerActivity : QbankBaseActivity() {
    /**
     * Assigned in getBasePresenter. Every other member reads it, so that method must run before
     * initData, the listeners or loadData, or the access throws.
     */
    lateinit var mViewModel: AnswerViewModel
    private var finishIcon: ImageView? = null
    /**
     * Filled by initView. initListener and loadData force-unwrap these views, so they require
     * initView to have run first.
     */
    private var titleList: RecyclerView ?= null
    private var submitView: TextView? = null
    private var adapter: QbankSimpleAnswerAdapter? = null

    override fun getLayoutId2(): Int {
        return R.layout.activity_qbank_simple_answer
    }

    override fun initView(view: View?) {
        finishIcon = findViewById(R.id.qbank_title_iv_finish)
        titleList = findViewById(R.id.qbank_answer_rv_title)
        submitView = findViewById(R.id.qbank_answer_tv_submit)
    }

    override fun initData(bundle: Bundle?) {

        val intent = intent
        // Hands the launching intent to the view model so it can read its launch parameters.
        mViewModel.loadFromIntent(intent)

    }

    override fun getBasePresenter(): BaseViewModel {
        // Scoping to this activity lets QbankBaseAnswerFragment instances, which call
        // ViewModelProviders.of(requireActivity()), share this same AnswerViewModel.
        mViewModel = ViewModelProviders.of(this).get(AnswerViewModel::class.java)
        return mViewModel
    }

    override fun initListener() {
        // throttleFirst lets through only the first tap in each 2-second window, so a double tap
        // cannot run the back logic twice.
        RxView.clicks(finishIcon!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onBackPressed()
        }

        // Taps are dropped until the paper has loaded. The throttle also keeps a quick double tap
        // from raising two submit prompts.
        RxView.clicks(submitView!!).throttleFirst(2, TimeUnit.SECONDS).filter {
            mViewModel.isPaperLoaded
        }.subscribe {
            mViewModel.updatePageState()
        }

    }

    override fun onBackPressed() {
        // If any answers exist, code 12 is posted, and its dialog asks before discarding them.
        // With nothing answered, the screen closes at once.
        if (mViewModel.countAnswered() > 0) {
            mViewModel.pageState.postValue(12)
        } else {
            closeSelf()
        }
    }

    private fun closeSelf() {
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Stopped here and restarted in onResume, so the countdown only advances while the screen
        // is in the foreground.
        CountdownTimer.getInstance().stop()
    }

    override fun onResume() {
        super.onResume()
        CountdownTimer.getInstance().start(mViewModel.paper, mViewModel.mode, mViewModel.paperStatus)
    }

    override fun loadData() {
        // The adapter and observers are set up before fetchPaper, so titleList emissions always
        // find an adapter to fill.
        titleList!!.layoutManager = LinearLayoutManager(this)
        adapter = QbankSimpleAnswerAdapter()
        titleList!!.adapter = adapter
        observeViewModel()
        mViewModel.fetchPaper()
    }

    private fun observeViewModel() {
        mViewModel.titleList.observe(this, Observer {
             // setNewData replaces the whole list on each emission instead of appending to it.
             adapter?.setNewData(it)
        })
        mViewModel.paperData.observe(this, Observer {
            // Starts the timer again once the paper arrives, because onResume may have run before
            // any paper was loaded.
            CountdownTimer.getInstance().start(mViewModel.paper, mViewModel.mode, mViewModel.paperStatus)
        })
        mViewModel.paperUpdate.observe(this, Observer {
            // Locks answer editing as soon as a submission result arrives, before any navigation.
            mViewModel.isAnswerEditable = false
            // A follow-up screen opens only when the status is not 2, source is not 4, and for
            // source 9 only after the server time passes examGameEndTime. A null value opens
            // nothing.
            if ((it != null && it.status != 2) && (mViewModel.source != 9 || TimeFormatUtil.getServerTime() > mViewModel.examGameEndTime) && mViewModel.source != 4) {
                QbankIntentBuilder(context, mViewModel.source, it!!.status)
                        .setUserPaperId(it.userPaperId)
                        .setExamId(mViewModel.examId)
                        .setMockType(mViewModel.mockType)
                        .setClassId(mViewModel.classId)
                        .setClassInfo(mViewModel.classInfo)
                        .setClassifyId(mViewModel.classifyId)
                        .setExamGameEndTime(mViewModel.examGameEndTime)
                        .setTxjxInfo(mViewModel.txjxInfo)
                        .setPaperName(it.name)
                        .setWorkClass(mViewModel.workClass)
                        .setTopicId(mViewModel.topicId)
                        .launch()
            }
            // Runs for every emission, including null, so the screen closes whether or not a
            // follow-up screen was launched.
            closeSelf()
        })

        mViewModel.userPaperId.observe(this, Observer {
            // Opens the next screen with status 100 and passes jumpTitleId along with the new user
            // paper id. This screen then closes.
            QbankIntentBuilder(this, mViewModel.source, 100)
                    .setPaperId(mViewModel.qbankId)
                    .setUserPaperId(it)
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
            closeSelf()
        })

        mViewModel.pageState.observe(this, Observer {
            // Only positive codes are handled. Zero, negative values and unlisted codes show
            // nothing.
            if (it!! > 0) {
                when (it) {
                    // Codes 1 and 2 differ only in wording: 1 means nothing has been answered and
                    // 2 means some titles are unanswered. In both, the left button submits and the
                    // right button keeps the user answering.
                    1 -> CommonDialog(this@QbankSimpleAnswerActivity)
                            .setContent("您尚未作答，是否交卷？")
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
                            }).show()

                    2 -> CommonDialog(this@QbankSimpleAnswerActivity)
                            .setContent("您还有试题尚未完成，是否交卷？")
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
                            }).show()
                    // The buttons are swapped here. The right button submits, and the left "check"
                    // button only dismisses so the user can review answers.
                    3 -> CommonDialog(this@QbankSimpleAnswerActivity)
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
                            }).show()
                    // Shown when a submission fails because the network dropped. The left button
                    // abandons the practice and closes the screen. The right button retries the
                    // same submitAnswers(3).
                    5 -> CommonDialog(this@QbankSimpleAnswerActivity)
                            .setContent("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                            .setStyle(2)
                            .setLeftText("放弃练习")
                            .cancelable(false)
                            .setRightText("再次提交")
                            .setButtonListener(object : CommonDialog.ButtonListener {
                                override fun onLeft() {
                                    closeSelf()
                                }

                                override fun onRight() {
                                    mViewModel.submitAnswers(3)
                                }
                            }).show()
                    // Reports a duplicate submission. Its only button closes the screen.
                    8 -> {
                        CommonDialog(this@QbankSimpleAnswerActivity)
                                .setContent("试卷重复提交!")
                                .setStyle(0)
                                .setButtonText("确定")
                                .cancelable(false)
                                .setConfirmListener(object : CommonDialog.ConfirmListener {
                                    override fun onClick() {
                                        closeSelf()
                                    }
                                }).show()
                    }
                    // Submits from the dismiss listener, so the answers are sent however this
                    // dialog is closed.
                    11 -> {
                        ConfirmDialog(this@QbankSimpleAnswerActivity)
                                .setDismissListener(object : ConfirmDialog.DialogDismissListener {
                                    override fun onDismiss(dialog: DialogInterface) {
                                        mViewModel.submitAnswers(3)
                                    }
                                })
                                .show()
                    }
                    // Posted from onBackPressed when answers exist. Only the right "don't save"
                    // button closes the screen; the left button keeps the user on it.
                    12 -> {

                        CommonDialog(this@QbankSimpleAnswerActivity)
                                .setContent("不保存已录入的答案?")
                                .setStyle(2)
                                .setLeftText("取消")
                                .cancelable(false)
                                .setRightText("不保存")
                                .setButtonListener(object : CommonDialog.ButtonListener {
                                    override fun onLeft() {

                                    }

                                    override fun onRight() {
                                        closeSelf()
                                    }
                                }).show()
                    }
                }
                // Resets the state to -1 so a code is handled only once. Without this, LiveData
                // would redeliver the last code to a new observer, for example after the activity
                // is recreated, and show the dialog again. Because postValue is applied later,
                // this observer then runs with -1 and ignores it.
                mViewModel.pageState.postValue(-1)
            }
        })

    }
}
