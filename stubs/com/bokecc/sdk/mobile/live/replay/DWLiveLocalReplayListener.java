// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay): callbacks of a local (downloaded) replay.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.entity.ReplayLineParams;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

public interface DWLiveLocalReplayListener {
    void onInitFinished();
    void onException(DWLiveException e);
    void onInfo(TemplateInfo tempInfo, RoomInfo roomInfo);
    void onPageInfoList(java.util.ArrayList<ReplayPageInfo> pageList);
    void onPageChange(String timeMillis, String docPath, int currentPage, int stepNum);
    void onChatMessage(java.util.TreeSet<ReplayChatMsg> chatMsgList);
    void onQuestionAnswer(java.util.TreeSet<ReplayQAMsg> qAmsgList);
    void onBroadCastMessage(java.util.ArrayList<ReplayBroadCastMsg> bcMsgList);
}
