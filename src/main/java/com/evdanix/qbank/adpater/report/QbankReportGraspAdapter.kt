/*
 * Binds one knowledge-point mastery row: the point name, a face icon, labels for the current and
 * next difficulty, a progress bar and a mastery badge. The custom view holder looks up its views
 * once when it is created, so convert only assigns values. The progress bar and the badge both
 * come from the item's stage and portion: the bar shows their percentage, and the badge shows
 * "已掌握" when every difficulty is mastered, or otherwise a stage/portion fraction built by
 * buildProgressSpan. getDifficultyText maps difficulty codes to string resources for both labels.
 */
package com.evdanix.qbank.adpater.report

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

class QbankReportGraspAdapter : BaseQuickAdapter<ReportEntity.PointInfoForAi,QbankReportGraspAdapter.ReportGraspViewHolder>(R.layout.nqbank_item_report_grasp) {

    override fun convert(helper: ReportGraspViewHolder, item: ReportEntity.PointInfoForAi) {
        helper.tvName.text = item.pointName
        // The face code is -1 for a sad face, 0 for a hidden but still space-taking icon, and 1
        // for a happy face.
        when (item.smilingFace) {
            -1 -> {//哭脸
                helper.ivBrow.visibility = View.VISIBLE
                helper.ivBrow.setImageResource(R.drawable.nqbank_report_ku)
            }
            0 -> {
                helper.ivBrow.visibility = View.INVISIBLE
            }
            1 -> {//开心脸
                helper.ivBrow.visibility = View.VISIBLE
                helper.ivBrow.setImageResource(R.drawable.nqbank_report_xiao)
            }
        }
        helper.tvDiff1.text = getDifficultyText(item.difficulty)
        helper.tvDiff2.text = getDifficultyText(item.nextDifficulty)
        if (item.portion > 0) {
            // The float division keeps the fraction from truncating to zero. For example, stage 3
            // and portion 4 give 3f / 4 * 100 = 75.0, so the bar shows 75. The portion > 0 guard
            // keeps a zero divisor out of the calculation.
            val progress = item.stage.toFloat() / item.portion * 100
            helper.pbProgress.progress = progress.toInt()
        } else {
            helper.pbProgress.progress = 0
        }

        if (item.isAllMaster) {//全部难度都已掌握
            //已掌握
            helper.tvGrasp.background = mContext.resources.getDrawable(R.drawable.nqbank_btn_bg_blue_11)
            helper.tvGrasp.text = "已掌握"
            helper.tvGrasp.setTextColor(mContext.resources.getColor(R.color.qbank_daynight_report_13))
        } else {
            //掌握进度
            helper.tvGrasp.background = mContext.resources.getDrawable(R.drawable.nqbank_btn_bg_gray_11)
            helper.tvGrasp.setTextColor(mContext.resources.getColor(R.color.qbank_c_303133))
            // The stage is passed first, so it becomes the coloured leading number. For example,
            // stage 2 and portion 5 give "2/5" with "2" in the report colour.
            helper.tvGrasp.text = buildProgressSpan(item.stage.toString(), item.portion.toString())
        }
    }

    // 获取难度
    fun getDifficultyText(difficulty: Int): String {
        // Codes 0, 1 and 2 map to easy, medium and hard; any other code gives an empty label.
        return when (difficulty) {
            0 -> mContext.getString(R.string.qbank_report_grasp_easy)
            1 -> mContext.getString(R.string.qbank_report_grasp_medium)
            2 -> mContext.getString(R.string.qbank_report_grasp_hard)
            else -> ""
        }
    }

    // 设置掌握进度
    fun buildProgressSpan(portion: String, stage: String): SpannableStringBuilder {
        // The first argument is placed before the slash and the second after it.
        val text = "$portion/$stage"
        val builder = SpannableStringBuilder(text)
        val span = ForegroundColorSpan(mContext.resources.getColor(R.color.qbank_daynight_report_13))
        // The colour covers only the characters of the first argument, from index 0 to its length,
        // so the slash and the second number keep the text colour set by the caller.
        builder.setSpan(span, 0, portion.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return builder
    }

    /**
     * Holds the row's six views, found once by id when the holder is created.
     */
    class ReportGraspViewHolder(view: View) : BaseViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.qbank_tv_grasp_name)
        var ivBrow: ImageView = view.findViewById(R.id.qbank_iv_grasp_brow)
        var tvDiff1: TextView = view.findViewById(R.id.qbank_tv_grasp_diff1)
        var pbProgress: ProgressBar = view.findViewById(R.id.qbank_pb_grasp_progress)
        var tvDiff2: TextView = view.findViewById(R.id.qbank_tv_grasp_diff2)
        var tvGrasp: TextView = view.findViewById(R.id.qbank_tv_grasp)
    }
}
