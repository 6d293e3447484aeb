/*
 * A loading dialog that spins a single image without end while it is shown. The animation is built
 * once when the dialog is created, attached and started in show, and cancelled in dismiss.
 */
package com.evdanix.qbank.view

import android.app.Dialog
import android.content.Context
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import androidx.annotation.StyleRes

import com.evdanix.qbank.R

class LoadingDialog(context: Context, @StyleRes themeResId: Int) : Dialog(context, themeResId) {
    private var loadingImage: ImageView? = null
    private var rotateAnimation: RotateAnimation? = null
    private var context: Context? = null
    private var spinSpeed = 10_000

    init {
        init(context)
    }

    private fun init(context: Context) {
        this.context = context
        setContentView(R.layout.nqbank_loading_dialog)
        loadingImage = findViewById(R.id.qbank_loading_image)
        // Rotates from 360 × 10000 degrees down to 0 around the image centre, so it turns
        // counter-clockwise. Over 4000 × 10000 × 0.5 = 20,000,000 ms, that is 0.18 degrees per ms,
        // or one turn every 2 seconds.
        rotateAnimation = RotateAnimation(
            (360 * spinSpeed).toFloat(),
            0f,
            Animation.RELATIVE_TO_SELF,
            .5f,
            Animation.RELATIVE_TO_SELF,
            .5f
        ).apply {
            interpolator = LinearInterpolator()
            // A repeatCount of -1 is Animation.INFINITE.
            repeatCount = -1
            duration = (4000 * spinSpeed * .5f).toLong()
            fillAfter = true
        }
        loadingImage?.setImageResource(R.drawable.nqbank_loading_iv)
    }

    override fun dismiss() {
        super.dismiss()
        rotateAnimation?.cancel()
    }

    override fun show() {
        super.show()
        // The animation is attached after super.show, so it runs on a view that is already on
        // screen.
        loadingImage?.animation = rotateAnimation
        rotateAnimation?.start()
    }
}
