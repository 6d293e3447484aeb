/*
 * Binds knowledge-point rows that show a title and a statistics line. The statistics line is built
 * by ReportKnowledgeAdapter.buildStatsText from the total and right counts. Each row's divider is
 * shown unless setHideLastLine(true) was called and the row's item equals the last element of
 * mData.
 */
package com.evdanix.qbank.adpater.report

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity
import app.report.ui.ReportKnowledgeAdapter

class QbankReportKnowThreeAdapter : BaseQuickAdapter<ReportEntity.PointInfos,QbankReportKnowThreeAdapter.KnowThreeViewHolder>(R.layout.nqbank_item_report_know_three) {
    /**
     * Read during convert, so a change reaches only rows bound after it.
     */
    private var hideLastLine = false//是否隐藏最后一条分割线


    override fun convert(helper: KnowThreeViewHolder, infos: ReportEntity.PointInfos?) {
        helper.tvTitle.text = infos?.pointName
        // A missing map or count still passes a string, because calling toString on a null in
        // Kotlin yields "null".
        val content = ReportKnowledgeAdapter.buildStatsText(mContext,infos?.hasNumberMap?.totleCount.toString(),infos?.hasNumberMap?.rightCount.toString())
        helper.tvContent.text = content
        // The divider is reset on every bind, so a recycled holder that hid it for the last row
        // shows it again.
        helper.lineView.visibility = View.VISIBLE

        // The == check uses equals, so any item equal to the last element also hides its divider.
        if (infos == mData[mData.size - 1] && hideLastLine) {
            helper.lineView.visibility = View.INVISIBLE
        }

    }

    // 是否隐藏最后一条分割线
    fun setHideLastLine(hide: Boolean) {
        // Rows that are already bound keep their current divider until they are rebound.
        hideLastLine = hide
    }

    /**
     * Holds the divider, the title and the content views, found once by id.
     */
    class KnowThreeViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var lineView:View=itemView.findViewById(R.id.qbank_v_ithree_line2)
        var tvTitle:TextView=itemView.findViewById(R.id.qbank_tv_ithree_title)
        var tvContent:TextView=itemView.findViewById(R.id.qbank_tv_ithree_content)
    }
}
