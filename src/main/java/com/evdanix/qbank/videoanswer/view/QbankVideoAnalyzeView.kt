/*
 * Shows the analysis panel for one answered question: the reference answer, the user's own answer
 * colored by correctness, and a rich-text explanation. Every constructor runs initView, which
 * inflates the layout into this frame and caches its child views, so bindData can be called on any
 * constructed instance. bindData stores the entity and mode and fills the cached views; calling it
 * again overwrites the earlier content.
 */
package com.evdanix.qbank.videoanswer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.richtext.QbankRichTextView
import skin.support.widget.SkinCompatFrameLayout

/**
 * 视频刷题解析页面
 */

class QbankVideoAnalyzeView : SkinCompatFrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * Looked up once by initView; tv_reference and tv_reference2 receive the same text in
     * bindData.
     */
    lateinit var qbank_vanswer_analyze_linearlayout: LinearLayout
    lateinit var qbank_vanswer_analyze_ll_reference: LinearLayout
    lateinit var qbank_vanswer_analyze_tv_reference: TextView
    lateinit var qbank_vanswer_analyze_ll_answer: LinearLayout
    lateinit var qbank_vanswer_analyze_tv_reference2: TextView
    lateinit var qbank_vanswer_analyze_tv_my_answer: TextView
    lateinit var qbank_vanswer_analyze_rtv_analyze: QbankRichTextView


    /**
     * Set only by bindData; reading it earlier throws UninitializedPropertyAccessException, and
     * mPaperState stays -1 until then.
     */
    lateinit var mTitleEntity: TitleEntity
    lateinit var mContext: Context
    var mPaperState: Int = -1

    private fun initView(context: Context) {
        this.mContext = context
        LayoutInflater.from(context).inflate(R.layout.nqbank_video_analyze_view, this, true)
        qbank_vanswer_analyze_linearlayout = findViewById(R.id.qbank_vanswer_analyze_linearlayout)
        qbank_vanswer_analyze_ll_reference = findViewById(R.id.qbank_vanswer_analyze_ll_reference)
        qbank_vanswer_analyze_tv_reference = findViewById(R.id.qbank_vanswer_analyze_tv_reference)
        qbank_vanswer_analyze_ll_answer = findViewById(R.id.qbank_vanswer_analyze_ll_answer)
        qbank_vanswer_analyze_tv_reference2 = findViewById(R.id.qbank_vanswer_analyze_tv_reference2)
        qbank_vanswer_analyze_tv_my_answer = findViewById(R.id.qbank_vanswer_analyze_tv_my_answer)
        qbank_vanswer_analyze_rtv_analyze = findViewById(R.id.qbank_vanswer_analyze_rtv_analyze)
    }


    fun bindData(titleEntity: TitleEntity, paper_mode_state: Int) {
        this.mTitleEntity = titleEntity
        this.mPaperState = paper_mode_state

        // Mode 100 shows the answer section and hides the reference section; every other value,
        // including the initial -1, does the reverse.
        when (this.mPaperState) {
            100 -> {
                qbank_vanswer_analyze_ll_reference.setVisibility(View.GONE)
                qbank_vanswer_analyze_ll_answer.setVisibility(View.VISIBLE)
            }
            else -> {
                qbank_vanswer_analyze_ll_reference.setVisibility(View.VISIBLE)
                qbank_vanswer_analyze_ll_answer.setVisibility(View.GONE)
            }
        }

        // Answer strings are joined without separators, so ["A", "C"] becomes "AC"; when answers
        // is null both reference texts keep whatever they showed before.
        if (mTitleEntity.answers != null) {
            val sb = StringBuilder()
            for (refer in mTitleEntity.answers) {
                sb.append(refer)
            }
            qbank_vanswer_analyze_tv_reference.setText(sb.toString())
            qbank_vanswer_analyze_tv_reference2.setText(sb.toString())
        }
        val userAnswers = titleEntity.getUserAnswers()
        // A null or empty user answer list counts as unanswered and is drawn in the wrong-answer
        // color.
        if (userAnswers == null || userAnswers.isEmpty()) {
            qbank_vanswer_analyze_tv_my_answer.setTextColor(
                context.resources.getColor(R.color.qbank_vanswer_c_wrong)
            )
            qbank_vanswer_analyze_tv_my_answer.text = "未作答"
        } else {
            val status = titleEntity.getStatus()
            var textColorId = R.color.qbank_vanswer_c_right // 默认为正确状态的颜色
            // Only status 1 keeps the right color; any other value, such as 0 or 2, switches to
            // the wrong color.
            if (status != 1) { //错误状态，使用错误的字体颜色
                textColorId = R.color.qbank_vanswer_c_wrong
            }
            qbank_vanswer_analyze_tv_my_answer.setTextColor(
                context.resources.getColor(textColorId)
            )
            val sb = StringBuilder()

            for (answer in titleEntity.getUserAnswers()) {
                sb.append(answer)
            }
            qbank_vanswer_analyze_tv_my_answer.text = sb
        }
        // Only the first analysis text is rendered, so the list must hold at least one element;
        // get(0) on an empty list throws.
        val analysis = titleEntity.getAnalyzeTexts().get(0)

        qbank_vanswer_analyze_rtv_analyze.setRichText(analysis)
    }
}
