/*
 * Brings the export select-all control in line with the adapter's rows. It shows the checked icon
 * with a blank label, and sets allChecked to true, only when ExportPointsUtil reports every row
 * marked. Otherwise it restores the unchecked icon and the select-all label.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import app.player2.ExportPointsUtil
import com.evdanix.qbank.R

class SelectAllStateUpdater(private val observer: TestingPointsObserver) : (Int, Boolean) -> Unit {
    /**
     * The result comes from the adapter data alone, whatever count and isExportMode are passed in.
     */
    override fun invoke(count: Int, isExportMode: Boolean) {
        val fragment = observer.fragment
        //遍历数据源，判断是否导出的item是否为全部
        val testingPoints = fragment.adapter?.data
        if (ExportPointsUtil.isAllMarkedForExport(testingPoints)) {
            fragment.tvChoiceAll.text = ""
            fragment.qbankWrongIvChoiceAllIcon.setImageResource(R.drawable.qbank_exported_error_select_all)
            fragment.allChecked = true
        } else {
            fragment.tvChoiceAll.text = "全选"
            fragment.qbankWrongIvChoiceAllIcon.setImageResource(R.drawable.qbank_exported_error_unselect_all)
            fragment.allChecked = false
        }
    }
}
