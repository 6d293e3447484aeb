/*
 * Handles replay document load results. For two index values it resets the document background,
 * and it then forwards the index to recordPlayerMergeImpl if one is set.
 */
package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.widget.DocWebView

internal object RecordFloatDocViewListener : DocWebView.DocViewEventListener {
    override fun docLoadCompleteFailedWithIndex(docIndex: Int) {
        // Index 7 sets a black background and index 8 a white one; any other index leaves the
        // color unchanged and is only forwarded.
        when (docIndex) {
            7 -> {
                // 重新设置背景颜色
                DWLiveReplay.getInstance().changeDocBackgroundColor("#000000")
            }
            8 -> {
                // 重新设置背景颜色
                DWLiveReplay.getInstance().changeDocBackgroundColor("#FFFFFF")
            }
        }
        if (RecordCCKitControl.recordPlayerMergeImpl != null) RecordCCKitControl.recordPlayerMergeImpl?.docLoadCompleteFailedWithIndex(
            docIndex
        )
    }
}
