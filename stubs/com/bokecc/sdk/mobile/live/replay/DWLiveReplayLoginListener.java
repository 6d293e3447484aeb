// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

/** Result of a replay login; subclasses call {@code super.onLogin} and handle the exception. */
public abstract class DWLiveReplayLoginListener {
    public void onLogin(TemplateInfo templateInfo) {
    }

    public abstract void onException(DWLiveException e);
}
