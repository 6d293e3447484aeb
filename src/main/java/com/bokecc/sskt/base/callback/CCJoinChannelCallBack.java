/*
 * Callback for joining a channel: success carries the channel id and user count, and failure
 * carries a code and a message.
 */
package com.bokecc.sskt.base.callback;

public interface CCJoinChannelCallBack<T> {
    void onSuccess(String channelId, int userCount);

    void onFailure(int broadCode0, String msg);

}
