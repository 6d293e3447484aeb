/*
 * Binds each BigMainBean to a navigation row showing its sku name and icon, and highlights the row
 * whose skuId equals the sku that CourseHelper currently holds. The highlighted row gets the main
 * color and the bean's selectedUrl image, and every other row gets white text and coverUrl.
 */
package com.evdanix.qbankapp.appqbank.adapters

import android.widget.ImageView
import app.player2.ApplicationHolder
import app.util.UrlUtils
import common.CourseHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.bean.BigMainBean

class AQbankNavigationAdapter : BaseQuickAdapter<BigMainBean, BaseViewHolder>(R.layout.aqbank_navigation_sku_item) {

    /**
     * Runs for each bound row. Both branches set the color and the image, so a recycled view never
     * keeps the previous item's highlight.
     */
    override fun convert(helper: BaseViewHolder, item: BigMainBean?) {
        helper.setText(R.id.aqbank_navigation_iv_sku_name, item?.skuName)
        val icon = helper.getView<ImageView>(R.id.aqbank_navigation_iv_sku_icon)
        // the currently selected sku is highlighted
        if (item != null && CourseHelper.getSkuId(ApplicationHolder.getApplication()).toInt()
            == item.skuId
        ) {
            helper.setTextColor(
                R.id.aqbank_navigation_iv_sku_name,
                mContext.resources.getColor(R.color.aqbank_color_main)
            )
            Glide.with(ApplicationHolder.getApplication()).load(UrlUtils.buildEncodedUrl(item.selectedUrl))
                .into(icon)

        } else {
            helper.setTextColor(
                R.id.aqbank_navigation_iv_sku_name,
                mContext.resources.getColor(R.color.aqbank_c_ffffff)
            )
            Glide.with(ApplicationHolder.getApplication()).load(UrlUtils.buildEncodedUrl(item?.coverUrl)).into(icon)
        }
    }
}
