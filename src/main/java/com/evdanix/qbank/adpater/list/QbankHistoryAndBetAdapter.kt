/*
 * Binds paper rows for practice or mock-exam lists: an icon chosen by listType, the difficulty,
 * the name, the participant count, an action button styled by the last attempt status, and a
 * bottom divider hidden on the last row. Tapping the action button first reports the item's index
 * to the registered ItemPositionListener. When the network is connected, it then opens the paper
 * through QbankIntentBuilder with listType and the status; otherwise it shows a no-network toast.
 * listType should be set before rows are bound, since both the icon and the launch mode read it.
 */
package com.evdanix.qbank.adpater.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.bean.list.PapersEntity

/**
 * 题目列表适配器
 */
class QbankHistoryAndBetAdapter : BaseQuickAdapter<PapersEntity.Papers, QbankHistoryAndBetAdapter.HistoryAndBetViewHolder> {
    /**
     * Set only through setOnItemPositionListener; while it is null, taps still launch the paper
     * but report no index.
     */
    var positionListener: ItemPositionListener? = null
        private set

    //内部类--控件持有
    class HistoryAndBetViewHolder(view: View?) : BaseViewHolder(view) {
        val titleView: TextView?
        val difficultyView: TextView?
        val peopleView: TextView?
        val actionView: TextView?
        val dividerView: View?
        val iconView: ImageView?

        init {
            titleView = view?.findViewById(R.id.qbank_tv_bzt_title)
            difficultyView = view?.findViewById(R.id.qbank_tv_bzt_difficulty)
            peopleView = view?.findViewById(R.id.qbank_tv_bzt_peoplnum)
            actionView = view?.findViewById(R.id.qbank_tv_bzt_click)
            dividerView = view?.findViewById(R.id.qbank_v_bzt_bline)
            iconView = view?.findViewById(R.id.qbank_iv_bzt_icon)
        }
    }

    /**
     * 当前界面的类型
     */
    var listType = 0

    constructor() : super(R.layout.nqbank_item_betzhenti_view)

    //设置位置监听
    fun setOnItemPositionListener(listener: ItemPositionListener) {
        positionListener = listener
    }

    //根据数据找到下标
    private fun indexOfItem(item: PapersEntity.Papers?): Int {
        // Returns -1 for a null item or an empty list. Otherwise indexOf compares by equals, so
        // when two papers are equal the first one's index is reported.
        var index = -1
        if (item != null && mData != null && mData.size > 0) {
            index = mData.indexOf(item)
        }
        return index
    }

    override fun convert(helper: HistoryAndBetViewHolder, item: PapersEntity.Papers) {

        // 1.icon初始化
        helper.iconView?.let {
            // Type 3 is the past-exam list and gets its own icon; every other type uses the bet
            // icon.
            if (listType == 3) { // 历年真题要不同ICOn
                it.setImageResource(R.drawable.nqbank_zt_item_icon)
            } else {
                it.setImageResource(R.drawable.nqbank_bet_item_icon)
            }
        }

        // 2.难度赋值
        helper.difficultyView?.text = item.difficulty.toString()

        // 3.标题赋值
        helper.titleView?.text = item.name

        // 4.人数赋值
        helper.peopleView?.text = item.doCountString

        // 5.练习或模考状态更改

        /**
         * 用户完成状态
         * -1-未开始
         * 0-进行中
         * 2-暂停
         * 100-已完成
         */
        when (item.lastDoStatus) {
            // Statuses 0 and 2 share the continue style. A status other than 0, 2, -1 or 100 sets
            // nothing, so the button keeps whatever a recycled holder last showed.
            0 -> {
                helper.actionView?.text = mContext.getResources().getString(R.string.qbank_list_goon)
                helper.actionView?.setTextColor(mContext.getResources().getColor(R.color.qbank_color_main))
                helper.actionView?.background = mContext.getResources().getDrawable(R.drawable.nqbank_bzt_btn_bg2)
            }
            2 -> {
                helper.actionView?.text = mContext.getResources().getString(R.string.qbank_list_goon)
                helper.actionView?.setTextColor(mContext.getResources().getColor(R.color.qbank_color_main))
                helper.actionView?.background = mContext.getResources().getDrawable(R.drawable.nqbank_bzt_btn_bg2)
            }

            -1 -> {
                helper.actionView?.text = mContext.getResources().getString(R.string.qbank_list_startnew)
                helper.actionView?.setTextColor(mContext.getResources().getColor(R.color.qbank_c_ffffff))
                helper.actionView?.background = mContext.getResources().getDrawable(R.drawable.nqbank_bzt_btn_bg1)
            }
            100 -> {
                helper.actionView?.text = mContext.getResources().getString(R.string.qbank_list_finish)
                helper.actionView?.setTextColor(mContext.getResources().getColor(R.color.qbank_color_vice))
                helper.actionView?.background = mContext.getResources().getDrawable(R.drawable.nqbank_bzt_btn_bg3)
            }
        }

        // 6.底部线条显示或者隐藏
        helper.dividerView?.visibility = View.VISIBLE
        // Visibility is reset to VISIBLE first because holders are recycled; only a row equal to
        // the last data item hides the divider.
        if (mData[mData.size - 1] == item) {
            helper.dividerView?.visibility = View.INVISIBLE
        }

        // 7.点击或者练习或者模考界面
        helper.actionView?.setOnClickListener {
            positionListener?.onPositionSelected(indexOfItem(item))

            if (NetworkUtils.isConnected()) {
                val builder = QbankIntentBuilder(mContext, listType, item.lastDoStatus)
                        .setPaperId(item.id.toString())

                // The user paper id is passed only when present, so a null or empty id launches
                // with the paper id alone.
                if (item.lastDoUserPaperId.isNullOrEmpty()) {
                    builder.launch()
                } else {
                    builder.setUserPaperId(item.lastDoUserPaperId).launch()
                }
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }


    }


    //定义item点击事件的监听
    interface ItemPositionListener {
        fun onPositionSelected(position: Int)
    }
}
