/*
 * Provides an open base for offline replay callbacks in which every RecordLocalReplayImpl callback
 * shown does nothing, so subclasses override only the events they need.
 */
package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo

import duia.living.sdk.core.floatwindow.impl.RecordLocalReplayImpl

import java.util.ArrayList
import java.util.TreeSet

/**
 * 回放初始化
 */
open class RecordPlayOffline : RecordLocalReplayImpl() {
    override fun onInitFinished() {}
    override fun onPageInfoList(pageInfoList: ArrayList<ReplayPageInfo>?) {}
    override fun onPageChange(docId: String?, docName: String?, pageIndex: Int, pageStep: Int) {}
    override fun onChatMessage(tmpList: TreeSet<ReplayChatMsg>?) {}
    override fun onBroadCastMessage(list: ArrayList<ReplayBroadCastMsg>?) {}
    /**
     * Exceptions are dropped here; a subclass must override onException to receive them.
     */
    override fun onException(e: DWLiveException?) {}

}
