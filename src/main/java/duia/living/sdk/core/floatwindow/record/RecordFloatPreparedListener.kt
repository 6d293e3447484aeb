/*
 * On prepare, the stored RecordCCKitControl.surface is attached to the player if both exist. The
 * event is then logged and forwarded to recordPlayerMergeImpl if one is set.
 */
package duia.living.sdk.core.floatwindow.record

import com.tencent.mars.xlog.Log

import tv.danmaku.ijk.media.player.IMediaPlayer

internal object RecordFloatPreparedListener : IMediaPlayer.OnPreparedListener {
    override fun onPrepared(iMediaPlayer: IMediaPlayer?) {
        if (RecordCCKitControl.surface != null && RecordCCKitControl.player != null) {
            RecordCCKitControl.player?.updateSurface(RecordCCKitControl.surface)
        }
        Log.e("RecordCCKitControl", "(:" + Thread.currentThread().stackTrace[2].lineNumber + ") onPreparedListener")
        if (RecordCCKitControl.recordPlayerMergeImpl != null) RecordCCKitControl.recordPlayerMergeImpl?.onPrepared(
            iMediaPlayer
        )
    }
}
