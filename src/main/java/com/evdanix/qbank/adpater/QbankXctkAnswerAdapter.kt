/*
 * Lists fill-in answers, each after its 1-based number in brackets.
 */
package com.evdanix.qbank.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

/**
 * 选词填空答案adapter
 *
 */

class QbankXctkAnswerAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.nqbank_item_xctk_answer) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // Position 0 shows "(1)", position 1 shows "(2)".
        helper.setText(R.id.tv_order_number, "(" + (helper.adapterPosition + 1) + ")")
        helper.setText(R.id.tv_answer_content, item)
    }
}
