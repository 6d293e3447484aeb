// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.pojo;

public class PrivateChatInfo {
    private String msg = "", fromUserRole = "", fromUserId = "", fromUserName = "";
    public String getMsg() { return msg; }
    public String getFromUserRole() { return fromUserRole; }
    public String getFromUserId() { return fromUserId; }
    public String getFromUserName() { return fromUserName; }
}
