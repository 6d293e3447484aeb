/*
 * Gives every callback of the live-room listener DWLiveListener an empty body, so a subclass
 * overrides only the events it reacts to and inherits a no-op for the rest. The class declares no
 * abstract members; it is abstract only so that it is used through a subclass or an anonymous
 * object. None of the methods keep state or call each other, so the order of calls is whatever the
 * SDK delivers. Every object parameter is declared nullable, so each override must handle null
 * before using it.
 */
package duia.living.sdk.core.floatwindow.impl

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.Answer
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg
import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo
import com.bokecc.sdk.mobile.live.pojo.QualityInfo
import com.bokecc.sdk.mobile.live.pojo.Question
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo
import com.bokecc.sdk.mobile.live.pojo.SettingInfo
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo

import java.util.ArrayList

import org.json.JSONObject

abstract class LivingMediaPlayerImpl : DWLiveListener {
    /**
     * Splits on PREPARING, PLAYING and LOADING; any other status, and a null one, falls into else.
     * Every branch is empty, so a subclass that wants to react to one status must override the
     * whole method rather than a single branch.
     */
    override fun onLiveStatus(playStatus: DWLive.PlayStatus?) {
        when (playStatus) {
            DWLive.PlayStatus.PREPARING -> {
            }
            DWLive.PlayStatus.PLAYING -> {
            }
            DWLive.PlayStatus.LOADING -> {
            }
            else -> {
            }
        }
    }

    override fun onLivePlayedTime(timeMillis: Int) {}

    override fun onLivePlayedTimeException(e: Exception?) {}

    override fun onStreamStart() {}

    override fun onStreamEnd(isNormal: Boolean) {}

    override fun onSwitchVideoDoc(isVideoMain: Boolean) {}

    /**
     * The live-room version of the page callback also carries the page width and height.
     * timeMillis arrives as a String, so any arithmetic needs parsing first, and that parsing can
     * fail on null or non-numeric text.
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

    override fun onSwitchSource(videoType: String?) {}
    override fun onNotification(notification: String?) {}
    override fun isPlayedBack(isPlaybacked: Boolean) {}
    override fun onException(e: DWLiveException?) {}

    override fun onUserCountMessage(count: Int) {}
    /**
     * qualityList may be null or empty. An override that picks a quality from it should check both
     * before indexing.
     */
    override fun onInitFinished(delay: Int, qualityList: MutableList<QualityInfo>?) {}
    override fun onKickOut(reason: Int) {}
    override fun onBanChat(banScope: Int) {}

    override fun onUnBanChat(banScope: Int) {}
    override fun onBanDeleteChat(id: String?) {}

    override fun onBanStream(id: String?) {}
    override fun onUnbanStream() {}

    override fun onOnlineTeachers(onlineTeachers: MutableList<TeacherInfo>?) {}
    override fun onChatMessageStatus(id: String?) {}
    override fun onSilenceUserChatMessage(chatMessage: ChatMessage?) {}

    override fun onPublicChatMessage(personpublicmsgEntity: ChatMessage?) {}

    /**
     * The parameter stays a java.util.ArrayList because that is the type the interface declares,
     * and an override must match it.
     */
    override fun onHistoryChatMessage(historyChatMessage: ArrayList<ChatMessage>?) {}

    override fun onQuestion(questionObj: Question?) {}

    override fun onHistoryQuestionAnswer(
        questionList: MutableList<Question>?,
        answerList: MutableList<Answer>?
    ) {
    }

    override fun onAnswer(answer: Answer?) {}
    override fun onRollCall(count: Int) {}

    override fun onCustomMessage(customMsg: String?) {}
    override fun onInformation(info: String?) {}

    /**
     * onBroadcastMsg has two overloads, one taking a BroadCastMsg object and one taking a raw
     * String. Overriding one leaves the other a no-op, so a subclass that shows broadcasts may
     * need both.
     */
    override fun onBroadcastMsg(broadcastMsg: BroadCastMsg?) {}

    override fun onHistoryBroadcastMsg(broadcastMsgList: ArrayList<BroadCastMsg>?) {}
    override fun onBroadcastMsg(msg: String?) {}
    override fun onBroadcastMsgAction(action: BroadCastAction?) {}

    override fun onVoteStart(timeCount: Int, appraiseType: Int) {}
    /**
     * The vote result comes as a raw org.json JSONObject. Its get methods throw JSONException when
     * a key is absent, while its opt methods return a default instead.
     */
    override fun onVoteResult(voteResult: JSONObject?) {}
    override fun onVoteStop() {}

    override fun onPrivateChat(privateChatInfo: PrivateChatInfo?) {}
    override fun onPrivateChatSelf(privateChatInfo: PrivateChatInfo?) {}

    override fun onPrizeSend(sendPrizeInfo: Int, id: String?, name: String?) {}
    override fun onStartLottery(id: String?) {}
    override fun onStopLottery(id: String?) {}
    override fun onLotteryResult(success: Boolean, id: String?, name: String?, prize: String?) {}

    override fun onPracticePublish(info: PracticeInfo?) {}
    override fun onPracticeStop(id: String?) {}
    override fun onPracticeClose(id: String?) {}
    override fun onPracticRanking(info: PracticeRankInfo?) {}
    override fun onPracticStatis(practiceStatisInfo: PracticeStatisInfo?) {}
    override fun onPracticeSubmitResult(info: PracticeSubmitResultInfo?) {}

    override fun onAnnouncement(enabled: Boolean, content: String?) {}

    override fun onPublishQuestion(id: String?) {}
    override fun onStatisticsParams(parmas: MutableMap<String, String>?) {}

    override fun onExeternalQuestionnairePublish(id: String?, url: String?) {}

    override fun onQuestionnairePublish(info: QuestionnaireInfo?) {}

    override fun onQuestionnaireStop(id: String?) {}

    override fun onQuestionnaireStatis(info: QuestionnaireStatisInfo?) {}

    override fun onRoomSettingInfo(info: SettingInfo?) {}
}
