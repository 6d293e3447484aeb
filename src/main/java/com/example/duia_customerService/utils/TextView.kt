package com.example.duia_customerService.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Chat message text: on its first run a message is typed out one character at a time; later it is
 * shown at once.
 */
class TextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private val typing = Handler(Looper.getMainLooper())
    private var firstRun = false

    fun setFirstRun(firstRun: Boolean) {
        this.firstRun = firstRun
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Called by the platform constructor before the fields exist.
        @Suppress("SENSELESS_COMPARISON")
        if (typing == null) {
            super.setText(text, type)
            return
        }
        typing.removeCallbacksAndMessages(null)
        if (!firstRun || text.isNullOrEmpty()) {
            super.setText(text, type)
            return
        }
        var shown = 0
        val step = object : Runnable {
            override fun run() {
                shown++
                super@TextView.setText(text.subSequence(0, shown), type)
                if (shown < text.length) {
                    typing.postDelayed(this, CHAR_DELAY_MS)
                }
            }
        }
        typing.post(step)
    }

    override fun onDetachedFromWindow() {
        typing.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val CHAR_DELAY_MS = 40L
    }
}
