/*
 * ImageSpan that centers its drawable on the middle of the text line instead of the baseline.
 * getSize sets the line metrics around the image's half height. draw moves the image so its center
 * meets the midpoint between ascent and descent.
 */
package com.evdanix.qbank.view.richtext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

internal class VerticalCenterImageSpan(drawable:Drawable, verticalAlignment:Int):ImageSpan(drawable,verticalAlignment){

     override fun draw(canvas:Canvas, text:CharSequence, start:Int, end:Int, x:Float,
                                 top:Int, y:Int, bottom:Int, paint:Paint) {
        val drawable = drawable

        canvas.save()
        val fm = paint.fontMetricsInt
        // Example: baseline y 100, ascent -30 and descent 8 put the text middle at 89, so a
        // drawable 40px high starts at 69 and spans 69 to 109. This uses bounds.bottom as the
        // height, which holds when the top bound is 0.
        val transY = (y+fm.descent+y+fm.ascent)/2 - drawable.bounds.bottom/2

        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)

        canvas.restore()
    }

    override fun getSize(paint:Paint, text:CharSequence, start:Int, end:Int, fm:Paint.FontMetricsInt?):Int {
        val drawable = drawable
        val rect = drawable.bounds

        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            val halfDrHeight = (rect.bottom - rect.top) / 2
            // Example: font height 40 and a drawable 60 high give ascent -40 and bottom 20, so the
            // line spans exactly 60px.
            fm.ascent = -(halfDrHeight + fontHeight/4)
            fm.top = fm.ascent
            fm.bottom = halfDrHeight - fontHeight/4
            fm.descent = fm.bottom
        }

        // bounds.right is the width only while the left bound is 0, as SizedTintDrawable sets it.
        return rect.right
    }
}
