/*
 * LinearLayout that reports a pressed state once a touch has been held for the tap timeout. It
 * reports release when the finger lifts, moves outside the bounds plus touch slop, or the gesture
 * is cancelled. ACTION_DOWN posts a delayed runnable, and MOVE outside the bounds, UP and CANCEL
 * remove it, so a tap shorter than the timeout never reports true.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout

class PressLinerLayout : LinearLayout {
    /**
     * Must be set through setPressListener before any touch, since it is lateinit and setPress
     * reads it.
     */
    lateinit var onPressListenter: (Boolean) -> Unit
    /**
     * Touch slop in pixels, read from ViewConfiguration on the first move.
     */
    private var slop: Int = 0
    var pressState = false
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    inner class LongPressRunnable : Runnable {

        override fun run() {
            Log.e("presss_ACTION", "setPress(true)")
            setPress(true)
        }
    }

    private val pendingPress = LongPressRunnable()
    /**
     * Coordinates are local to this view; the slop widens the box on every side.
     */
    fun isWithinBounds(localX: Float, localY: Float, slop: Float): Boolean {
        return localX >= -slop && localY >= -slop && localX < (right - left
                + slop) && localY < (bottom - top + slop)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        when {
            action==null->{

            }
            action == MotionEvent.ACTION_DOWN ->{
                Log.e("presss_ACTION_DOWN", "x==" + event!!.x + "  y==" + event.y);
                postDelayed(pendingPress, ViewConfiguration.getTapTimeout().toLong());
            }
            action==MotionEvent.ACTION_MOVE->{
                Log.e("presss_ACTION_MOVE", "x==" + x + "  y==" + y);
                if (slop == 0) {
                    val screenConfiguration = ViewConfiguration.get(context)
                    slop = screenConfiguration.scaledTouchSlop
                }
                if (!isWithinBounds(event!!.x, event.y, slop.toFloat())) {
                    Log.e("presss_ACTION_MOVE", "removeCallbacks");
                    removeCallbacks(pendingPress)
                    setPress(false)
                }
            }
            action ==MotionEvent.ACTION_UP->{
                Log.e("presss_ACTION_UP", "removeCallbacks");
                removeCallbacks(pendingPress)
                Log.e("presss_ACTION_U", "setPress(false)");
                setPress(false)
            }
            action==MotionEvent.ACTION_CANCEL->{
                Log.e("presss_ACTION_CANCEL", "setPress(false)");
                removeCallbacks(pendingPress)
                // Unlike UP, cancel only notifies when a press had been reported.
                if (pressState)
                    setPress(false)
            }

        }
        // If the base class does not consume ACTION_DOWN, as when the layout is not clickable, the
        // later MOVE and UP events will not reach this method.
        return super.onTouchEvent(event)
    }


    fun setPress(press: Boolean) {
        pressState = press
        onPressListenter?.invoke(press)
    }

    fun setPressListener(lis: (Boolean) -> Unit) {
        onPressListenter = lis
    }
}
