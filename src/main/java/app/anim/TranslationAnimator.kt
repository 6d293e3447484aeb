/*
 * Runs one 300 ms horizontal slide at a time through a shared enabled flag. A call made while a
 * slide runs only records the latest from, to and state values. When the slide ends, the end
 * listener replays that request if its state differs from the one last started.
 */
package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.annotation.RequiresApi

/**
 * Slides a view horizontally; a request made while an animation runs is replayed when it ends.
 */
object TranslationAnimator{
    /**
     * False while a slide runs; animateTranslation clears it and the end listener sets it back.
     */
    var enabled = true

    var currentState = 1


    var fromX = 0


    var toX = 0


    var previousState = 1

    @RequiresApi(11)
    fun <V : View> animateTranslation(v: V?, from: Int, to: Int, state: Int) {
        currentState = state
        fromX = from

        toX = to

        if (enabled) {
            enabled = false
            previousState = state
            val translateAnim =
                ObjectAnimator
                    .ofFloat(
                        v,
                        "translationX",
                        from.toFloat(),
                        to.toFloat()
                    )
            val set = AnimatorSet()
            set.play(translateAnim)
            set.setDuration(300).start()
            set.addListener(TranslationEndListener(v))
        }
    }

    class TranslationEndListener<V : View>(private val view: V?) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            enabled = true
            // Example: a slide starts with state 1, then a call with state 2 arrives; at the end 2
            // != 1, so the stored fromX and toX are replayed with state 2.
            if (currentState != previousState) {
                animateTranslation(view!!, fromX, toX, currentState)
            }
        }
    }
}
