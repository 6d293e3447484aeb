/*
 * Base for clickable text spans that draw in a fixed color, underlined, at a size taken from the
 * stored font setting; subclasses supply onClick.
 */
package com.evdanix.qbank.view.richtext

import android.text.TextPaint
import android.text.style.ClickableSpan
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils

abstract class UnderlinedClickableSpan(private val textColor:Int):ClickableSpan(){
    override fun updateDrawState(ds:TextPaint) {
        ds.color = textColor
        ds.isUnderlineText = true
        ds.isUnderlineText
        // The setting is read on each draw-state update, so a changed level applies on the next
        // redraw.
        ds.textSize = fontSize
    }

    private val fontSize:Float
        get() {
            // Level 1 gives 0.8x of 14sp and level 3 gives 1.2x. Level 2, which is the default
            // when nothing is stored, and any other value keep 14sp. Example: at density 3, 14sp
            // is 42px, and level 3 gives 50.4px.
            val fontLevel = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
            var fontSize = SizeUtils.sp2px(14F).toFloat()
            when (fontLevel) {
                1 -> fontSize *= 0.8f
                3 -> fontSize *= 1.2f
            }
            return fontSize
        }

}
