/*
 * Uses the same one-at-a-time scheme as the translation animator, but with float positions, a 500
 * ms duration and a starting state of 2. The end listener turns sliding back on and replays the
 * last recorded request if its state changed.
 */
package app.player2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Slides a view horizontally; a request made while an animation runs is replayed when it ends.
 */
object SlideAnimator {
    var enabled = true

    /**
     * Both states start equal, so the first end callback replays nothing unless a different state
     * was requested during the run.
     */
    var previousState = 2

    var currentState = 2


    var fromX = 0f


    var toX = 0f


    fun animateSlide(v: View, from: Float, to: Float, state: Int) {
        currentState = state
        fromX = from

        toX = to

        if (enabled) {
            enabled = false
            previousState = state
            val translateAnim =
                ObjectAnimator
                    .ofFloat(v, "translationX", from, to)
            val set = AnimatorSet()
            set.play(translateAnim)
            set.setDuration(500).start()
            set.addListener(SlideEndListener(v))
        }
    }

    class SlideEndListener(private val view: View) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            enabled = true
            if (currentState != previousState) {
                animateSlide(view, fromX, toX, currentState)
            }
        }
    }
}
