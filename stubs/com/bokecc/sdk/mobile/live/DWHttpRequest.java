// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live;

public class DWHttpRequest {
    /** The stand-in fetches nothing from the vendor's hosts. */
    public static String retrieve(String url, int timeoutMs) {
        return null;
    }
}
