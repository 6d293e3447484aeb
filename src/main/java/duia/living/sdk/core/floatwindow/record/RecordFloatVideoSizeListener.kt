/*
 * Stores each new video width and height on RecordCCKitControl. The full size change, including
 * the sample aspect ratio values, is then forwarded to recordPlayerMergeImpl if one is set.
 */
package duia.living.sdk.core.floatwindow.record

import tv.danmaku.ijk.media.player.IMediaPlayer

internal object RecordFloatVideoSizeListener : IMediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(
        iMediaPlayer: IMediaPlayer?,
        width: Int,
        height: Int,
        sarNum: Int,
        sarDen: Int,
    ) {
        RecordCCKitControl.videoWidth = width
        RecordCCKitControl.videoHeight = height
        if (RecordCCKitControl.recordPlayerMergeImpl != null) RecordCCKitControl.recordPlayerMergeImpl?.onVideoSizeChanged(
            iMediaPlayer,
            width,
            height,
            sarNum,
            sarDen
        )
    }
}
