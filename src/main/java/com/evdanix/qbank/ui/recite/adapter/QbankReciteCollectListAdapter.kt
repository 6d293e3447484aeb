/*
 * Binds each collected recite item to one row of nqbank_item_recite_collect and shows its
 * threePointName in tv_recite_name, the only view it fills.
 */
package com.evdanix.qbank.ui.recite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.recite.ReciteCollectListItemVo

class QbankReciteCollectListAdapter :
    BaseQuickAdapter<ReciteCollectListItemVo, BaseViewHolder>(R.layout.nqbank_item_recite_collect) {
    override fun convert(helper: BaseViewHolder, item: ReciteCollectListItemVo) {
        helper.setText(R.id.tv_recite_name, item.threePointName)
    }
}
