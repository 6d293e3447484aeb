// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay): a plain stand-in that lets the replay run; it draws nothing on the document.
package com.bokecc.sdk.mobile.live.replay.data;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageChange;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.HashMap;
import java.util.Map;

/** The SDK's draw handler: keeps the replay's parameters; the stand-in fetches and draws nothing. */
public class ReplayDrawHandler extends ReplayDrawBase implements ReplayDrawInterface {
    private final Map<String, String> params = new HashMap<>();

    @Override
    public void release() {
        params.clear();
    }

    @Override
    public void requestDraw() {
    }

    @Override
    public void setDrawSuggestInfo(int videoDuration, int rangeOfTotal) {
    }

    @Override
    public void setReplayParams(Map<String, String> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    @Override
    public void showDocDraw(DocView docView, long position, ReplayPageChange data, String pageid) {
    }
}
