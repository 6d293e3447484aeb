/*
 * When the ijk player finishes preparing, this attaches the stored LivingCCKitControl surface if
 * one exists, then forwards the prepared event to livingPlayerMergeImpl.
 */
package duia.living.sdk.core.floatwindow.living

import tv.danmaku.ijk.media.player.IMediaPlayer

object LivingFloatPreparedListener : IMediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: IMediaPlayer) {
        if (LivingCCKitControl.surface != null)
            LivingCCKitControl.player?.setSurface(LivingCCKitControl.surface)
        LivingCCKitControl.livingPlayerMergeImpl?.onPrepared(mp)
    }

}
