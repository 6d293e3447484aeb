/*
 * Adapter that inflates aqbank_select_sku_type_item for each BigMainBean; convert sets no views,
 * so rows show the layout as inflated.
 */
package com.evdanix.qbankapp.appqbank.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.bean.BigMainBean

class SelectSkuAdapter : BaseQuickAdapter<BigMainBean, BaseViewHolder>(R.layout.aqbank_select_sku_type_item){
    override fun convert(helper: BaseViewHolder, item: BigMainBean?) {

    }

}
