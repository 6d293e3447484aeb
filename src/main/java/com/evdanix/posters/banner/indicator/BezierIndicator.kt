/*
 * Draws one filled circle per page in a row, sized from the shared indicator config: the config
 * height serves as the dot radius and indicatorSpace as the gap.
 */
package com.evdanix.posters.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.android.duia.courses.customize.banner.indicator.BaseIndicator

/**
 * Round dots, the current one in the selected colour.
 */
class BezierIndicator @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseIndicator(context, attrs, defStyleAttr) {

    private val dotRadius get() = config.height.toFloat()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = config.indicatorSize
        // With zero or one page, the indicator takes no space and draws nothing.
        if (count <= 1) {
            setMeasuredDimension(0, 0)
            return
        }
        // E.g. 3 dots, radius 4, space 6: width is 3*8 + 2*6 = 36 and height is 8.
        val width = (count * dotRadius * 2 + (count - 1) * config.indicatorSpace).toInt()
        setMeasuredDimension(width, (dotRadius * 2).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.indicatorSize
        if (count <= 1) return
        for (i in 0 until count) {
            mPaint.color = if (i == config.currentPosition) config.selectedColor else config.normalColor
            // Centre of dot i; with the numbers above, dot 1 sits at 4 + 14 = 18.
            val cx = dotRadius + i * (dotRadius * 2 + config.indicatorSpace)
            canvas.drawCircle(cx, dotRadius, dotRadius, mPaint)
        }
    }
}
