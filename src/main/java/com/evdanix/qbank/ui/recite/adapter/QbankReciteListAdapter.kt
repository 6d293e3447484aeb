/*
 * Binds each recite entry to one nqbank_item_recite row, showing the point name and two
 * child-entry counts as text.
 */
package com.evdanix.qbank.ui.recite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.recite.ReciteEntryListVo

class QbankReciteListAdapter : BaseQuickAdapter<ReciteEntryListVo,
        BaseViewHolder>(R.layout.nqbank_item_recite) {
    override fun convert(helper: BaseViewHolder, item: ReciteEntryListVo) {
        helper.setText(R.id.tv_recite_name, item.aiPointName)
        // The Int counts go through string templates so the numbers themselves are shown, not read
        // as string resource ids.
        helper.setText(R.id.tv_entry_count, "${item.chidEntryNum}")
        helper.setText(R.id.tv_rember_count, "${item.chidEntryRemberNum}")
    }

}
