// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay): a plain stand-in that lets the replay run; it draws nothing on the document.
package com.bokecc.sdk.mobile.live.replay.data;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.Map;

/** Fetches a replay's whiteboard draws and shows them on the document view. */
public interface ReplayDrawInterface {
    void release();

    void requestDraw();

    void setDrawSuggestInfo(int videoDuration, int rangeOfTotal);

    void setReplayParams(Map<String, String> params);

    void showDocDraw(DocView docView, long position, ReplayPageChange data, String pageid);
}
