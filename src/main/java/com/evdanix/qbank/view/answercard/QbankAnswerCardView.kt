package com.evdanix.qbank.view.answercard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import answercard.AnswerCardAdapter
import com.evdanix.qbank.bean.AnswerCardEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity

/**
 * 答题卡：一个题型一组，组内格子为题号；由试卷题型（答题中）或报告的答题卡列表（报告页）填充，
 * 点击格子回调该题。
 */
class QbankAnswerCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private val cardAdapter = AnswerCardAdapter(context)
    private var itemClickListener: OnItemClickListener? = null

    /** 0 = answering (cells show answered or not), 1 = answers shown (cells show right or wrong). */
    private var titleType = 0

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        isNestedScrollingEnabled = false
        adapter = cardAdapter
        cardAdapter.setOnItemClickListener(object : AnswerCardAdapter.AnswerCardItemClickListener {
            override fun onSheetClick(view: View, position: Int, titleEntity: TitleEntity?) {
                itemClickListener?.onItemClick(view, position, titleEntity)
            }
        })
    }

    fun setAnswerCardTitleType(type: Int) {
        titleType = type
        if (type == 1) cardAdapter.setPaperStatus(100)
    }

    fun setPaperStatus(paperStatus: Int) {
        cardAdapter.setPaperStatus(if (titleType == 1) 100 else paperStatus)
        cardAdapter.notifyDataSetChanged()
    }

    fun setTopLineVisible(visibility: Int) {
        cardAdapter.setEndLineVisibility(visibility)
        cardAdapter.notifyDataSetChanged()
    }

    /** The paper's question types, each with its questions. */
    fun setCardDataTitle(titleTypes: List<TitleTypeEntity>?) {
        val list = ArrayList<AnswerCardEntity>()
        titleTypes?.forEach { type ->
            val entity = AnswerCardEntity()
            entity.typeName = type.typeName
            entity.sheets = type.titles ?: ArrayList()
            list.add(entity)
        }
        cardAdapter.setNewData(list)
    }

    /** The report's answer sheet, one entry a question type. */
    fun setCardDataReport(answerSheetList: List<AnswerCardEntity>?) {
        cardAdapter.setNewData(answerSheetList ?: ArrayList())
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun release() {
        itemClickListener = null
        AnswerCardAdapter.cache.clear()
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, titleEntity: TitleEntity?)
    }
}
