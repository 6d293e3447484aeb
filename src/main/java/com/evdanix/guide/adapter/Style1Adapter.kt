/*
 * Binds items into item_style1 rows, each showing getText() in tv_option. Every bind builds fresh
 * background and text-color state lists from four colors read from ConfigStore under
 * paramColorButton, paramColorButtonClick, paramColorButtonFont and paramColorButtonClickFont.
 * Pressed rows switch to the click colors. Each lookup sits in its own try, with a catch that
 * replaces the colors it read.
 */
package com.evdanix.guide.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import app.common.AppGlobals
import app.common.ConfigStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.guide.R
import com.evdanix.guide.bean.ItemTextInterface

class Style1Adapter<T : ItemTextInterface>(datas: List<T>)
    : BaseQuickAdapter<T,BaseViewHolder>(R.layout.item_style1, datas) {

    /**
     * Colors pair with states by index: a pressed, enabled view gets selected, and an enabled view
     * that is not pressed gets normal.
     */
    private fun buildTextColorStates(normal: Int, selected: Int): ColorStateList {
        val colors = intArrayOf(selected, normal, normal)
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
        states[1] = intArrayOf(android.R.attr.state_enabled)
        return ColorStateList(states, colors)
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        // New drawables on every bind, so no two rows share background state.
        val stateBg = StateListDrawable()
        val bg = GradientDrawable()
        val bgSelected = GradientDrawable()

        try {
            bg.setColor(Color.parseColor(ConfigStore.getString(AppGlobals.getContext(), "paramColorButton", "#000")))
        }catch (e: Exception){
            bg.setColor(Color.parseColor("#000"))
        }

        try {
            bgSelected.setColor(Color.parseColor(ConfigStore.getString(AppGlobals.getContext(), "paramColorButtonClick", "#000")))
        }catch (e: Exception){
            bgSelected.setColor(Color.parseColor("#000"))
        }


        // StateListDrawable uses the first entry that matches, and the not-pressed entry matches
        // exactly when the view is not pressed.
        stateBg.addState(intArrayOf(-android.R.attr.state_pressed), bg)
        stateBg.addState(intArrayOf(android.R.attr.state_pressed), bgSelected)

        helper.getView<TextView>(R.id.tv_option).background = stateBg

        try {
            helper.getView<TextView>(R.id.tv_option).setTextColor(buildTextColorStates(Color.parseColor(ConfigStore.getString(AppGlobals.getContext(), "paramColorButtonFont", "#000")),
                    Color.parseColor(ConfigStore.getString(AppGlobals.getContext(), "paramColorButtonClickFont","#000"))))
        }catch (e: Exception){
            helper.getView<TextView>(R.id.tv_option).setTextColor(buildTextColorStates(Color.parseColor("#000"), Color.parseColor("#000")))
        }

        helper.setText(R.id.tv_option, item.getText())
    }
}
