/*
 * Binds each real-exam paper row in a second-level chapter list. The button text comes from the
 * paper's last attempt status, and the accuracy block shows only for finished papers. Tapping the
 * button launches QbankIntentBuilder with mode 2, the paper's status, its id and its last user
 * paper id.
 */
package com.evdanix.qbank.adpater.chapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.bean.chapter.TestChapterEntity

/**
 * 真题考试--二级菜单
 */
class QbankChapterTestLv2Adapter : BaseQuickAdapter<TestChapterEntity.PaperVoBean, BaseViewHolder>(R.layout.nqbank_item_real_questions) {


    override fun convert(helper: BaseViewHolder, item: TestChapterEntity.PaperVoBean?) {

        helper.setText(R.id.qbank_tv_test_paper_name, item?.name)
        helper.setText(R.id.qbank_tv_1, "%")
        val rlCenter = helper.getView<RelativeLayout>(R.id.rl_center_cntent)!!
        val tv_tight: TextView = helper.getView(R.id.tv_tight)
        tv_tight.visibility = View.VISIBLE

        // Status 100 shows the latest accuracy and a view-report button. Any other status hides
        // the accuracy block with INVISIBLE, so the row keeps its height.
        when (item!!.lastDoStatus) {
            100 -> {//已完成
                helper.setText(R.id.qbank_tv_grade, item.lastAccuracy.toString()) // 最近正确率
                helper.setText(R.id.qbank_tv_begin_btn, "查看报告") // 按钮
                rlCenter.visibility = View.VISIBLE
            }
            else -> {
                // Any status other than -1 shows continue exam, and -1 shows start exam; for
                // example, 0 and 2 both continue.
                if (item.lastDoStatus == 2 || item.lastDoStatus != -1) { // 继续考试
                    helper.setText(R.id.qbank_tv_begin_btn, "继续考试") // 按钮
                } else { // 开始考试
                    helper.setText(R.id.qbank_tv_begin_btn, "开始考试") // 按钮
                }
                rlCenter.visibility = View.INVISIBLE
            }
        }
        val startHere: TextView? = helper.getView(R.id.qbank_tv_begin_btn) // 点击
        startHere?.setOnClickListener {
            QbankIntentBuilder(mContext, 2, item?.lastDoStatus!!).setPaperId(item?.id.toString()).setUserPaperId(item?.lastDoUserPaperId).launch() // 开始考试(带参构造)
        }
    }

}
