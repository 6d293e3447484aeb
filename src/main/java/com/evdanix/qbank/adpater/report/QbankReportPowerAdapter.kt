/*
 * Binds ability rows that show a point name, a trend arrow and two rows of stars, one for accuracy
 * before and one for accuracy after. convert sets the arrow from the fluctuate code, then calls
 * setStarRating once for each star layout. setStarRating first calls resetStars to turn every
 * child to the unselected image, then lights a number of leading children chosen by the rate's
 * band. Because the reset runs first, a recycled row never carries stars over from an earlier
 * item.
 */
package com.evdanix.qbank.adpater.report

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

class QbankReportPowerAdapter : BaseQuickAdapter<ReportEntity.PointInfos,QbankReportPowerAdapter.ReportPowerViewHodler>(R.layout.nqbank_item_report_power_view) {

    override fun convert(helper: ReportPowerViewHodler, item: ReportEntity.PointInfos) {
        helper.tvPointName.text = item.pointName
        // The code -1 shows the down arrow, 0 the flat arrow and 1 the up arrow; any other value
        // leaves the image set by the last bind.
        when (item.fluctuate) {
            -1 -> {
                //波动-1 下降
                helper.ivDiline.setImageResource(R.drawable.nqbank_report_down_daynight)
            }
            0 -> {
                //平稳 0
                helper.ivDiline.setImageResource(R.drawable.nqbank_report_right_daynight)
            }
            1 -> {
                //波动1 上升
                helper.ivDiline.setImageResource(R.drawable.nqbank_report_up_daynight)
            }
        }
        // The before rate fills the left layout and the after rate fills the right one.
        setStarRating(item.beforeAccuracRate, helper.llLeftStart)
        setStarRating(item.afterAccuracRate, helper.llRightStart)
    }

    // 设置星级
    fun setStarRating(rate: Float, layout: LinearLayout?) {
        // Bands: above 0 and below 40 gives 1 star, 40 to below 60 gives 2, 60 to below 80 gives
        // 3, 80 to below 100 gives 4, and 100 or more gives 5. For example, a rate of 65 lights
        // the first 3 children. A rate of 0 or below lights none of them. The layout needs five
        // ImageView children for the top band.
        resetStars(layout)
        // Each branch only lights its own stars; the rest stay unselected from the reset. A NaN
        // rate fails every comparison, so no star is lit.
        if (rate > 0 && rate < 40) {
            (layout?.getChildAt(0) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
        } else if (rate >= 40 && rate < 60) {
            (layout?.getChildAt(0) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            (layout?.getChildAt(1) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
        } else if (rate >= 60 && rate < 80) {
            (layout?.getChildAt(0) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            (layout?.getChildAt(1) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            (layout?.getChildAt(2) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
        } else if (rate >= 80 && rate < 100) {
            (layout?.getChildAt(0) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            (layout?.getChildAt(1) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            (layout?.getChildAt(2) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            (layout?.getChildAt(3) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
        } else if (rate >= 100) {
            (layout?.getChildAt(0) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            (layout?.getChildAt(1) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            (layout?.getChildAt(2) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            (layout?.getChildAt(3) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
            (layout?.getChildAt(4) as ImageView)?.setImageResource(R.drawable.nqbank_report_star_sel_daynight)
        }
    }


    // 恢复每颗星的初始图片
    private fun resetStars(layout: LinearLayout?) {
        // A null layout gives a count of 0, so the loop does not run. The safe cast skips any
        // child that is not an ImageView.
        for (i in 0 until (layout?.childCount ?: 0)) {
            (layout?.getChildAt(i) as? ImageView)?.setImageResource(R.drawable.nqbank_points_item_star_nor)
        }
    }

    /**
     * Holds the name view, the trend arrow and the two star layouts, found once by id.
     */
    class ReportPowerViewHodler(view: View) : BaseViewHolder(view) {
        var tvPointName: TextView = view.findViewById(R.id.qbank_tv_r_pointname)
        var llLeftStart: LinearLayout = view.findViewById(R.id.qbank_ll_r_leftstart)
        var ivDiline: ImageView = view.findViewById(R.id.qbank_iv_t_diline)
        var llRightStart: LinearLayout = view.findViewById(R.id.qbank_ll_r_rightstart)
    }

}
