/*
 * Shows each string as a name and a score split at the first comma, through a view holder that
 * looks up both text views once when it is created.
 */
package com.evdanix.qbank.adpater

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

/**
 * 类型介绍
 */

class QbankTypeIntroductionAdapter : BaseQuickAdapter<String, QbankTypeIntroductionAdapter.TypeIntroductionViewHolder>(R.layout.nqbank_item_typeintroduction_list) {
    override fun convert(helper: TypeIntroductionViewHolder, item: String?) {
        // For "Reading,20" the name is "Reading" and the score "20". Without a comma, indexOf
        // returns -1 and this substring throws.
        helper.getNameView()?.text = item?.substring(0, item.indexOf(","))
        helper.getScoreView()?.text = item?.substring(item.indexOf(",") + 1)
    }

    class TypeIntroductionViewHolder(view: View) : BaseViewHolder(view) {
        private var scoreView: TextView
        private var nameView: TextView
        init {
            // The views are looked up once here so convert does not search the row on each bind.
            scoreView = view.findViewById(R.id.qbank_tv_item_type_score)
            nameView = view.findViewById(R.id.qbank_tv_item_type_name)
        }
        fun getNameView(): TextView {
            return nameView
        }
        fun getScoreView(): TextView {
            return scoreView
        }
    }
}
