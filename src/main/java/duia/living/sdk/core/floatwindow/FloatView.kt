/*
 * Wraps a child view in a frame that adds itself to the window manager as a floating overlay,
 * built on the application context rather than an activity. The constructor sets the window
 * params: an overlay type chosen by API level, top-left gravity at the given x and y, and
 * wrap-content size. Touches drag the window by rewriting those params, and a press released
 * within 100 ms is reported to IFloatViewClick. addToWindow and removeFromWindow report whether
 * they changed anything.
 */
package duia.living.sdk.core.floatwindow

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import com.evdanix.tool_core.helper.ApplicationHolder

import duia.living.sdk.core.guide.util.ScreenUtils

/**
 * 浮窗View，点击事件监听
 */
class FloatView(childView: View, x: Int, y: Int) : FrameLayout(ApplicationHolder.getApplication()) {

    /**
     * 点击事件监听
     */
    interface IFloatViewClick {
        fun onFloatViewClick()
    }

    private var listener: IFloatViewClick? = null
    private var wm: WindowManager? = null
    private var wmParams: WindowManager.LayoutParams? = null
    private var mTouchStartX: Float = 0.toFloat()
    private var mTouchStartY: Float = 0.toFloat()
    private var isclick: Boolean = false
    /**
     * When true, onInterceptTouchEvent takes every gesture from the child so this view drags and
     * clicks; when false the child sees events first.
     */
    private var isAllowTouch: Boolean = false

    private var startTime: Long = 0
    private var endTime: Long = 0

    init {
        init(childView, x, y)
    }

    private fun init(view: View, x: Int, y: Int) {
        wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wmParams = WindowManager.LayoutParams()
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            wmParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            wmParams!!.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        wmParams!!.gravity = Gravity.TOP or Gravity.LEFT
        wmParams!!.format = PixelFormat.RGBA_8888
        // The window never takes key focus, so key input goes to the window behind it.
        wmParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        wmParams!!.width = FrameLayout.LayoutParams.WRAP_CONTENT
        wmParams!!.height = FrameLayout.LayoutParams.WRAP_CONTENT
        wmParams!!.x = x
        wmParams!!.y = y

        this.addView(view)
    }

    fun setFloatViewClickListener(listener: IFloatViewClick?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isAllowTouch
    }

    fun setIsAllowTouch(isAllowTouch:Boolean){
        this.isAllowTouch = isAllowTouch
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        val mTouchCurrentX: Int = event.rawX.toInt()
        // The y value has the status bar height taken off.
        val mTouchCurrentY: Int = event.rawY.toInt() - ScreenUtils.getStatusBarHeight(ApplicationHolder.getApplication())
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                run {
                    startTime = System.currentTimeMillis()
                    mTouchStartX = event.x
                    mTouchStartY = event.y
                }
            }
            MotionEvent.ACTION_MOVE -> {
                run {
                    val x = event.x
                    val y = event.y
                    // A move of more than 1 pixel from the press point counts as a drag, and the
                    // window corner is placed so the grab point stays under the finger. For
                    // example, rawX 500 with a press 40 px into the view gives x 460.
                    if (Math.abs(mTouchStartX - x) > 1 || Math.abs(mTouchStartY - y) > 1) {
                        //更新浮动窗口位置参数
                        if (wmParams != null) {
                            wmParams!!.x = (mTouchCurrentX - mTouchStartX).toInt()
                        }
                        if (wmParams != null) {
                            wmParams!!.y = (mTouchCurrentY - mTouchStartY).toInt()
                        }
                        wm?.updateViewLayout(this, wmParams) //浮动窗口移动.
                        // run is inline, so this returns from onTouchEvent and a drag move reports
                        // false; every other path returns true.
                        return false
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                run {
                    endTime = System.currentTimeMillis()
                    //点击事件
                    if ((endTime - startTime) > 0.1 * 1000L) {
                        isclick = false
                    } else {
                        isclick = true

                        if (listener != null) {
                            listener!!.onFloatViewClick()
                        }
                    }

                }
            }
        }
        return true
    }

    fun addToWindow(): Boolean {
        try {
            // Adds only if not already attached; any exception is swallowed and reported as false.
            if (wm ?: null != null) {
                if (!this.isAttachedToWindow) {
                    wm?.addView(this, wmParams)
                    return true
                }
            }
        } catch (e: Exception) {
            // 添加浮窗失败时返回 false
        }
        return false
    }

    fun removeFromWindow(): Boolean {
        if (wm ?: null != null) {
            // removeViewImmediate detaches synchronously; false means nothing was attached.
            if (this.isAttachedToWindow) {
                wm?.removeViewImmediate(this)

                return true
            }
        }
        return false
    }
}
