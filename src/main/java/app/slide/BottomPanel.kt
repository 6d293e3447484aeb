/*
 * Controls a bottom panel and the shadow view behind it. The constructor styles the panel and
 * binds taps on the shadow to hide. show and hide each wait 200 ms, then set both views'
 * visibility together and play a 200 ms vertical slide on the panel.
 */
package app.slide

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import app.util.CommonUtils2
import com.evdanix.cyleria.R
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.BindingClickHelper

class BottomPanel(
    v_down_shadow: View,
    rl_down_layout: RelativeLayout
) {
    private val downShadow:View = v_down_shadow
    private val downLayout:RelativeLayout = rl_down_layout
    init {
        setup()
    }

    private fun setup() {
        // setOnClickListener makes the view clickable even with a null listener, so taps on the
        // panel are consumed by it instead of reaching views underneath.
        downLayout.setOnClickListener(null)
        downLayout.background = CommonUtils2.createShapeDrawable(20, 0,
            R.color.cl_ffffff, R.color.cl_ffffff)
        // 点击阴影区域时收起面板
        BindingClickHelper.bindClick(downShadow, object : ClickListener {
            override fun onClick(v: View?) {
                hide()
            }
        })
    }

    // 延迟 200ms 后隐藏面板并播放下滑动画
    fun hide() {
        // Y moves from 0 to 1.0 of the panel's own height, so the panel slides down by its full
        // height.
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f)
        translateAnimation.duration = 200
        // Visibility changes only when this runnable runs, so isVisible still returns the old
        // state for the first 200 ms after hide or show is called.
        downLayout.postDelayed(object : Runnable {
            override fun run() {
                downShadow.visibility = View.GONE
                downLayout.visibility = View.GONE
                downLayout.startAnimation(translateAnimation)
            }
        }, 200)
    }

    fun isVisible(): Boolean {
        return downLayout.visibility == View.VISIBLE
    }

    // 延迟 200ms 后显示面板并播放上滑动画
    fun show() {
        // Y starts one panel height below its place and ends at 0, sliding the panel up into view.
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f)
        translateAnimation.duration = 200
        downLayout.postDelayed(object : Runnable {
            override fun run() {
                downShadow.visibility = View.VISIBLE
                downLayout.visibility = View.VISIBLE
                downLayout.startAnimation(translateAnimation)
            }
        }, 200)
    }




}
