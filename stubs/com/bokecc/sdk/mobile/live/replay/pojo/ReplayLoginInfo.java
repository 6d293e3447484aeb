// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.pojo): data holder, filled by the SDK; the stand-in SDK sends none.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayLoginInfo {
    private String roomId, userId, liveId, recordId, viewerName, viewerToken, groupId;
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getViewerName() { return viewerName; }
    public void setViewerName(String viewerName) { this.viewerName = viewerName; }
    public String getViewerToken() { return viewerToken; }
    public void setViewerToken(String viewerToken) { this.viewerToken = viewerToken; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
}
