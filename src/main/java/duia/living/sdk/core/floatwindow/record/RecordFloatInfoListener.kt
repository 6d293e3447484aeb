/*
 * Watches player info events to start statistics on the first rendered video frame, and forwards
 * every info event to recordPlayerMergeImpl. On MEDIA_INFO_VIDEO_RENDERING_START it logs the
 * event, and if offlineInfoTag is set it calls startStatistics and then playerStart. The tag is
 * cleared when lvData contains ACTION_TYPE_CC_OFFLINE or ACTION_TYPE_CAST_OFFLINE, so later render
 * starts in those modes skip the statistics.
 */
package duia.living.sdk.core.floatwindow.record

import duia.living.sdk.core.helper.common.LoggerHelper
import duia.living.sdk.core.helper.jump.LVDataTransfer

import tv.danmaku.ijk.media.player.IMediaPlayer
import duia.living.sdk.core.helper.jump.LivingVodAction

internal object RecordFloatInfoListener : IMediaPlayer.OnInfoListener {
    override fun onInfo(iMediaPlayer: IMediaPlayer?, i: Int, i1: Int): Boolean {
        if (i == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            LoggerHelper.e(
                "accept>>[integer]>>" + "第一次进入 开始播放",
                "",
                false,
                "回放RecordCCKitControl>>" + "行数:" + Thread.currentThread().stackTrace[2].lineNumber
            )
           if (RecordCCKitControl.offlineInfoTag) {
               LoggerHelper.e(
                   "accept>>[integer]>>" + "开始统计",
                   "",
                   false,
                   "回放RecordCCKitControl>>" + "行数:" + Thread.currentThread().stackTrace[2].lineNumber
               )
               RecordCCKitControl.startStatistics()
               RecordCCKitControl.playerStart()
           }
            if (LVDataTransfer.getInstance().lvData.containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)
                || LVDataTransfer.getInstance().lvData.containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)
            ) {
                RecordCCKitControl.offlineInfoTag = false
            }
        }
        // Without a merge impl, the event is reported as not handled by returning false.
        return RecordCCKitControl.recordPlayerMergeImpl?.onInfo(
            iMediaPlayer,
            i,
            i1
        ) ?: false
    }
}
