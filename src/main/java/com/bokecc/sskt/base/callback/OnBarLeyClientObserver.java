/*
 * Observer for server disconnects and stream changes; added and removed streams arrive as
 * PlayerSettings, and errors arrive as a stream id and a message.
 */
package com.bokecc.sskt.base.callback;

import app.player.PlayerSettings;

public interface OnBarLeyClientObserver {

    public void onServerDisconnected();

    public void onStreamAdded(PlayerSettings player);

    public void onStreamRemoved(PlayerSettings player);

    void onStreamError(String streamId,String mErrorMessage);
}
