// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay): a plain stand-in that lets the replay run; it draws nothing on the document.
package com.bokecc.sdk.mobile.live.replay.data;

/** Common base of the replay draw handlers. */
public abstract class ReplayDrawBase {
}
