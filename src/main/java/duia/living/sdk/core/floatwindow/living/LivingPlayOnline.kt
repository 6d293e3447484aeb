/*
 * Base live callback for the floating window. Its handlers do nothing except on stream start and
 * end, where it drives LivingCCKitControl. Subclasses override only the events they need; an
 * instance is what LivingFloatStartPlayTask hands to LivingCCKitControl.startPlay.
 */
package duia.living.sdk.core.floatwindow.living

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo

import duia.living.sdk.core.floatwindow.impl.LivingMediaPlayerImpl

/**
 * 直播 回掉
 */

open class LivingPlayOnline : LivingMediaPlayerImpl() {

    /**
     * Kick-outs are ignored in the base class; a subclass must override this to react.
     */
    override fun onKickOut(message: Int) {

    }

    override fun onLiveStatus(playStatus: DWLive.PlayStatus?) {

    }

    override fun onPageChange(documentId: String?, status: String?, fileType: Int, newPageNum: Int, pageCountStep: Int, messageId: Int) {

    }

    /**
     * On stream end the player is ended first and then the statistics are cancelled; isLess is
     * ignored.
     */
    override fun onStreamEnd(isLess: Boolean) {
        LivingCCKitControl.playerEnd()
        LivingCCKitControl.cancelStatistics()
    }

    /**
     * Only playerStart is called here; statistics are not touched on start.
     */
    override fun onStreamStart() {
        LivingCCKitControl.playerStart()
    }

    override fun onUserCountMessage(i: Int) {

    }

    override fun onPublicChatMessage(chatMessage: ChatMessage?) {

    }

    override fun onHistoryChatMessage(chatMessages: ArrayList<ChatMessage>?) {

    }

    override fun onPrivateChat(privateChatInfo: PrivateChatInfo?) {

    }

    override fun onPracticePublish(practiceInfo: PracticeInfo?) {

    }

    override fun onPracticeStop(id: String?) {

    }

    override fun onPracticeSubmitResult(practiceSubmitResultInfo: PracticeSubmitResultInfo?) {

    }

    override fun onPracticStatis(practiceStatisInfo: PracticeStatisInfo?) {

    }

    override fun onPracticeClose(id: String?) {

    }

    override fun onInformation(s: String?) {

    }

    override fun onSilenceUserChatMessage(chatMessage: ChatMessage?) {

    }

}
