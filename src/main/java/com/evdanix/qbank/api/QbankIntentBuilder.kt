/*
 * Builds and starts the Intent that opens a qbank paper screen. Chained setters record optional
 * parameters, and launch picks the target activity from paperState, source and analysisType.
 * Before starting, applyExtras writes the common extras and checks the fields each source
 * requires, stopping at the first missing one with a toast and no launch. Unset numeric fields
 * hold -1 and nullable ones hold null, and those values mean "not provided" throughout. launch may
 * overwrite paperState, so a builder reused after launch keeps that change.
 */
package com.evdanix.qbank.api

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.ui.answer.QbankSimpleAnswerActivity
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity
import com.evdanix.qbank.ui.answer.QbankYaTiSeleteActivity
import com.evdanix.qbank.ui.report.QbankAIReportActivity
import com.evdanix.qbank.ui.report.QbankExamReportActivity
import com.evdanix.qbank.ui.report.QbankModelTestActivity
import com.evdanix.qbank.ui.report.QbankNoAIReportActivity
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity

/**
 * source selects which validation rules and report screens apply. paperState -1 opens a paper
 * fresh, 100 opens its report or analysis, and any other value reopens the user paper for
 * answering.
 */
class QbankIntentBuilder(private val context: Context, private val source: Int, private var paperState: Int) {
    private var paperId: String? = null
    private var userPaperId: String? = null
    private var classInfo: HashMap<*, *>? = null
    private var txjxInfo: HashMap<*, *>? = null
    private var classifyId: String? = null
    private var is3in1 = 0
    private var paperName: String? = null
    /**
     * Each -1 default here is the "not set" marker that applyExtras and launch test for. classId
     * is instead rejected at any value of -1 or below, so 0 passes.
     */
    private var currentTitleId: Long = -1
    private var examId: Long = -1
    private var classId = -1
    private var mockType = -1
    private var examGameEndTime: Long = -1
    private var analysisType = -1
    private var pointId: Long = -1
    private var listType = -1
    /**
     * Stays false unless set, and QBANK_SYNC_DATA is written only when it is true.
     */
    private var syncData = false
    private var workClass = -1
    private var topicId = -1

    fun setPaperId(paperId: String?): QbankIntentBuilder {
        this.paperId = paperId
        return this
    }

    fun setUserPaperId(userPaperId: String?): QbankIntentBuilder {
        this.userPaperId = userPaperId
        return this
    }

    fun setPaperName(paperName: String?): QbankIntentBuilder {
        this.paperName = paperName
        return this
    }

    /**
     * A null argument becomes -1, which leaves QBANK_JUMP_TITLE_ID out of the intent.
     */
    fun setCurrentTitleId(currentTitleId: Long?): QbankIntentBuilder {
        this.currentTitleId = currentTitleId ?: -1
        return this
    }

    fun setIs3in1(is3in1: Int): QbankIntentBuilder {
        this.is3in1 = is3in1
        return this
    }

    fun setExamId(examId: Long): QbankIntentBuilder {
        this.examId = examId
        return this
    }

    fun setClassId(classId: Int): QbankIntentBuilder {
        this.classId = classId
        return this
    }

    fun setClassInfo(classInfo: HashMap<*, *>?): QbankIntentBuilder {
        this.classInfo = classInfo
        return this
    }

    fun setMockType(mockType: Int): QbankIntentBuilder {
        this.mockType = mockType
        return this
    }

    fun setExamGameEndTime(examGameEndTime: Long): QbankIntentBuilder {
        this.examGameEndTime = examGameEndTime
        return this
    }

    fun setClassifyId(classifyId: String?): QbankIntentBuilder {
        this.classifyId = classifyId
        return this
    }

    fun setAnalysisType(analysisType: Int): QbankIntentBuilder {
        this.analysisType = analysisType
        return this
    }

    fun setPointId(pointId: Long): QbankIntentBuilder {
        this.pointId = pointId
        return this
    }

    fun setSyncData(syncData: Boolean): QbankIntentBuilder {
        this.syncData = syncData
        return this
    }

    fun setWorkClass(workClass: Int): QbankIntentBuilder {
        this.workClass = workClass
        return this
    }

    fun setListType(listType: Int): QbankIntentBuilder {
        this.listType = listType
        return this
    }

    fun setTxjxInfo(txjxInfo: HashMap<*, *>?): QbankIntentBuilder {
        this.txjxInfo = txjxInfo
        return this
    }

    fun setTopicId(topicId: Int) : QbankIntentBuilder {
        this.topicId = topicId
        return this
    }

    /**
     * Writes the source, state and is3in1 extras, then checks each source's requirements in order.
     * The first missing field sets errorMsg, which skips every later check and extra. On failure
     * the partly filled intent is dropped, a toast shows errorMsg, and null is returned.
     */
    private fun applyExtras(intent: Intent): Intent? {
        intent.putExtra("QBANK_PAPER_SOURCE", source)
        intent.putExtra("QBANK_PAPER_STATE", paperState)
        intent.putExtra("QBANK_IS_3IN1", is3in1)
        if (currentTitleId != -1L) {
            intent.putExtra("QBANK_JUMP_TITLE_ID", currentTitleId)
        }

        var errorMsg: String? = null
        // Sources 9, 4, 19 and 22 all need examId, but it is checked only after their own fields
        // pass, and 19 and 22 need nothing else. Example: source 9 with examGameEndTime set and
        // mockType -1 fails on mockType, and examId is never looked at.
        if (source == 9 || source == 4 || source == 19 || source == 22) {
            if (source == 9) {
                if (examGameEndTime == -1L) {
                    errorMsg = "模考大赛,examGameEndTime不能为空"
                } else {
                    intent.putExtra("QBANK_EXAM_GAME_ENDTIME", examGameEndTime)
                    if (mockType == -1) {
                        errorMsg = "模考大赛,mockType不能为空"
                    } else {
                        intent.putExtra("qbank_mock_type", mockType)
                        if (TextUtils.isEmpty(classifyId)) {
                            errorMsg = "模考大赛,classifyId不能为空"
                        } else {
                            intent.putExtra("QBANK_CLASSIFY_ID", classifyId)
                        }
                    }
                }
            } else if (source == 4) {
                if (topicId == -1) {
                    errorMsg = "每日一练,topicId不能为空"
                } else {
                    intent.putExtra("QBANK_TOPIC_ID", topicId)
                }
            }
            
            if (errorMsg == null) {
                if (examId == -1L) {
                    errorMsg = "模考大赛/每日一练/定制化练习,examId不能为空"
                } else {
                    intent.putExtra("QBANK_EXAM_ID", examId)
                }
            }
        }

        // classId must be 0 or more; -1 and below fail.
        if (errorMsg == null && source == 1) {
            if (classId <= -1) {
                errorMsg = "家庭作业,classId不能为空"
            } else {
                intent.putExtra("QBANK_CLASS_ID", classId)
            }
        }

        if (errorMsg == null && source == 18) {
            if (classInfo == null) {
                errorMsg = "AI家庭作业,classInfo不能为空"
            } else {
                intent.putExtra("QBANK_CLASS_INFO", classInfo)
            }
        }

        if (errorMsg == null && source == 20) {
            if (txjxInfo == null) {
                errorMsg = "题型集训,txjxMap不能为空"
            } else {
                intent.putExtra("QBANK_TXJX_INFO", txjxInfo)
            }
        }

        // For the two list sources, pointId and syncData are optional and written only when set.
        // listType is mandatory, and listType 18 also needs classInfo, which is checked first.
        if (errorMsg == null && (source == -101 || source == -100)) {
            if (pointId != -1L) {
                intent.putExtra("QBANK_POINT_ID", pointId)
            }
            if (syncData) {
                intent.putExtra("QBANK_SYNC_DATA", syncData)
            }
            if (listType == 18) {
                if (classInfo == null) {
                    errorMsg = "AI收藏错题,classInfo不能为空"
                } else {
                    intent.putExtra("QBANK_CLASS_INFO", classInfo)
                }
            }
            if (errorMsg == null) {
                if (listType != -1) {
                    intent.putExtra("QBANK_LIST_POINT", listType)
                    intent.putExtra("QBANK_WORK_CLASS", workClass)
                } else {
                    errorMsg = "收藏错题,type不能为空"
                }
            }
        } else if (errorMsg == null) {
            intent.putExtra("QBANK_WORK_CLASS", workClass)
        }

        if (errorMsg != null) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            return null
        }

        return intent
    }

    /**
     * Chooses the activity, fills the id extras, runs applyExtras and starts the activity. A null
     * from applyExtras returns early, so nothing starts.
     */
    fun launch() {
        // List sources -100 and -101, and calls without a userPaperId, take the fresh-paper branch
        // whatever state was passed, because the other branches identify the paper only by
        // userPaperId.
        if (source == -100 || source == -101 || TextUtils.isEmpty(userPaperId)) {
            paperState = -1
        }

        val intent: Intent?
        when (paperState) {
            -1 -> {
                // For a fresh start, sources 9, 3 and 5 open the introduction screen first, 16
                // opens QbankYaTiSeleteActivity, and all others open the answer screen. The paper
                // is identified by paperId.
                val tempIntent: Intent =
                    if (source == 9 || source == 3 || source == 5) {
                        Intent(context, QbankTypeIntroductionActivity::class.java)
                    } else if (source == 16) {
                        Intent(context, QbankYaTiSeleteActivity::class.java)
                    } else {
                        Intent(context, QbankAnswerActivity::class.java)
                    }
                tempIntent.putExtra("QBANK_ID", paperId)
                tempIntent.putExtra("QBANK_PAPER_NAME", paperName)
                intent = applyExtras(tempIntent) ?: return
            }
            100 -> {
                // Any analysisType other than -1 reviews answers in QbankAnswerActivity instead of
                // a report. For example, source 2 with analysisType -1 opens
                // QbankPractiseReportActivity, while analysisType 2 opens the answer screen
                // flagged for wrong-answer analysis.
                val tempIntent: Intent =
                    if (analysisType != -1) {
                        Intent(context, QbankAnswerActivity::class.java)
                    } else {
                        val targetClass = when (source) {
                            1 -> QbankNoAIReportActivity::class.java
                            2, 4, 19, 20, 21, 8, 10, 12, 22, 24 -> QbankPractiseReportActivity::class.java
                            3, 5, 16 -> QbankExamReportActivity::class.java
                            9 -> QbankModelTestActivity::class.java
                            18 -> QbankAIReportActivity::class.java
                            else -> QbankPractiseReportActivity::class.java
                        }
                        Intent(context, targetClass)
                    }
                // userPaperId is sent under both keys, so a screen reading either QBANK_ID or
                // QBANK_USERPAPERNUMBER gets the user's paper rather than paperId.
                tempIntent.putExtra("QBANK_USERPAPERNUMBER", userPaperId)
                tempIntent.putExtra("QBANK_ID", userPaperId)
                if (analysisType == 2) { // Wrong analysis
                    tempIntent.putExtra("QBANK_WRONG_ANALYSIS", true)
                }
                intent = applyExtras(tempIntent) ?: return
            }
            else -> {
                // Other states resume an existing user paper, and source 24 uses the simple answer
                // screen.
                val tempIntent: Intent =
                    if (source == 24) {
                        Intent(context, QbankSimpleAnswerActivity::class.java)
                    } else {
                        Intent(context, QbankAnswerActivity::class.java)
                    }
                tempIntent.putExtra("QBANK_ID", userPaperId)
                intent = applyExtras(tempIntent) ?: return
            }
        }

        intent?.apply {
            // Starting an activity from a Context that is not an Activity requires a new task, so
            // this flag is needed there.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }?.let { context.startActivity(it) }
    }
}
