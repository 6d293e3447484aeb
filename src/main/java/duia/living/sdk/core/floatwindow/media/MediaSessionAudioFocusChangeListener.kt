/*
 * Reacts to audio focus changes. On permanent loss it closes live playback and recording, then
 * releases focus; a regain is only logged.
 */
package duia.living.sdk.core.floatwindow.media

import android.media.AudioManager
import android.util.Log

import duia.living.sdk.core.utils.LivingJumpAppUtils

object MediaSessionAudioFocusChangeListener : AudioManager.OnAudioFocusChangeListener{
    override fun onAudioFocusChange(focusChange: Int) {
        // Transient losses and ducking fall through both branches and are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            Log.e("MediaSession", "(onAudioFocusChange:" + Thread.currentThread().stackTrace[2].lineNumber + ") 失去焦点")
            LivingJumpAppUtils.closeLivingAndRecord()
            MediaSession.abandonAudioFocus()
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            Log.e("MediaSession", "(onAudioFocusChange:" + Thread.currentThread().stackTrace[2].lineNumber + ") 获取焦点")
        }
    }
}
