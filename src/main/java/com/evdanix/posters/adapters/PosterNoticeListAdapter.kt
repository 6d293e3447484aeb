/*
 * Shows a list of poster notices, each row with a month-day date, an image and a title, and turns
 * a tap on a row into navigation. Callers replace the whole list through submitList. RecyclerView
 * then asks for rows, and onBindViewHolder hands each PosterBean to the holder's update, which
 * fills the views and sets a click listener tied to that bean.
 */
package com.evdanix.posters.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.share.PosterManager
import app.share.UrlBuilderHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdanix.posters.R
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.ui.PosterAgentWebActivity
import com.evdanix.posters.ui.PosterWebActivity
import com.evdanix.tool_core.helper.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

 class PosterNoticeListAdapter :RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data: ArrayList<PosterBean> = ArrayList()

    override fun getItemCount(): Int = this.data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.update(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent drops the root layout params from the XML, which is why the
        // holder's init sets full width and wrap-content height itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.poster_item_notice_list, null)
        return ViewHolder(itemView)
    }

    /**
     * Replaces every entry instead of merging, and notifyDataSetChanged redraws all rows; an empty
     * list leaves the screen empty.
     */
    fun submitList(list: List<PosterBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val ivItem: ImageView = itemView.findViewById(R.id.iv_item)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        fun update(bean: PosterBean) {
            // A new formatter is built on each bind. pushTime is read as epoch milliseconds, so a
            // push on 7 March shows as 03月07日.
            val sdf = SimpleDateFormat("MM月dd日", Locale.getDefault())
            tvTime.text = sdf.format(Date(bean.pushTime))
            Glide.with(itemView.context)
                .load(UrlBuilderHolder.buildImageUrl(bean.imgUrl))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(ivItem)
            tvTitle.text = bean.pushMsgTitle
            // The listener is reset on every bind, so a recycled row acts on its current bean. An
            // expires of 0 stops with a toast before anything is counted. Otherwise the statistics
            // call runs first. Type 1 then goes through PosterManager.handleJump, and type 2 opens
            // a web screen, the agent one when jumpType is 22. Any other type is only counted.
            itemView.setOnClickListener {
                if (bean.expires == 0) {
                    ToastUtils.showCenter("消息已过期")
                    return@setOnClickListener
                }
                PosterManager.sendNoticeStatistics(itemView.context, bean.id, 2)
                if (bean.type == 1) {
                    PosterManager.handleJump(itemView.context, bean)
                } else if (bean.type == 2) {
                    if (bean.jumpType == 22) {
                        PosterAgentWebActivity.start(itemView.context, bean)
                    } else {
                        PosterWebActivity.webLauncher.start(itemView.context, bean)
                    }
                }
            }
        }
    }
}
