/*
 * Draws a row of rounded-rectangle page indicators from BaseIndicator's shared config. onMeasure
 * sizes the view to fit them, and onDraw paints them left to right, with the current one wider and
 * in the selected colour. With at most one indicator, only the base class measures and draws.
 */
package com.android.duia.courses.customize

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import com.android.duia.courses.customize.banner.indicator.BaseIndicator

class RectAngleIndicator @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseIndicator(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val indicatorCount = config.indicatorSize
        //只有多于一个指示器时才需要绘制
        if (indicatorCount <= 1) {
            return
        }
        //左边的起点不断变化
        var startDrawX = 0f
        for (i in 0 until indicatorCount) {
            //是否选中状态
            mPaint.color = if (config.currentPosition == i) config.selectedColor else config.normalColor
            //是否选中后的宽度
            val width = if (config.currentPosition == i) config.selectedWidth else config.normalWidth
            // Example: space 10, normal width 20, selected width 40, and three indicators with the
            // last selected give rectangles 0–20, 30–50 and 60–100.
            val rectF = RectF(startDrawX, 0f, startDrawX + width, config.height.toFloat())
            //指示器水平间距
            startDrawX = rectF.right + config.indicatorSpace
            canvas.drawRoundRect(rectF, config.radius.toFloat(), config.radius.toFloat(), mPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val indicatorCount = config.indicatorSize
        //只有多于一个指示器时才需要测量
        if (indicatorCount <= 1) {
            return
        }
        // Counts one selected indicator; with the numbers above, 2 × (10 + 20) + 40 = 100, the
        // right edge of the last rectangle drawn.
        val width = ((indicatorCount - 1) * (config.indicatorSpace + config.normalWidth) + config.selectedWidth).toInt()
        setMeasuredDimension(width, config.height)

    }

}
