/*
 * Binds one row of the mock-exam ranking share list from a ranking entry, setting the rank,
 * avatar, nickname, formatted time, score and three views whose visibility depends on the entry.
 * The avatar and level icon are loaded with Glide. The location marker shows only on the signed-in
 * user's row. The level icon shows only when the configured app id is 1. The divider is hidden on
 * the last data row. Every visibility is set in both branches, so a recycled row never keeps
 * another entry's state.
 */
package com.evdanix.qbank.adpater.report

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.bean.report.MockRankBean
import app.player2.NumberFormatUtils
import app.player2.TimeFormatUtil
import app.player2.UrlHelper

class QbankMockRankListShareAdapter : BaseQuickAdapter<MockRankBean.AllRankingBean, BaseViewHolder>(R.layout.nqbank_item_moke_rank_list_share) {
    override fun convert(helper: BaseViewHolder, item: MockRankBean.AllRankingBean) {
        helper?.setText(R.id.tv_rank, "0" + item?.ranking)

        val options = RequestOptions.bitmapTransform(CircleCrop())
        // The disk cache is turned off, so a rebind is served from Glide's memory cache or fetched
        // again. The placeholder shows while the load runs.
        Glide.with(mContext)
                .load(UrlHelper.buildUrl(item?.headUrl))
                .placeholder(R.drawable.nqbank_mock_share_def_head_pic)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(helper?.getView<ImageView>(R.id.iv_head)!!)
        helper?.setText(R.id.tv_nickname, item?.userName)
        helper?.setText(R.id.tv_time, TimeFormatUtil.formatMinutesSeconds(item.totalTime))
        helper?.setText(R.id.tv_grade, NumberFormatUtils.formatNumber(item.score) + "分")
        //如果是自己的排行
        val ivLocation = helper?.getView<ImageView>(R.id.iv_location)!!
        // The entry's user id is compared with the id held by UserInfoHelper; a match marks this
        // row as the current user's own.
        if (item?.userId == UserInfoHelper.instance?.userId) {
            ivLocation.visibility = View.VISIBLE
            //其他的人的都隐藏
        } else {
            ivLocation.visibility = View.GONE
        }
        //会员的icon
        val ivVip: ImageView = helper.getView(R.id.iv_vip_tag)
        val levelIcon = UrlHelper.buildUrl(item?.levelIcon)
        // The icon needs both app id 1 and a non-null URL from UrlHelper.buildUrl; if either is
        // missing, the view is set to GONE.
        if (QbankConfig.instance?.appId == 1 && levelIcon != null) {
            Glide.with(mContext)
                    .load(levelIcon)
                    .into(ivVip)
            ivVip?.visibility = View.VISIBLE
        } else {
            ivVip?.visibility = View.GONE
        }
        //分割线
        helper?.getView<View>(R.id.v_line)!!.run {
            // Subtracting the header count turns the adapter position into an index in data. For
            // example, with 2 headers and 5 items, the last item sits at layout position 6, and 6
            // - 2 = 4 = 5 - 1, so its divider is GONE.
            visibility = if (helper.layoutPosition - headerLayoutCount == data.size - 1) View.GONE else View.VISIBLE
        }
    }

}
