/*
 * Binds practice-record entities to list rows. Type, name and time are always set. doStatus then
 * picks the layout: 0 or 2 shows the continue view, and 100 shows the finished block with the
 * total and wrong counts, each number colored through createColorSpan. Views are found once in
 * RecordViewHolder and reused on every bind.
 */
package com.evdanix.qbank.adpater

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.QuestionRecordEntity

class QbankQuestionRecordAdapter() : BaseQuickAdapter<QuestionRecordEntity,QbankQuestionRecordAdapter.RecordViewHolder>(R.layout.nqbank_item_questionrecord_list){


    /**
     * A null item sets the three texts to null and matches no branch.
     */
    override fun convert(helper: RecordViewHolder, item: QuestionRecordEntity?) {
        helper.typeNameView?.text=item?.paperTypeName
        helper.nameView?.text=item?.paperName
        helper.timeView?.text=item?.doTime
        // Any other status leaves both views' visibility as a recycled row last had it.
        when (item?.doStatus) {
            2, 0 -> {
                helper.finishLayout?.visibility = View.GONE
                helper.goOnView?.visibility = View.VISIBLE
            }
            100 -> {
                helper.finishLayout?.visibility = View.VISIBLE
                helper.goOnView?.visibility = View.GONE
                // With totalNums 25 the text is "共 25道". The span runs from 2 to 2+2=4, coloring
                // just "25".
                helper.totalNumView?.text = createColorSpan(
                    R.color.qbank_c_6c6f76,
                    "共 ${item?.totalNums!!}道",
                    2,
                    item?.totalNums!!.toString().length + 2
                )
                // With errorNums 3 the text is "做错 3道". The span runs from 3 to 3+1=4, coloring
                // just "3".
                helper.errorNumView?.text = createColorSpan(
                    R.color.qbank_c_f5444b,
                    "做错 ${item?.errorNums!!.toString()}道",
                    3,
                    item?.errorNums!!.toString().length + 3
                )
            }
        }
    }

    // colors the text between start and length with the given color resource
    fun createColorSpan(colorId: Int, content: String, start: Int, length: Int): SpannableString {
        val string = SpannableString(content)
        val color = mContext.resources.getColor(colorId)
        // The last parameter is used as an exclusive end offset, not a count. INCLUSIVE_EXCLUSIVE
        // means text inserted at the start would take the color and text at the end would not.
        string.setSpan(ForegroundColorSpan(color), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return string
    }

    /**
     * Declaring this holder as the adapter's type makes the base adapter create it for each row,
     * so findViewById runs once per created view.
     */
    class RecordViewHolder(view: View) : BaseViewHolder(view) {
        val typeNameView: TextView = view.findViewById(R.id.qbank_tv_item_record_typename)
        val nameView: TextView = view.findViewById(R.id.qbank_tv_item_record_name)
        val totalNumView: TextView = view.findViewById(R.id.qbank_tv_item_record_totalnum)
        val errorNumView: TextView = view.findViewById(R.id.qbank_tv_item_record_erronum)
        val timeView: TextView = view.findViewById(R.id.qbank_tv_item_record_time)
        val finishLayout: LinearLayout = view.findViewById(R.id.qbank_ll_item_record_finish)
        val goOnView: TextView = view.findViewById(R.id.qbank_tv_item_record_goon)
    }
}
