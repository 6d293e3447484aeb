/*
 * Shows a single-choice list of provinces or regions, highlighting the selected one and keeping it
 * in selectedTerrain. A tap clears every selection flag, marks the tapped item and redraws all
 * rows. loadSelectedTerrain restores the choice from the qbank-setting preferences, using a key
 * built from skuId and the source type. setSourceType must therefore be called before
 * loadSelectedTerrain.
 */
package com.evdanix.qbank.adpater.list

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.list.TerrainEntity

/**
 * 选择省份或地区
 */
class QbankPopTerrainAdapter : BaseQuickAdapter<TerrainEntity, QbankPopTerrainAdapter.PopTerrainViewHolder> {
    private var sourceType = 0
    var selectedTerrain: TerrainEntity? = null

    class PopTerrainViewHolder(view: View) : BaseViewHolder(view) {
        lateinit var cityView: TextView

        init {
            cityView = view.findViewById(R.id.qbank_tv_terrainpop_name)
        }
    }

    constructor() : super(R.layout.nqbank_item_pop_terrain)

    override fun convert(helper: PopTerrainViewHolder, item: TerrainEntity) {

        helper.cityView.text = item.getCityName()
        if (item.getIsSelect()) {
            helper.cityView.setBackgroundColor(mContext.getResources().getColor(R.color.qbank_c_f2f3f5))
        } else {
            helper.cityView.setBackgroundColor(mContext.getResources().getColor(R.color.qbank_c_ffffff))
        }

        helper.cityView.setOnClickListener {

            // A:更改数据状态
            for (entity in mData) {
                if (entity.getIsSelect()) {
                    entity.setIsSelect(false)
                }
            }
            item.setIsSelect(true)
            selectedTerrain = item

            notifyDataSetChanged() // B:刷新界面
        }
    }

    fun setSourceType(type: Int) {
        sourceType = type
    }

    /**
     * 根据本地记录的地区设置选中状态
     */
    fun loadSelectedTerrain(isLocal: Boolean, skuId: Long) {
        if (!isLocal) { // 如果本地已获取省市，直接跳过
            val selectedCity: String
            when (sourceType) {
                // Types 3 and 5 read separate keys built from the skuId, each falling back to a
                // fixed default when nothing is saved; for skuId 7 and type 3 the key is
                // 7historyterrain.
                3 -> selectedCity = SPUtils.getInstance("qbank-setting").getString(skuId.toString() + "historyterrain", "全部")
                5 -> selectedCity = SPUtils.getInstance("qbank-setting").getString(skuId.toString() + "betterrain", "全部")
                else -> selectedCity = ""
            }
            for (entity in mData) {
                // Matching is by substring, so every city whose name contains the saved text is
                // flagged, and more than one city can end up selected.
                if (entity.getCityName()!!.contains(selectedCity)) {
                    entity.setIsSelect(true)
                } else {
                    entity.setIsSelect(false)
                }
            }
            // Passes the same list back through setNewData so every row rebinds with the new
            // flags.
            setNewData(mData)
        }
    }
}
