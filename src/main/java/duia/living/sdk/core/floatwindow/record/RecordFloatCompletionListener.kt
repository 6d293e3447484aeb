/*
 * When playback ends, RecordCCKitControl.playerEnd runs first, and the completion is then
 * forwarded to recordPlayerMergeImpl if one is set.
 */
package duia.living.sdk.core.floatwindow.record

import tv.danmaku.ijk.media.player.IMediaPlayer

internal object RecordFloatCompletionListener : IMediaPlayer.OnCompletionListener {
    override fun onCompletion(iMediaPlayer: IMediaPlayer?) {
        RecordCCKitControl.playerEnd()
        if (RecordCCKitControl.recordPlayerMergeImpl != null) RecordCCKitControl.recordPlayerMergeImpl?.onCompletion(
            iMediaPlayer
        )
    }
}
