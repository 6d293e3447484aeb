/*
 * Single callback raised when the Atlas server connection drops.
 */
package com.bokecc.sskt.base.callback;

public interface OnAtlasServerListener {
    /**
     * Atlas服务连接断开回调
     */
    void onAtlasServerDisconnected();
}
