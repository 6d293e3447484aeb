/*
 * Supplies the record float player's buffering-progress callback, which ignores every update.
 */
package duia.living.sdk.core.floatwindow.record

import tv.danmaku.ijk.media.player.IMediaPlayer

internal object RecordFloatBufferingListener : IMediaPlayer.OnBufferingUpdateListener {
    override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer?, i: Int) {

    }
}
