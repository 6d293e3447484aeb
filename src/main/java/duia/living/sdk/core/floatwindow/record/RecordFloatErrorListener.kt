/*
 * Player errors are forwarded to recordPlayerMergeImpl and its result is returned; with no merge
 * impl set, false is returned, marking the error as not handled.
 */
package duia.living.sdk.core.floatwindow.record

import tv.danmaku.ijk.media.player.IMediaPlayer

internal object RecordFloatErrorListener : IMediaPlayer.OnErrorListener {
    override fun onError(iMediaPlayer: IMediaPlayer?, i: Int, i1: Int): Boolean {
        return RecordCCKitControl.recordPlayerMergeImpl?.onError(
            iMediaPlayer,
            i,
            i1
        ) ?: false
    }
}
