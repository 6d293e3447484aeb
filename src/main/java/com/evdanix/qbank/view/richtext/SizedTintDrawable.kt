/*
 * A BitmapDrawable that draws another drawable at a fixed size with an optional tint. A
 * placeholder can be shown in a span and later swapped for the loaded image without replacing the
 * wrapper. setDrawable sizes both the inner drawable and the wrapper, and draw delegates to the
 * inner drawable.
 */
package com.evdanix.qbank.view.richtext

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

internal class SizedTintDrawable(defaultDraw:Drawable, private val width:Int, private val height:Int,
                                          private val color:Int):BitmapDrawable(){

    private var drawable:Drawable? = null

    init {
        setDrawable(defaultDraw)
    }

    fun setDrawable(drawable:Drawable) {
        this.drawable = drawable
        // With no callback, the inner drawable cannot invalidate views itself, so redraws go
        // through the wrapper.
        drawable.callback = null
        this.drawable!!.setBounds(0, 0,
                if (width == 0) drawable.intrinsicWidth else width,
                if (height == 0) drawable.intrinsicHeight else height)
        // Example: width 0 and height 100 with a 300x200 image give bounds of 300x100.
        setBounds(0, 0,
                if (width == 0) drawable.intrinsicWidth else width,
                if (height == 0) drawable.intrinsicHeight else height)
        // A color of 0 means no tint; SRC_ATOP paints the color over the image's opaque pixels.
        if (color != 0) {
            this.drawable!!.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun draw(canvas:Canvas) {
        try {
            drawable!!.draw(canvas)
        } catch (ignored:Exception) {
        }

    }
}
