// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.pojo;

public class LoginInfo {
    private String roomId, userId, viewerName, viewerToken, groupId;
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getViewerName() { return viewerName; }
    public void setViewerName(String viewerName) { this.viewerName = viewerName; }
    public String getViewerToken() { return viewerToken; }
    public void setViewerToken(String viewerToken) { this.viewerToken = viewerToken; }
    private String viewerCustomUa;
    public String getViewerCustomUa() { return viewerCustomUa; }
    public void setViewerCustomUa(String viewerCustomUa) { this.viewerCustomUa = viewerCustomUa; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
}
