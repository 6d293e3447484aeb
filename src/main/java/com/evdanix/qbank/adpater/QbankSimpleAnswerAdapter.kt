/*
 * Builds an answer sheet where each row is one question, showing its number, a background that
 * alternates in blocks of five rows, and a horizontal list of option letters. Tapping a letter
 * changes the question entity's userAnswers and status in place and then redraws only that row's
 * letter list. The inner adapter holds the same entity, so it colours the letters from the answers
 * the click handler has just changed.
 */
package com.evdanix.qbank.adpater

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * 答题
 *
 */

class QbankSimpleAnswerAdapter :


    BaseQuickAdapter<TitleEntity, BaseViewHolder>(R.layout.nqbank_simple_answer_item) {

    override fun convert(helper: BaseViewHolder, entity: TitleEntity?) {

        // Example: position 7 gives 7/5 = 1 and 1 % 2 = 1, so it is f3f3f3; positions 0 to 4 are
        // white, 5 to 9 grey and 10 to 14 white again.
        val color =
            if (helper.layoutPosition / 5 % 2 == 0) R.color.qbank_c_ffffff else R.color.qbank_c_f3f3f3
        helper.setBackgroundRes(R.id.qbank_simple_answer_cl_item, color)
        // The number shown is the 1-based position.
        helper.setText(R.id.qbank_simple_answer_tv_num, (helper.layoutPosition + 1).toString())
        val selectRecyclerView = helper.getView<RecyclerView>(R.id.qbank_simple_answer_rv_select)
        // Each bind makes a fresh layout manager and inner adapter, so rebinding a row rebuilds
        // its letters from the entity.
        selectRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        val qbankSimpleAnswerSelectAdapter =
            QbankSimpleAnswerSelectAdapter(entity)
        selectRecyclerView.adapter = qbankSimpleAnswerSelectAdapter
        qbankSimpleAnswerSelectAdapter.setNewData(entity?.options)
        qbankSimpleAnswerSelectAdapter.onItemClickListener = object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // The entity is forced non-null here, and the answer list is created on the first
                // tap.
                if (entity!!.userAnswers == null) {
                    entity.userAnswers = ArrayList<String>()
                }
                // 类型1、3只保留一个答案，其余类型可多选
                if (entity.typeModel == 1 || entity.typeModel == 3) {
                    // Tapping the letter already chosen clears the answer; tapping another one
                    // replaces it.
                    if (entity.userAnswers!!.contains(entity.options[position].sortStr)) {
                        entity.userAnswers!!.clear()
                    } else {
                        entity.userAnswers!!.clear()
                        entity.userAnswers!!.add(entity.options[position].sortStr)
                    }
                } else {
                    if (!entity.userAnswers!!.contains(entity.options[position].sortStr)) {
                        entity.userAnswers!!.add(entity.options[position].sortStr)
                    } else {
                        entity.userAnswers!!.remove(entity.options[position].sortStr)
                    }
                    // Sorting keeps the answers in sortStr order, so tapping C then A gives [A,
                    // C].
                    entity.userAnswers!!.sort()
                }
                // Status becomes 5 while any answer exists and -1 once the list is empty.
                if (entity.userAnswers!!.size > 0) {
                    entity.status = 5
                } else {
                    entity.status = -1
                }
                // This refreshes only the inner letter list; the outer row is not rebound.
                adapter.notifyDataSetChanged()


            }

        }
    }


    /**
     * Keeps a reference to the question rather than a copy, so every bind sees the latest
     * userAnswers.
     */
    class QbankSimpleAnswerSelectAdapter(private val title: TitleEntity?) :


        BaseQuickAdapter<TitleEntity.OptionEntity, BaseViewHolder>(R.layout.nqbank_simple_answer_select_item) {

        override fun convert(helper: BaseViewHolder, entity: TitleEntity.OptionEntity?) {
            helper.setText(R.id.qbank_simple_answer_select_tv_item, entity?.sortStr)

            val userAnswers = title?.userAnswers



            // A letter is highlighted only when its sortStr is among the question's answers.
            if (userAnswers != null && userAnswers.size > 0 && userAnswers.contains(entity?.sortStr)) {
                helper.setTextColor(
                    R.id.qbank_simple_answer_select_tv_item,
                    mContext.resources.getColor(R.color.qbank_c_ffffff)
                )
                helper.setBackgroundRes(
                    R.id.qbank_simple_answer_select_tv_item,
                    R.drawable.nqbank_answercard_large_answered

                )
            } else {
                helper.setTextColor(
                    R.id.qbank_simple_answer_select_tv_item,
                    mContext.resources.getColor(R.color.qbank_color_main)
                )
                helper.setBackgroundRes(
                    R.id.qbank_simple_answer_select_tv_item,
                    R.drawable.nqbank_answercard_large_unanswer

                )
            }
        }

    }


}
