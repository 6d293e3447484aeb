package duia.living.sdk.core.floatwindow.living

import tv.danmaku.ijk.media.player.IMediaPlayer

object LivingFloatVideoSizeListener : IMediaPlayer.OnVideoSizeChangedListener {

    override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, i: Int, i1: Int, i2: Int, i3: Int) {
        // Stores width and height first so LivingCCKitControl holds the new size before
        // livingPlayerMergeImpl is told; i2 and i3 are only passed through.
        LivingCCKitControl.videoWidth = i
        LivingCCKitControl.videoHeight = i1
        LivingCCKitControl.livingPlayerMergeImpl?.onVideoSizeChanged(iMediaPlayer, i, i1, i2, i3)
    }
}
