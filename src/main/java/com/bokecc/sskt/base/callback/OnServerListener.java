/*
 * Server connection lifecycle callbacks, including a deprecated onDisconnect overload that takes a
 * location code.
 */
package com.bokecc.sskt.base.callback;

public interface OnServerListener {
    void onConnect();

    void onDisconnect();

    void onReconnecting();

    void onReconnect();

    @Deprecated
    void onDisconnect(int locationCode);

    void onReconnectFailed();
}
