/*
 * A builder that collects a fill colour, corner radius and shadow settings; into() then installs a
 * drawable that paints a rounded rectangle with a shadow layer on its paint. The setters return
 * the helper for chaining. They affect only drawables built by later into() calls, since each
 * drawable copies the values when it is created.
 */
package com.evdanix.posters.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Gives a view a rounded background in one colour with a drop shadow under it.
 */
class PosterShadowHelper {
    private var backgroundColor = 0
    private var shadowColor = 0
    private var shadowDx = 0
    private var shadowDy = 0
    private var radius = 0
    private var shadowRadius = 0

    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
    fun setShadowColor(color: Int) = apply { shadowColor = color }
    fun setShadowDx(dx: Int) = apply { shadowDx = dx }
    fun setShadowDy(dy: Int) = apply { shadowDy = dy }
    fun setRadius(radius: Int) = apply { this.radius = radius }
    fun setShadowRadius(shadowRadius: Int) = apply { this.shadowRadius = shadowRadius }

    fun into(view: View) {
        // A software layer makes the paint's shadow layer render; older Android versions don't
        // draw shadow layers on shapes under hardware rendering.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        view.background = ShadowDrawable(backgroundColor, shadowColor, shadowDx, shadowDy, radius, shadowRadius)
    }

    private class ShadowDrawable(
        color: Int, private val shadowColor: Int, private val dx: Int, private val dy: Int,
        private val radius: Int, private val shadowRadius: Int
    ) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            setShadowLayer(shadowRadius.toFloat(), dx.toFloat(), dy.toFloat(), shadowColor)
        }

        override fun draw(canvas: Canvas) {
            val b = bounds
            // The rectangle is inset by shadowRadius and shifted against the offset, so the
            // blurred, offset shadow stays inside the bounds. E.g. with bounds 0..100 high,
            // shadowRadius 10 and dy 5, the rect spans 5..85 and its shadow 10..90, blurred out to
            // 0..100.
            val rect = RectF(
                (b.left + shadowRadius - dx).toFloat(), (b.top + shadowRadius - dy).toFloat(),
                (b.right - shadowRadius - dx).toFloat(), (b.bottom - shadowRadius - dy).toFloat()
            )
            canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
