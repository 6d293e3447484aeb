/*
 * Shows a question's options in a vertical RecyclerView and records which ones the user picks.
 * bindEntity stores the TitleEntity, takes its user answers and correct answers, and pushes them
 * with the display flags into the option adapter. Option clicks edit the mUserAnswer list, then
 * updateStatus writes a status code and that list back onto the entity before the adapter is
 * refreshed. bindEntity must run before any click, since the click handler reads the lateinit
 * entity.
 */
package com.evdanix.qbank.videoanswer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import skin.support.widget.SkinCompatLinearLayout
import app.player2.AnswerComparator

class QbankVideoSelectView : SkinCompatLinearLayout {

    lateinit var mTitleEntity: TitleEntity
    lateinit var qbank_vanswer_select_rlv_select: RecyclerView
    lateinit var qbankVideoSelectOptionAdapter: QbankVideoSelectOptionAdapter
    var onAnswerClick: (() -> Unit)? = null
    /**
     * Once bindEntity sees non-null user answers, this is the entity's own list object, so
     * in-place edits also change the entity's list.
     */
    var mUserAnswer: MutableList<String> = ArrayList()
    var mAnswers: List<String> = ArrayList()

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * All adapter fields are set before setNewData, so the redraw triggered by the new options
     * already sees the current answers and flags.
     */
    private fun updateAdapter(showResult: Boolean, clickEnabled: Boolean) {
        qbankVideoSelectOptionAdapter.rightAnswers = mAnswers
        qbankVideoSelectOptionAdapter.userAnswers = mUserAnswer
        qbankVideoSelectOptionAdapter.questionType = mTitleEntity.typeModel
        qbankVideoSelectOptionAdapter.showResult = showResult
        qbankVideoSelectOptionAdapter.clickEnabled = clickEnabled
        qbankVideoSelectOptionAdapter.setNewData(mTitleEntity.options)
    }

    private fun initClickListener() {
        qbankVideoSelectOptionAdapter.setOptionItemClickListener { _, vo: TitleEntity.OptionEntity ->
            if (2 == mTitleEntity.typeModel) {
                if (mUserAnswer.contains(vo.sortStr)) {
                    mUserAnswer.remove(vo.sortStr)
                } else {
                    mUserAnswer.add(vo.sortStr)
                }
                mUserAnswer.sort()
                updateStatus()
            } else if (1 == mTitleEntity.typeModel || 3 == mTitleEntity.typeModel) {
                if (mUserAnswer.size > 0) {
                    if (mUserAnswer.contains(vo.sortStr)) {
                        mUserAnswer.remove(vo.sortStr)
                    } else {
                        mUserAnswer[0] = vo.sortStr
                    }
                } else {
                    mUserAnswer.add(vo.sortStr)
                }
                updateStatus()
                onAnswerClick?.invoke()
            }
            qbankVideoSelectOptionAdapter.setUserAnswersAndRefresh(mUserAnswer)
        }
    }

    private fun initView(context: Context) {
        // The layout is inflated without attaching it, then added by addView below.
        val view: View = LayoutInflater.from(context).inflate(R.layout.nqbank_video_select_layout, this, false)
        qbank_vanswer_select_rlv_select = view.findViewById(R.id.qbank_vanswer_select_rlv_select)
        qbank_vanswer_select_rlv_select.setLayoutManager(LinearLayoutManager(context))
        qbankVideoSelectOptionAdapter = QbankVideoSelectOptionAdapter()
        qbank_vanswer_select_rlv_select.setAdapter(qbankVideoSelectOptionAdapter)
        qbank_vanswer_select_rlv_select.setFocusable(false)
        qbank_vanswer_select_rlv_select.setNestedScrollingEnabled(false)
        addView(view)
        initClickListener()
    }

    /**
     * If the entity's user answers or answers are null, the lists from the previous binding, or
     * the initial empty lists, stay in use.
     */
    fun bindEntity(vo: TitleEntity, showResult: Boolean, clickEnabled: Boolean = true) {
        mTitleEntity = vo
        if (vo.getUserAnswers() != null) {
            mUserAnswer = mTitleEntity.userAnswers
        }
        if (mTitleEntity.answers != null) {
            mAnswers = mTitleEntity.answers
        }
        updateAdapter(showResult, clickEnabled)
    }

    // Status codes: -1 no answer, 1 matches the answers, 0 differs; type 2 gets 5 once answered
    fun updateStatus() {
        if (mTitleEntity.typeModel == 1 || mTitleEntity.typeModel == 3) {
            if (mUserAnswer.isEmpty()) {
                mTitleEntity.status = -1
            } else {
                if (AnswerComparator.isSameAnswer(mTitleEntity.answers, mUserAnswer)) {
                    mTitleEntity.status = 1
                } else {
                    mTitleEntity.status = 0
                }
            }
        }
        if (mTitleEntity.typeModel == 2) {
            // A type 2 status already set to 0 or 1 is kept. Otherwise it becomes -1 when nothing
            // is selected and 5 when anything is.
            if (mTitleEntity.status != 0
                    && mTitleEntity.status != 1) {
                mTitleEntity.status = if (mUserAnswer.isEmpty()) -1 else 5
            }
        }
        // The current list is stored back on the entity on every call, whatever the type.
        mTitleEntity.userAnswers = mUserAnswer
    }

    fun setOnAnswerClickLis(lis: () -> Unit) {
        onAnswerClick = lis
    }
}
