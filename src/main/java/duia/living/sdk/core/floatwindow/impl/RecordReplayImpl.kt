/*
 * Gives every callback of the online replay listener DWLiveReplayListener an empty body, so a
 * replay screen subclasses it and overrides only what it reacts to. No state is kept, and the SDK
 * alone decides the order of calls.
 */
package duia.living.sdk.core.floatwindow.impl

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener
import com.bokecc.sdk.mobile.live.replay.entity.ReplayLineParams
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg

import java.util.ArrayList
import java.util.TreeSet

abstract class RecordReplayImpl : DWLiveReplayListener {

    override fun onInitFinished() {}

    override fun onException(e: DWLiveException?) {}

    override fun onPageInfoList(pageList: ArrayList<ReplayPageInfo>?) {}

    /**
     * Has the same shape as the live-room page callback, including width and height, which the
     * local-replay version lacks.
     */
    override fun onPageChange(
        timeMillis: String?,
        docPath: String?,
        currentPage: Int,
        stepNum: Int,
        width: Int,
        height: Int
    ) {
    }

    override fun onChatMessage(chatMsgList: TreeSet<ReplayChatMsg>?) {}

    override fun onQuestionAnswer(qAmsgList: TreeSet<ReplayQAMsg>?) {}

    override fun onBroadCastMessage(bcMsgList: ArrayList<ReplayBroadCastMsg>?) {}

    override fun numberOfReceivedLines(number: Int) {}

    /**
     * Either list may be null, so an override that picks a line should check for null and empty
     * before indexing. The plain count arrives separately through numberOfReceivedLines.
     */
    override fun numberOfReceivedLinesWithVideoAndAudio(
        videoLineParams: MutableList<ReplayLineParams>?,
        audioLineParams: MutableList<ReplayLineParams>?
    ) {
    }
}
