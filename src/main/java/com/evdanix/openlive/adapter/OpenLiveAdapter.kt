/*
 * Binds OpenLive items into one of two row layouts, chosen once by mIsOpenLive. convert fills the
 * time, title, teacher, avatar and subscriber count, then uses item.states to choose the tag text,
 * tag colors, action text, clickability and the animated tag icon. In open-live mode, row taps go
 * through a dedicated overlay view to itemClickListener. In the other mode, addOnItemClickListener
 * hands the listener to the base adapter's own item click. Subscribe taps on waiting items reach
 * the SubscribeClickListener, and the record "watch" text is registered as a child click of the
 * base adapter.
 */
package com.evdanix.openlive.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.openlive.R
import com.evdanix.openlive.bean.OpenLive
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.drawee.backends.pipeline.Fresco
import app.live.jump.AppContextProvider
import app.live.jump.DownloadDeleteUtil

/**
 * 开播 和 最近直播 的适配器
 */
class OpenLiveAdapter(private val activity: FragmentActivity?, private val mIsOpenLive: Boolean)
    : BaseQuickAdapter<OpenLive, BaseViewHolder>(if (mIsOpenLive) R.layout.ol_item_open_living else R.layout.ol_item_lately_living) {
    //item 点击监听回调
    private var itemClickListener: BaseQuickAdapter.OnItemClickListener? = null
    //预约点击监听回调
    private var subscribeClickListener: SubscribeClickListener? = null

    /**
     * Call this instead of setOnItemClickListener. In open-live mode the listener is kept only for
     * the overlay view bound in convert, and is never given to the base adapter.
     */
    fun addOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        if (mIsOpenLive) {
            //开播
            itemClickListener = listener
        } else {
            //最近直播
            super.setOnItemClickListener(listener)
        }
    }

    override fun convert(helper: BaseViewHolder, item: OpenLive) {
        // Only in open-live mode, the top spacer's visibility is toggled by whether this row is at
        // adapter position 0, so the first row alone differs.
        if (mIsOpenLive) {
            //第一条头部距离不同
            helper.setGone(R.id.ol_open_live_top_empty_v, helper.adapterPosition == 0)
        }
        //直播时间
        val dateStr = TimeUtils.millis2String(item.startDate, "yyyy.MM.dd")
        // Fills the format string with the start date as yyyy.MM.dd, followed by the raw startTime
        // and endTime values.
        val timeStr = mContext.getString(R.string.ol_live_time_format, dateStr,
                item.startTime, item.endTime)
        helper.setText(R.id.ol_live_time_tv, timeStr)
        //直播标题
        helper.setText(R.id.ol_live_title_tv, item.title)
        //直播老师
        helper.setText(R.id.ol_live_teacher_tv,
                mContext.getString(R.string.ol_live_teacher_name_format, item.teacherName))
        //老师头像，为空时用直播图
        val teacherImg = item.teacherOriImg?.takeIf { it.isNotEmpty() } ?: item.livePicUrl
        // The avatar falls back to livePicUrl when teacherOriImg is null or empty.
        helper.getView<SimpleDraweeView>(R.id.ol_live_teacher_sdv).
                setImageURI(AppContextProvider.toUri(teacherImg))

        //预约学员数
        helper.setText(R.id.ol_live_people_num_tv,
                mContext.getString(R.string.ol_subscribe_people_num_format, item.subscribeNum))

        //标签预约按钮
        val resId = when (item.states) {
            // State 1: the action text is display only.
            1 -> {
                //正在直播
                helper.setText(R.id.ol_live_tag_tv, R.string.ol_status_living)
                helper.setBackgroundRes(R.id.ol_live_tag_tv, R.drawable.ol_living_tag_bg)
                helper.setTextColor(R.id.ol_live_tag_tv, mContext.resources.getColor(R.color.ol_color_1))

                helper.setText(R.id.ol_live_action_tv, mContext.getString(R.string.ol_action_living))
                // Rows are recycled, and the waiting branch sets a click listener on this same
                // view. Setting clickable to false keeps touch taps from reaching a listener left
                // over from an earlier bind.
                helper.getView<View>(R.id.ol_live_action_ll).isClickable = false

                // States 1 and other pass true for the subscriber-count view, while state 2 passes
                // false.
                helper.setGone(R.id.ol_live_people_num_tv, true)

                R.drawable.ol_living_icon
            }
            // State 2 uses its own tag background, tag color and action text.
            2 -> {
                //录播中
                helper.setText(R.id.ol_live_tag_tv, R.string.ol_status_record)
                helper.setBackgroundRes(R.id.ol_live_tag_tv, R.drawable.ol_record_tag_bg)
                helper.setTextColor(R.id.ol_live_tag_tv, mContext.resources.getColor(R.color.ol_color_2))

                val actionTv = R.id.ol_live_action_tv
                helper.setText(actionTv, mContext.getString(R.string.ol_action_record))
                //去观看
                helper.addOnClickListener(actionTv)
                // The action row is made non-clickable, so here only the text view's child click
                // reacts.
                helper.getView<View>(R.id.ol_live_action_ll).isClickable = false

                helper.setGone(R.id.ol_live_people_num_tv, false)

                R.drawable.ol_record_icon
            }
            else -> {
                //等待直播中
                helper.setText(R.id.ol_live_tag_tv, R.string.ol_status_living)
                helper.setBackgroundRes(R.id.ol_live_tag_tv, R.drawable.ol_living_tag_bg)
                helper.setTextColor(R.id.ol_live_tag_tv, mContext.resources.getColor(R.color.ol_color_1))

                val actionTv = R.id.ol_live_action_tv
                if (item.isSubscribe) {
                    //已预约
                    helper.setText(actionTv, mContext.getString(R.string.ol_action_subscribed))
                } else {
                    //去预约
                    helper.setText(actionTv, mContext.getString(R.string.ol_action_subscribe))
                }
                helper.getView<View>(R.id.ol_live_action_ll)
                        .apply {
                            isClickable = true
                            // The listener is set again on every bind, so it always reports the
                            // item currently shown in this row.
                            setOnClickListener {
                                subscribeClickListener?.onSubscribeClick(item)
                            }
                        }

                helper.setGone(R.id.ol_live_people_num_tv, true)

                R.drawable.ol_subscribe_icon
            }
        }
        //标签的icon
        helper.getView<SimpleDraweeView>(R.id.ol_live_icon_sdv).controller = Fresco.newDraweeControllerBuilder()
                .setUri(DownloadDeleteUtil.toResUri(resId))
                .setAutoPlayAnimations(true)
                .build()

        if (mIsOpenLive) {
            //非按钮区域，点击进入，跳转特殊处理
            helper.getView<View>(R.id.ol_open_live_click_v).setOnClickListener {
                // The layout position is read at tap time and header rows are subtracted. For
                // example, layoutPosition 3 with one header gives data index 2.
                itemClickListener?.onItemClick(this@OpenLiveAdapter,
                        helper.itemView,
                        helper.layoutPosition - this@OpenLiveAdapter.headerLayoutCount)
            }
        }
    }

    /**
     * 预约点击事件
     */
    fun setOnSubscribeClickListener(subscribeClickListener: SubscribeClickListener) {
        this.subscribeClickListener = subscribeClickListener
    }

    /**
     * item预约按钮点击事件
     *
     */
    interface SubscribeClickListener {
        /**
         * 预约点击事件回调
         */
        fun onSubscribeClick(openLive: OpenLive)
    }

}
