/*
 * Binds flash-sale goods into RecyclerView rows showing name, prices, sold progress, cover image
 * and an action label. onBindViewHolder passes each ViewHolder its bean plus position and
 * itemCount, which update uses to style the first and last rows. Each row switches between a
 * sold-out look (sellOutStatus 1) and an on-sale look. Tapping a row sends a local broadcast
 * carrying the commodity id.
 */
package com.android.duia.flash.adapters

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util4.ImageUrlBuilder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.duia.flash.model.FlashGoodsBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evdanix.flash.R
import androidx.core.content.ContextCompat
import kotlin.math.floor

class SSXFlashGoodsAdapter constructor(
    private val list: List<FlashGoodsBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing null as root leaves the row without layout params, which ViewHolder's init then
        // sets to full width and wrapped height.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.ssx_item_flash_goods, null)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.update(list[position], position, itemCount)
        }
    }

    /**
     * @Description: 秒杀商品的itemview
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivGoodsImg: ImageView = itemView.findViewById(R.id.ssx_iv_goods_img)
        private val tvOriginalPrice: TextView = itemView.findViewById(R.id.tv_original_price)
        private val tvRealPrice: TextView = itemView.findViewById(R.id.tv_real_price)
        private val tvTitle: TextView = itemView.findViewById(R.id.ssx_tv_goods_title)
        private val tvPercent: TextView = itemView.findViewById(R.id.ssx_goods_sold_percent)
        private val pb: ProgressBar = itemView.findViewById(R.id.ssx_sold_pb)
        private val line: View = itemView.findViewById(R.id.ssx_v_line)
        private val vActionBg: View = itemView.findViewById(R.id.ssx_v_action_bg)
        private val tvAction: TextView = itemView.findViewById(R.id.ssx_tv_action)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        /**
         * Converts dp to pixels with rounding; for example, 6dp at density 2.75 gives 16.5 + 0.5 =
         * 17px.
         */
        private fun dip2px(dpValue: Float): Int {
            val scale = itemView.context.resources.displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }

        @SuppressLint("SetTextI18n")
        fun update(bean: FlashGoodsBean, position: Int, itemCount: Int) {
            tvTitle.text = bean.name
            // costPrice is shown unformatted, while the original price below is floored to a whole
            // number, so 99.9 shows as ¥99.
            tvRealPrice.text = "¥" + bean.costPrice
            // Strike-through is added to the existing paint flags.
            tvOriginalPrice.paint.flags = tvOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginalPrice.text = "¥" + floor(bean.originalPrice).toInt()
            tvPercent.text = bean.saleProgress

            if (1 == bean.sellOutStatus) {
                //售罄
                pb.progressDrawable =
                    ContextCompat.getDrawable(itemView.context, R.drawable.ssx_sold_pb_bg_grey)
                vActionBg.setBackgroundResource(R.drawable.ssx_flash_action_grey)
                tvAction.text = "已售罄"
                // Centers the label on the action background with no margins. Both branches reset
                // all constraints and margins because recycled holders keep the other branch's
                // settings.
                val lp = tvAction.layoutParams as ConstraintLayout.LayoutParams
                lp.leftToLeft = R.id.ssx_v_action_bg
                lp.rightToRight = R.id.ssx_v_action_bg
                lp.topToTop = R.id.ssx_v_action_bg
                lp.bottomToBottom = R.id.ssx_v_action_bg
                lp.setMargins(0, 0, 0, 0)
                tvAction.layoutParams = lp

                pb.visibility = View.GONE
                tvPercent.visibility = View.GONE
            } else {
                //抢购中
                pb.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ssx_sold_pb_bg)
                vActionBg.setBackgroundResource(R.drawable.ssx_flash_action_orange)
                tvAction.text = "马上抢"
                pb.visibility = View.VISIBLE
                tvPercent.visibility = View.VISIBLE
                // On sale, the label is pinned to the background's top with a 6dp gap and no
                // bottom constraint.
                val lp = tvAction.layoutParams as ConstraintLayout.LayoutParams
                lp.leftToLeft = R.id.ssx_v_action_bg
                lp.rightToRight = R.id.ssx_v_action_bg
                lp.topToTop = R.id.ssx_v_action_bg
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.setMargins(0, dip2px(6f), 0, 0)
                tvAction.layoutParams = lp
                // Drops the last character before parsing, so "45%" sets progress to 45.
                bean.saleProgress?.let { progress ->
                    pb.progress = progress.substring(0, progress.length - 1).toInt()
                }
            }

            // Memory and disk caching are both off, so the cover reloads on every bind.
            // RoundedCorners(5) is in pixels, and failed loads show the placeholder.
            Glide.with(itemView.context)
                .load(ImageUrlBuilder.buildUrl(bean.coverUrl))
                .skipMemoryCache(true)
                .apply(RequestOptions().error(R.drawable.ssx_forum_cat_pla))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(RoundedCorners(5))
                .into(ivGoodsImg)
            val clp = ivGoodsImg.layoutParams as ConstraintLayout.LayoutParams
            // Left margin is 10dp; top margin is 4dp for the first row and 20dp for the rest.
            clp.setMargins(dip2px(10f), dip2px(if (position == 0) 4f else 20f), 0, 0)
            ivGoodsImg.layoutParams = clp
            // The last row keeps the divider's space while hiding it; other rows remove it from
            // layout entirely.
            if (position == itemCount - 1) {
                line.visibility = View.INVISIBLE
            } else {
                line.visibility = View.GONE
            }

            // The listener is replaced on each bind, so a click always carries this bean's
            // commodityId. Only receivers registered with LocalBroadcastManager for this action
            // receive the broadcast.
            itemView.setOnClickListener {
                val intent = Intent("FLASH_GOODS_DETAIL_ACTION")
                val bundle = Bundle()
                bundle.putInt("FLASH_JUMP_DETAIL_ID", bean.commodityId)
                intent.putExtra("FLASH_BUNDLE_NAME", bundle)
                LocalBroadcastManager.getInstance(itemView.context).sendBroadcast(intent)
            }
        }
    }
}
