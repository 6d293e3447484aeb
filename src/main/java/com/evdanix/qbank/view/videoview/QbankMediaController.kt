package com.evdanix.qbank.view.videoview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/**
 * The control bar over the analysis video: play/pause, a seek bar and the times, laid over the
 * bottom of the anchor view. show() keeps it for three seconds, show(timeout) for the given time
 * (Integer.MAX_VALUE: until hidden), hide() takes it away.
 */
class QbankMediaController(context: Context) : FrameLayout(context) {

    /** What the controller drives (the screen that holds the video view). */
    interface MediaPlayerControl {
        fun start()
        fun pause()
        fun getDuration(): Int
        fun getCurrentPosition(): Int
        fun seekTo(pos: Int)
        fun isPlaying(): Boolean
        fun canPause(): Boolean
        fun canSeekBackward(): Boolean
        fun canSeekForward(): Boolean
        fun getBufferPercentage(): Int
        fun onPlayerStopped()
    }

    private var player: MediaPlayerControl? = null
    private var anchor: ViewGroup? = null
    private val handler = Handler(Looper.getMainLooper())
    private val playButton = ImageView(context)
    private val seekBar = SeekBar(context)
    private val timeText = TextView(context)
    var isShowing = false
        private set
    private val hideRunnable = Runnable { hide() }
    private val progressRunnable = object : Runnable {
        override fun run() {
            updateState()
            if (isShowing) handler.postDelayed(this, 1000)
        }
    }

    init {
        val bar = LinearLayout(context)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setBackgroundColor(0x99000000.toInt())
        bar.addView(playButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        bar.addView(seekBar, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        timeText.setTextColor(0xFFFFFFFF.toInt())
        bar.addView(timeText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(bar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        playButton.setOnClickListener {
            val p = player ?: return@setOnClickListener
            if (p.isPlaying()) {
                if (p.canPause()) p.pause()
            } else {
                p.start()
            }
            updateState()
            show()
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                val p = player ?: return
                if (!fromUser) return
                val duration = p.getDuration()
                val target = (duration.toLong() * progress / 1000).toInt()
                if ((target < p.getCurrentPosition() && p.canSeekBackward()) || (target >= p.getCurrentPosition() && p.canSeekForward())) {
                    p.seekTo(target)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                handler.removeCallbacks(hideRunnable)
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                show()
            }
        })
        seekBar.max = 1000
        visibility = View.GONE
    }

    fun setMediaPlayer(control: MediaPlayerControl) {
        player = control
        if (startPosition > 0 && control.canSeekForward()) {
            control.seekTo(startPosition)
        }
        updateState()
    }

    fun setAnchorView(view: ViewGroup) {
        (parent as? ViewGroup)?.removeView(this)
        anchor = view
        view.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun show() = show(DEFAULT_TIMEOUT)

    fun show(timeout: Int) {
        isShowing = true
        visibility = View.VISIBLE
        updateState()
        handler.removeCallbacks(progressRunnable)
        handler.post(progressRunnable)
        handler.removeCallbacks(hideRunnable)
        if (timeout != Int.MAX_VALUE) {
            handler.postDelayed(hideRunnable, timeout.toLong())
        }
    }

    fun hide() {
        isShowing = false
        visibility = View.GONE
        handler.removeCallbacks(progressRunnable)
        handler.removeCallbacks(hideRunnable)
    }

    /** Puts the play button, the bar and the times in step with the player. */
    fun updateState() {
        val p = player ?: return
        playButton.setImageResource(if (p.isPlaying()) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        val duration = p.getDuration()
        val position = p.getCurrentPosition()
        seekBar.progress = if (duration > 0) (position.toLong() * 1000 / duration).toInt() else 0
        seekBar.secondaryProgress = p.getBufferPercentage() * 10
        timeText.text = format(position) + "/" + format(duration)
    }

    /** The video ended: the bar stays with the play button, and the screen is told. */
    fun onCompletion() {
        updateState()
        show(Int.MAX_VALUE)
        player?.onPlayerStopped()
    }

    private fun format(ms: Int): String {
        val total = ms / 1000
        return String.format("%02d:%02d", total / 60, total % 60)
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 3000

        /** Where the next video starts (ms); a screen resets it before it plays a new video. */
        @JvmStatic
        var startPosition = 0
    }
}
