/*
 * Connection lifecycle callbacks for the IM server, including a reconnecting state separate from
 * reconnected.
 */
package com.bokecc.sskt.base.callback;

public interface IMServerListener {

    void onIMConnect();

    void onIMDisconnect();

    void onIMReconnect();

    void onIMReconnecting();
}
