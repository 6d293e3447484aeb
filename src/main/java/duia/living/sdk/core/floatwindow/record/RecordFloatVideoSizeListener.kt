package duia.living.sdk.core.floatwindow.record

import tv.danmaku.ijk.media.player.IMediaPlayer

internal object RecordFloatVideoSizeListener : IMediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(
        iMediaPlayer: IMediaPlayer?,
        i: Int,
        i1: Int,
        i2: Int,
        i3: Int,
    ) {
        // Width and height are stored before forwarding so the control can size the float from
        // them.
        RecordCCKitControl.videoWidth = i
        RecordCCKitControl.videoHeight = i1
        if (RecordCCKitControl.recordPlayerMergeImpl != null) RecordCCKitControl.recordPlayerMergeImpl?.onVideoSizeChanged(
            iMediaPlayer,
            i,
            i1,
            i2,
            i3
        )
    }
}
