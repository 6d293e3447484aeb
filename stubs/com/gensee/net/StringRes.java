// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.net;

/** Answer of a text request: the body, or the kind of connection error. */
public interface StringRes {
    void onConnectError(int errType, String msg);

    void onRes(String json);
}
