package com.evdanix.qbank.view.richtext

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * Text view of fill-in-the-blank questions. setData shows the question text with every blank key
 * (nativeKeys[i]) replaced by the answer given for it (nativeValues[i], or an empty underlined gap),
 * underlined. For fill-in blanks with options (versions 7 and 8) a tap on a blank, before
 * submitting, opens the option dialog.
 */
open class QbankTianKongTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var userAnswerChangeListener: ((List<String>) -> Unit)? = null

    /** Told the whole list of answers when the user picks an option for a blank. */
    fun setOnUserAnswerChangeListener(listener: (List<String>) -> Unit) {
        userAnswerChangeListener = listener
    }

    fun setData(spanned: SpannableString, entityList: List<TitleEntity.OptionEntity>?, nativeKeys: List<String>?,
                nativeValues: List<String>?, versionType: Int, isSubmited: Boolean) {
        val builder = SpannableStringBuilder(spanned)
        if (nativeKeys != null) {
            for (i in nativeKeys.indices) {
                val key = nativeKeys[i]
                if (key.isEmpty()) continue
                val start = builder.toString().indexOf(key)
                if (start < 0) continue
                val answer = nativeValues?.getOrNull(i)
                val shown = if (answer.isNullOrEmpty()) "\u3000\u3000\u3000\u3000" else " $answer "
                builder.replace(start, start + key.length, shown)
                val end = start + shown.length
                builder.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if ((versionType == 7 || versionType == 8) && !isSubmited && entityList != null) {
                    builder.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val dialog = TianKongXuanZeDialog(context, entityList, nativeValues ?: emptyList())
                            // The picked option's content fills this blank (index i); the other
                            // blanks keep their answers.
                            dialog.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                                    val answers = ArrayList<String>()
                                    for (j in nativeKeys.indices) answers.add(nativeValues?.getOrNull(j) ?: "")
                                    answers[i] = entityList[position].optionContent ?: ""
                                    dialog.dismiss()
                                    // The stem shows the new answers (a later blank's dialog starts from them).
                                    setData(spanned, entityList, nativeKeys, answers, versionType, isSubmited)
                                    userAnswerChangeListener?.invoke(answers)
                                }
                            })
                            dialog.show()
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
        text = builder
    }
}
