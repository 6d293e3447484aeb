/*
 * After a seek finishes, the reporting player is stored as RecordCCKitControl.iMediaPlayer and the
 * event is forwarded to recordPlayerMergeImpl if one is set.
 */
package duia.living.sdk.core.floatwindow.record

import tv.danmaku.ijk.media.player.IMediaPlayer

internal object RecordFloatSeekCompleteListener : IMediaPlayer.OnSeekCompleteListener {
    override fun onSeekComplete(iPlayer: IMediaPlayer) {
        if (iPlayer != null) {
            RecordCCKitControl.iMediaPlayer = iPlayer
        }
        val current_position = iPlayer.currentPosition
        val duration = iPlayer.duration
        if (RecordCCKitControl.recordPlayerMergeImpl != null) RecordCCKitControl.recordPlayerMergeImpl?.onSeekComplete(
            iPlayer
        )
    }
}
