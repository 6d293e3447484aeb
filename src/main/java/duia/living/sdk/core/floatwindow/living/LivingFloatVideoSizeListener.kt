package duia.living.sdk.core.floatwindow.living

import tv.danmaku.ijk.media.player.IMediaPlayer

object LivingFloatVideoSizeListener : IMediaPlayer.OnVideoSizeChangedListener {

    override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        // Stores width and height first so LivingCCKitControl holds the new size before
        // livingPlayerMergeImpl is told; sarNum and sarDen are only passed through.
        LivingCCKitControl.videoWidth = width
        LivingCCKitControl.videoHeight = height
        LivingCCKitControl.livingPlayerMergeImpl?.onVideoSizeChanged(iMediaPlayer, width, height, sarNum, sarDen)
    }
}
