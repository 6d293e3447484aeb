// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayChatMsg implements Comparable<ReplayChatMsg> {
    private String userRole = "", groupId = "", userId = "", userName = "", userCustomMark = "", content = "", avatar = "";
    private int time;
    public String getUserRole() { return userRole; }
    public String getGroupId() { return groupId; }
    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getUserCustomMark() { return userCustomMark; }
    public String getContent() { return content; }
    public String getAvatar() { return avatar; }
    public int getTime() { return time; }
    @Override
    public int compareTo(ReplayChatMsg o) { return Integer.compare(time, o.time); }
}
