/*
 * Drag handle that reports, on each move, the height its bottom edge would reach; the listener
 * does the resizing. A value is reported only while it stays between 50dp and parentHeight minus
 * 130dp.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils

class MoveImageView : ImageView {
    /**
     * Y of the last ACTION_DOWN, in this view's own coordinates.
     */
    var lastY = -1

    var heightListener: ((Int) -> Unit)? = null
    var parentHeight: Int = -1

    constructor(context: Context, height: Int) : super(context) {
        parentHeight = height
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val curY = event?.y?.toInt()
        val action = event?.action
        when {
            action == null -> {
            }
            action == MotionEvent.ACTION_DOWN -> lastY = curY!!
            action == MotionEvent.ACTION_MOVE -> {
                val deltaY = curY!! - lastY
                // Example: bottom 400 and a 20px drag down gives 420, reported if inside the band.
                if (bottom + deltaY < parentHeight - SizeUtils.dp2px(130f) && bottom + deltaY > SizeUtils.dp2px(50f)) {
                    heightListener?.invoke(bottom + deltaY)
                }
            }
        }

        // Consuming every event keeps later MOVE events coming to this view.
        return true
    }

    fun setHeightChangeListener(lis: ((Int) -> Unit)) {
        heightListener = lis
    }
}
