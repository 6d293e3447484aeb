/*
 * Binds option strings to rows in two modes. In choice mode a row is clickable, passes its text to
 * the listener, and looks selected when it appears in answers. In result mode clicks are disabled,
 * and only rows present in answers get a right or wrong background, judged against the first entry
 * of userAnswers.
 */
package com.evdanix.qbank.adpater

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

class QbankDlppAdapter : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.nqbank_item_dlpp) {
    var listener: ((String) -> Unit)? = null
        private set
    private var showResult = false
    private var answers: List<String>? = null
    private var userAnswers: List<String>? = null

    /**
     * The first argument is stored as answers, the list of marked options. The second is stored as
     * userAnswers, whose first entry is the one compared in result mode. notifyDataSetChanged then
     * rebinds every row.
     */
    fun updateAnswers(userAnswer: List<String>, answers: List<String>) {
        this.answers = userAnswer
        userAnswers = answers
        notifyDataSetChanged()
    }

    /**
     * No rebind happens here, so the mode takes effect on the next bind.
     */
    fun setShowResult(showResult: Boolean) {
        this.showResult = showResult
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        val textView = helper.getView<TextView>(R.id.tv_option)
        textView.text = item
        if (showResult) {
            textView.isClickable = false
            //结果显示
            val answers = answers
            // An empty list, or an empty first entry, leaves the row with whatever background and
            // color it already has.
            if (answers.isNullOrEmpty()) return
            if (TextUtils.isEmpty(answers[0])) return
            //未选
            if (!answers.contains(item!!)) return
            val userAnswers = userAnswers
            // For example, with answers ["B"] and userAnswers ["B"], row B gets the right
            // background. With userAnswers ["C"], row B gets the error background.
            textView.setBackgroundResource(
                //对
                if (item == userAnswers!![0]) R.drawable.nqbank_shape_dlpp_item_right_bg else
                    //错
                    R.drawable.nqbank_shape_dlpp_item_error_bg
            )
            textView.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
            return
        }
        //选择
        textView.isClickable = true
        // The lambda captures this row's item and does nothing while no listener is set.
        textView.setOnClickListener {
            if (listener != null) {
                listener!!.invoke(item!!)
            }
        }
        val answers = answers
        // With no choices yet the item shows the unselected look.
        if (answers.isNullOrEmpty() || !answers.contains(item!!)) {
            //未选
            textView.setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_normal_bg)
            textView.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group30))
        } else {
            //选中
            textView.setBackgroundResource(R.drawable.nqbank_shape_dlpp_item_select_bg)
            textView.setTextColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
        }
    }

    fun setOptionClickListener(lis: (String) -> Unit) {
        listener = lis
    }
}
