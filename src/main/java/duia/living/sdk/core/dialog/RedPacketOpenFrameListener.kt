/*
 * Lets a red packet dialog be opened once its Lottie animation passes a frame threshold, checked
 * on every animator update.
 */
package duia.living.sdk.core.dialog

import android.animation.ValueAnimator
import com.airbnb.lottie.LottieAnimationView

internal class RedPacketOpenFrameListener(private val lottieView: LottieAnimationView, private val dialog: LivingRedPacketDialog) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The test is strictly above 110: frame 110 leaves the flag as it is, and frame 111 sets
        // it. Nothing here sets it back to false.
        if (lottieView.frame > 110) {
            dialog.allowOpen = true
        }
    }

}
