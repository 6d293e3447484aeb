/*
 * Supplies empty bodies for every callback of the local-replay listener DWLiveLocalReplayListener,
 * so a subclass for offline replay overrides only the events it uses. It has no abstract members
 * and holds no state.
 */
package duia.living.sdk.core.floatwindow.impl

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplayListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg

import java.util.ArrayList
import java.util.TreeSet

abstract class RecordLocalReplayImpl : DWLiveLocalReplayListener {
    override fun onInitFinished() {}

    override fun onException(e: DWLiveException?) {}

    override fun onInfo(tempInfo: TemplateInfo?, roomInfo: RoomInfo?) {}

    override fun onPageInfoList(pageList: ArrayList<ReplayPageInfo>?) {}

    /**
     * Unlike the live-room and online-replay page callbacks, this one carries no width or height.
     */
    override fun onPageChange(
        timeMillis: String?,
        docPath: String?,
        currentPage: Int,
        stepNum: Int
    ) {
    }

    /**
     * Messages arrive in a TreeSet, so iteration follows the set's ordering, and elements the set
     * compares as equal appear only once.
     */
    override fun onChatMessage(chatMsgList: TreeSet<ReplayChatMsg>?) {}

    override fun onQuestionAnswer(qAmsgList: TreeSet<ReplayQAMsg>?) {}

    override fun onBroadCastMessage(bcMsgList: ArrayList<ReplayBroadCastMsg>?) {}
}
