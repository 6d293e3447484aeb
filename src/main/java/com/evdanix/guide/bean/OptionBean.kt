/*
 * View type follows strOption alone: OptionBean("a", sku) is 99, and OptionBean(null, sku) is 100.
 */
package com.evdanix.guide.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.qbankapp.appqbank.bean.BigMainBean

/**
 * 数据以strOption不为null为准
 */
data class OptionBean(var strOption: String? = null, var sku: BigMainBean? = null) : MultiItemEntity {

    override fun getItemType(): Int {
        if (strOption != null) return 99
        return 100
    }
}
