package com.evdanix.qbank.view.videoview

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * The video player of the question bank's analysis videos: the platform VideoView, with release()
 * to stop playback and free the player when the screen goes.
 */
class QbankVideoView : VideoView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun release() {
        stopPlayback()
        suspend()
    }
}
