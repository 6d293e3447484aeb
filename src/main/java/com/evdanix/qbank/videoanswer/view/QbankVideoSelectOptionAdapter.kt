/*
 * Binds a question's option rows, styling each as unselected, selected, right or wrong from answer
 * state that the caller sets on the public fields before binding. convert first resets the
 * recycled row to a neutral look, then branches on showResult: in result mode rows are not
 * clickable and types 1 and 3 mark the correct and wrongly chosen options, while in answer mode
 * rows forward clicks and show the user's current picks. The three view fields are repointed at
 * the row being bound on every convert call, so the style helpers only act correctly when called
 * from inside convert. setUserAnswersAndRefresh replaces the picks and rebinds every row.
 */
package com.evdanix.qbank.videoanswer.view

import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.richtext.QbankRichTextView

/**
 * 视频刷题选项适配器
 */

class QbankVideoSelectOptionAdapter : BaseQuickAdapter<TitleEntity.OptionEntity, BaseViewHolder>(R.layout.nqbank_item_video_select_option) {
    //当前选中的选项项
    var userAnswers: List<String>? = null

    //题目类型
    var questionType: Int = -1

    //正确答案
    var rightAnswers: List<String>? = null

    //选择是否有点击效果
    var clickEnabled: Boolean = true

    //是否显示对错问题
    var showResult: Boolean = false

    //选项点击回调
    lateinit var onOptionItemClickListener: (Int, TitleEntity.OptionEntity) -> Unit

    /**
     * These point at the views of the row most recently passed to convert; they hold no per-row
     * state.
     */
    private var itemLayout: LinearLayout? = null
    private var optionTextView: TextView? = null
    private var contentTextView: QbankRichTextView? = null

    //行布局的初始背景，重新绑定时恢复
    private var defaultItemBackground: Drawable.ConstantState? = null
    /**
     * The first bound row's background is captured once; each later bind installs a fresh copy so
     * a right or error background from an earlier binding of a recycled row does not linger.
     */
    private var defaultItemBackgroundSaved = false

    //设置选中状态的样式，设置其背景资源
    private fun setSelectedStyle(selectedStyle: Int) {
        // ScreenUtils.isLandscape() selects the landscape color and drawable set throughout this adapter.
        if (ScreenUtils.isLandscape()) {
            contentTextView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_selected_text_landscape))
            optionTextView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_selected_option_text_landscape))
        } else {
            contentTextView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_selected_text))
            optionTextView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_selected_option_text))
        }

        optionTextView?.setBackgroundResource(selectedStyle)
    }

    //设置非选中状态样式
    private fun setUnselectedStyle() {
        if (ScreenUtils.isLandscape()) {
            contentTextView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_select_text_landscape))
            optionTextView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_select_text_landscape))
        } else {
            contentTextView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_select_text))
            optionTextView?.setTextColor(mContext.resources.getColor(R.color.qbank_vanswer_c_select_text))
        }

        optionTextView?.setBackgroundResource(R.drawable.nqbank_shape_select_option_circle_unselect_bg)
    }


    //选项状态刷新
    private fun refreshOptionState(optionEntity: TitleEntity.OptionEntity?) {
        // Used for question types other than 1 and 3: a picked option gets the rectangle drawable
        // instead of the circle used by types 1 and 3, and a null or empty pick list leaves every
        // row unselected.
        if (userAnswers != null && userAnswers!!.size > 0) {
            if (userAnswers!!.contains(optionEntity!!.sortStr)) {
                setSelectedStyle(if  (ScreenUtils.isLandscape()) {
                    R.drawable.nqbank_shape_video_select_option_rectangle_bg_landscape
                } else {
                    R.drawable.nqbank_shape_video_select_option_rectangle_bg
                })
                return
            }
        }
        setUnselectedStyle()
    }

    override fun convert(helper: BaseViewHolder, item: TitleEntity.OptionEntity?) {
        itemLayout = helper.getView(R.id.qbank_vanswer_select_pll_item)
        optionTextView = helper.getView(R.id.qbank_vanswer_select_tv_option)
        contentTextView = helper.getView(R.id.qbank_vanswer_select_tv_content)
        if (!defaultItemBackgroundSaved) {
            defaultItemBackground = itemLayout?.background?.constantState
            defaultItemBackgroundSaved = true
        }
        // Background and text style are reset before any branch, so every path below starts from
        // the neutral look.
        itemLayout?.background = defaultItemBackground?.newDrawable()
        setUnselectedStyle()
        contentTextView?.banClick()
        optionTextView?.text = item?.sortStr

        // Both item and its optionContent must be non-null here because of the !! assertion.
        contentTextView?.setRichText(item?.optionContent!!)
        if (showResult) { //答案解析模式
            //不让点击了
            itemLayout?.isClickable = false
            // With no user answers the row keeps the neutral style and no right answer is
            // highlighted either.
            if (userAnswers == null || userAnswers!!.isEmpty()) {
                //未作答
                return
            }
            // Types other than 1 and 3 leave this when and fall through to refreshOptionState, so
            // in result mode they show only the user's picks, not correctness.
            when (questionType) {
                // Only the first right answer is compared: with rightAnswers ["B"] and userAnswers
                // ["A"], row B gets the right background and icon, row A the error background and
                // icon, and the other rows stay neutral.
                1, 3 -> {
                    //都按照正确答案来选中
                    if (!rightAnswers.isNullOrEmpty() && item?.sortStr.equals(rightAnswers!!.get(0))) {
                        //该选项为正确答案
                        itemLayout?.setBackgroundResource(if (ScreenUtils.isLandscape()) {
                            R.drawable.nqbank_video_selector_option_right_bg_landscape
                        } else {
                            R.drawable.nqbank_video_selector_option_right_bg
                        })
                        // The option letter is cleared so only the icon drawable shows on the
                        // letter view.
                        optionTextView?.setText("")
                        optionTextView?.setBackgroundResource(R.drawable.nqbank_right_day_daynighht)
                        contentTextView?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group13))
                    }
                    //用户答案包含此选项且正确答案不包含时，设置为错误样式
                    if (userAnswers != null && userAnswers!!.contains(item!!.sortStr) && !rightAnswers!!.contains(item.sortStr)) {
                        // This never overlaps the right style above, because an option equal to
                        // the first right answer is always contained in rightAnswers.
                        itemLayout?.setBackgroundResource(if (ScreenUtils.isLandscape()) {
                            R.drawable.nqbank_video_selector_option_error_bg_landscape
                        } else {
                            R.drawable.nqbank_video_selector_option_error_bg
                        })
                        optionTextView?.setText("")
                        optionTextView?.setBackgroundResource(R.drawable.nqbank_wrong_day_daynighht)
                        contentTextView?.setTextColor(mContext.resources.getColor(R.color.nqbank_daynight_group19))
                    }
                    return
                }
                else -> {
                }
            }
        } else {

            if (clickEnabled) {
                itemLayout?.isClickable = true
                // The click passes the holder's current adapter position and this row's item;
                // onOptionItemClickListener must be set by then, or the lateinit access throws on
                // click.
                itemLayout?.setOnClickListener { onOptionItemClickListener.invoke(helper.adapterPosition, item!!) }
            } else {
                itemLayout?.isClickable = false
            }
            when (questionType) {
                1, 3 -> {
                    if (userAnswers != null && userAnswers!!.size > 0) {
                        if (userAnswers!!.contains(item!!.sortStr)) {
                            // In answer mode, picked options of types 1 and 3 get the circle
                            // selected drawable.
                            setSelectedStyle(if (ScreenUtils.isLandscape()) {
                                R.drawable.nqbank_shape_video_select_option_circle_selected_bg_landscape
                            } else {
                                R.drawable.nqbank_shape_video_select_option_circle_selected_bg
                            })
                            return
                        }
                    }
                    setUnselectedStyle()
                    return
                }

            }
        }
        // Reached only for question types other than 1 and 3, in either mode.
        refreshOptionState(item) // 更新选项状态
    }


    /**
     * notifyDataSetChanged rebinds every visible row through convert, so each row restyles against
     * the new pick list.
     */
    fun setUserAnswersAndRefresh(userAnswer: List<String>) {
        this.userAnswers = userAnswer
        notifyDataSetChanged()
    }

    fun setOptionItemClickListener(lis: (Int, TitleEntity.OptionEntity) -> Unit) {
        onOptionItemClickListener = lis
    }
}
