/*
 * Provides an open base for online replay callbacks with empty handlers, so a subclass, such as
 * the listener given to RecordFloatStartPlayTask, overrides only the events it uses.
 */
package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo

import duia.living.sdk.core.floatwindow.impl.RecordReplayImpl

import java.util.ArrayList
import java.util.TreeSet

/**
 * 初始化回调
 */
open class RecordPlayOnline : RecordReplayImpl() {
    override fun onInitFinished() {}
    override fun onPageInfoList(pageInfoList: ArrayList<ReplayPageInfo>?) {}
    /**
     * Unlike the offline base, page changes here also carry docWidth and docHeight.
     */
    override fun onPageChange(
        docId: String?,
        docName: String?,
        pageIndex: Int,
        pageStep: Int,
        docWidth: Int,
        docHeight: Int,
    ) {
    }

    override fun onChatMessage(tmpList: TreeSet<ReplayChatMsg>?) {}
    override fun onBroadCastMessage(list: ArrayList<ReplayBroadCastMsg>?) {}
    override fun onException(e: DWLiveException?) {}
}
