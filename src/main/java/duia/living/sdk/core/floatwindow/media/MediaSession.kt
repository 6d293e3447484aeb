/*
 * Requests and abandons audio focus for playback, so that other apps' background music stops.
 * requestAudioFocus fetches the AudioManager lazily and abandonAudioFocus clears it. An abandon
 * without a prior request therefore does nothing, and the next request fetches the manager again.
 * The same listener object is used for both calls, which lets the system match the abandon to the
 * request.
 */
package duia.living.sdk.core.floatwindow.media

import android.content.Context
import android.media.AudioManager
import android.util.Log

import com.evdanix.tool_core.helper.ApplicationHolder

/**
 * 通过AudioFocus控制后台音乐
 */
object MediaSession {
    private var mAudioMgr: AudioManager? = null
    private  var mAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener

    init {
        mAudioFocusChangeListener = MediaSessionAudioFocusChangeListener
    }

    /**
     * 释放音频焦点
     */
    fun abandonAudioFocus() {
        if (mAudioMgr != null) {
            Log.e("MediaSession", "(requestAudioFocus:" + Thread.currentThread().stackTrace[2].lineNumber + ") Abandon audio focus")
            mAudioMgr?.abandonAudioFocus(mAudioFocusChangeListener)
            mAudioMgr = null
        }
    }

    fun requestAudioFocus() {
        if (mAudioMgr == null) {
            mAudioMgr = ApplicationHolder.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        if (mAudioMgr != null) {
            Log.e("MediaSession", "(requestAudioFocus:" + Thread.currentThread().stackTrace[2].lineNumber + ") Request audio focus")
            val ret = mAudioMgr!!.requestAudioFocus(mAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
            // A refused request is only logged; playback is not stopped and mAudioMgr is kept.
            if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.e("MediaSession", "(requestAudioFocus:" + Thread.currentThread().stackTrace[2].lineNumber + ") request audio focus fail. " + ret)
            }
        }
    }
}
