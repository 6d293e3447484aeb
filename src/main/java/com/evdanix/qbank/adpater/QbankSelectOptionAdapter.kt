/*
 * Draws one option row of a choice question in two modes chosen by resultMode. In result mode rows
 * cannot be clicked: for question types 1, 2, 3 and 10, options listed in rightAnswers get the
 * right style and the user's other picks get the error style. Otherwise rows forward clicks to
 * onOptionItemClickListener and are styled as selected or unselected from userAnswers. The setters
 * only store state; updateUserAnswers is the only one that rebinds the list, so the others must be
 * called before rows are bound or followed by a refresh.
 */
package com.evdanix.qbank.adpater

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.PressLinerLayout
import com.evdanix.qbank.view.richtext.QbankRichTextView

/**
 * describe：选择题选项adapter
 */

class QbankSelectOptionAdapter : BaseQuickAdapter<TitleEntity.OptionEntity, BaseViewHolder>(R.layout.nqbank_item_select_option) {
    /**
     * Reading this before setOptionItemClickListener has assigned it throws
     * UninitializedPropertyAccessException, which happens as soon as a clickable row is tapped.
     */
    lateinit var onOptionItemClickListener: (pos: Int, optionEntity: TitleEntity.OptionEntity) -> Unit

    /**
     * Read on every bind; when true, click wiring is skipped and right/wrong marking applies.
     */
    private var resultMode = false //结果模式
    /**
     * Lets result marking run even when the user gave no answer.
     */
    private var reviewable = false  //可回顾的
    /**
     * Holds the sortStr values of the chosen options; membership decides how each row is styled.
     */
    private var userAnswers: MutableList<String>? = null
    private var rightAnswers: List<String>? = null
    /**
     * The default of -1 matches none of the numbered branches, so rows fall through to
     * applyOptionStyle in both modes.
     */
    private var questionType = -1 //单选，多选，判断
    private var clickEnabled = true

    override fun convert(helper: BaseViewHolder, item: TitleEntity.OptionEntity?) {
        val rlbg = helper.getView<PressLinerLayout>(R.id.rl_select_bg)
        val tvoption = helper.getView<QbankRichTextView>(R.id.tv_select_option_content)
        val tvorder = helper.getView<TextView>(R.id.tv_select)
        tvoption?.banClick()
        tvorder?.text = item?.sortStr
        // optionContent is forced non-null, so a null item or content throws here.
        tvoption?.setRichText(item?.optionContent!!)
        if (resultMode) {
            rlbg?.isClickable = false
            // Because && binds tighter than ||, this reads as (answers present and non-empty) or
            // reviewable; with an empty answer list and reviewable true, marking still runs.
            if (userAnswers != null && userAnswers!!.isNotEmpty() || reviewable) {
                if (questionType == 1 || questionType == 2 || questionType == 3 || questionType == 10) {
                    if (rightAnswers != null) {
                        // On a correct option the order letter is cleared, so only the right-mark
                        // background shows.
                        if (rightAnswers!!.contains(item!!.sortStr)) {
                            rlbg?.setBackgroundResource(R.drawable.nqbank_selector_option_right_bg)
                            tvorder?.text = ""
                            tvorder?.setBackgroundResource(R.drawable.nqbank_right_day_daynighht)
                            tvoption?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group13))
                        }
                    }
                    // No wrong mark is drawn when setRightAnswers was never given a list.
                    if (userAnswers != null && rightAnswers != null && userAnswers!!.contains(item!!.sortStr) && !rightAnswers!!.contains(item.sortStr)) {
                        tvorder?.text = ""
                        rlbg?.setBackgroundResource(R.drawable.nqbank_selector_option_error_bg)
                        tvorder?.setBackgroundResource(R.drawable.nqbank_wrong_day_daynighht)
                        tvoption?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group19))
                    }
                } else {
                    // Types outside the numbered set show no right/wrong marks in result mode,
                    // only plain selected or unselected styling.
                    applyOptionStyle(item, tvoption, tvorder)
                }
            }
        } else {
            //选项列表点击监听
            if(clickEnabled){
                rlbg?.isClickable =true
                rlbg?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // adapterPosition is read when the click happens, not when the row is
                        // bound, so the position stays current after items move.
                        onOptionItemClickListener(helper.adapterPosition, item!!)
                    }
                })
            }else{
                rlbg?.isClickable=false
            }


            // These types use the circular selected background; every other type goes through
            // applyOptionStyle and its rectangular one.
            if (questionType == 1 || questionType == 3 || questionType == 10) {
                if (userAnswers != null) {
                    if (userAnswers!!.size > 0 && userAnswers!!.contains(item!!.sortStr)) {
                        applySelectedStyle(tvoption, tvorder, R.drawable.nqbank_shape_select_option_circle_selected_bg)
                    } else {
                        applyUnselectedStyle(tvoption, tvorder, R.drawable.nqbank_shape_select_option_circle_unselect_bg)
                    }
                } else {
                    applyUnselectedStyle(tvoption, tvorder, R.drawable.nqbank_shape_select_option_circle_unselect_bg)
                }
            } else {
                applyOptionStyle(item, tvoption, tvorder)
            }
        }

        rlbg?.setPressListener { }

    }

    /**
     * The caller passes the background so one helper can serve both circular and rectangular
     * markers.
     */
    private fun applySelectedStyle(tvoption: TextView?, tvorder: TextView?, @DrawableRes bgResId: Int) {
        tvoption?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group9))
        tvorder?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group10))
        tvorder?.setBackgroundResource(bgResId)
    }

    private fun applyUnselectedStyle(tvoption: TextView?, tvorder: TextView?, @DrawableRes bgResId: Int) {
        tvoption?.setTextColor(mContext.resources.getColor(R.color.qbank_c_687078))
        tvorder?.setTextColor(mContext.resources.getColor(R.color.qbank_c_687078))
        tvorder?.setBackgroundResource(bgResId)
    }

    /**
     * Shared by both modes for types outside the numbered sets: a chosen option gets the
     * rectangle, any other option the unselected circle.
     */
    private fun applyOptionStyle(entity: TitleEntity.OptionEntity?, tvoption: TextView?, tvorder: TextView?) {
        if (userAnswers != null && userAnswers!!.size > 0 && userAnswers!!.contains(entity!!.sortStr)) {
            applySelectedStyle(tvoption, tvorder, R.drawable.nqbank_shape_select_option_rectangle_bg)
        } else {
            applyUnselectedStyle(tvoption, tvorder, R.drawable.nqbank_shape_select_option_circle_unselect_bg)
        }
    }

    fun setOptionItemClickListener(lis: (pos: Int, optionEntity: TitleEntity.OptionEntity) -> Unit) {
        onOptionItemClickListener = lis
    }

    //更新用户答案
    fun updateUserAnswers(userAnswer: MutableList<String>) {
        // Unlike setUserAnswers, this rebinds every row so the new selection shows at once.
        this.userAnswers=userAnswer
        notifyDataSetChanged()
    }

    /**
     * Only stored; rows already bound keep their look until the list is refreshed.
     */
    fun setResultMode(resultMode: Boolean) {
        this.resultMode = resultMode
    }

    fun setQuestionType(questionType: Int) {
        this.questionType = questionType
    }


    /**
     * Passing null turns off both right and wrong marking in result mode.
     */
    fun setRightAnswers(rightAnswers: List<String>?) {
        this.rightAnswers = rightAnswers
    }

    fun setClickEnabled(clickEnabled: Boolean) {
        this.clickEnabled = clickEnabled
    }

    fun setReviewable(reviewable: Boolean) {
        this.reviewable = reviewable
    }

    fun setUserAnswers(userAnswers: MutableList<String>?){
        this.userAnswers=userAnswers
    }
}
