/*
 * Dialog that lists a question's answer options in a vertical RecyclerView and shows options the
 * user already chose in a second color. The adapter is created on first access to
 * optionRecyclerViewAdapter. At that point options and userAnswers must both be non-null, or the
 * !! throws. setOnItemClickListener also reaches the adapter, so it can run before show().
 * initViews later attaches that same instance after setContentView.
 */
package com.evdanix.qbank.view.richtext

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.blankj.utilcode.util.SizeUtils

/**
 * 选择选项dialog
 */
class TianKongXuanZeDialog(context: Context?,
                           private val options: List<TitleEntity.OptionEntity>?,
                           private val userAnswers: List<String>?) : AlertDialog(context) {

    lateinit var recyclerView:RecyclerView
    /**
     * Kept as a Lazy, so the adapter and its !! checks run on first use instead of at
     * construction.
     */
    private val optionAdapterLazy = lazy{OptionRecyclerViewAdapter(options!!, userAnswers!!)}
    val optionRecyclerViewAdapter by optionAdapterLazy

    private fun initViews() {
        recyclerView = findViewById(R.id.qbank_rv_tian_kong_xuan_ze)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Using the lazy property here gives the same adapter that setOnItemClickListener may
        // already have configured.
        recyclerView.adapter = optionRecyclerViewAdapter
        val window = window!!
        window.setBackgroundDrawableResource(R.drawable.nqbank_shape_tiankong_dialog_background)
        val attributes = window.attributes
        // Width and height are fixed sizes passed through SizeUtils.dp2px rather than wrap_content, so long
        // option lists scroll inside the list.
        attributes.width = SizeUtils.dp2px(310F)
        attributes.height = SizeUtils.dp2px(268f)
        window.attributes = attributes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nqbank_tian_kong_xuan_ze_dialog)
        initViews()
    }

    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        optionRecyclerViewAdapter.setOnItemClickListener(listener)
    }

    inner class OptionRecyclerViewAdapter(options: List<TitleEntity.OptionEntity>, private val userAnswers: List<String>) //竖排列表
        : BaseQuickAdapter<TitleEntity.OptionEntity, BaseViewHolder>(R.layout.nqbank_item_option, options) {

        /**
         * A null item throws at the !! below.
         */
        override fun convert(helper: BaseViewHolder, entity: TitleEntity.OptionEntity?) {
            // Example: sortStr "A" and content "Paris" give "A.Paris".
            val optionPrefix = "${entity!!.sortStr}." + entity.optionContent

            //默认未选中状态
            var optionTextColor = mContext.resources.getColor(R.color.nqbank_daynight_group15)
            //如果在userAnswers中，则是选中状态
            for (option in userAnswers) {
                // Matching is by optionContent text, so any two options with equal content are
                // colored as chosen together.
                if (option == entity.optionContent) {
                    optionTextColor = mContext.resources.getColor(R.color.nqbank_daynight_group24)
                    break
                }
            }
            helper.setText(R.id.qbank_item_option_tv, optionPrefix).setTextColor(R.id.qbank_item_option_tv, optionTextColor) //选项内容
        }
    }
}
