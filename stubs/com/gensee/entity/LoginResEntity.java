// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.entity;

/** The login answer of a room: ids and the red-packet service address (empty until a room is joined). */
public class LoginResEntity {
    private boolean masterRoom;
    private String masterRoomId = "";
    private String webcastId = "";
    private long siteId;
    private long userId;
    private String redPacketApi = "";
    private String servicetype = "";
    private String albServer = "";
    private String nickName = "";

    public boolean isMasterRoom() { return masterRoom; }
    public void setMasterRoom(boolean masterRoom) { this.masterRoom = masterRoom; }
    public String getMasterRoomId() { return masterRoomId; }
    public void setMasterRoomId(String masterRoomId) { this.masterRoomId = masterRoomId; }
    public String getWebcastId() { return webcastId; }
    public void setWebcastId(String webcastId) { this.webcastId = webcastId; }
    public long getSiteId() { return siteId; }
    public void setSiteId(long siteId) { this.siteId = siteId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getRedPacketApi() { return redPacketApi; }
    public void setRedPacketApi(String redPacketApi) { this.redPacketApi = redPacketApi; }
    public String getServicetype() { return servicetype; }
    public void setServicetype(String servicetype) { this.servicetype = servicetype; }
    public String getAlbServer() { return albServer; }
    public void setAlbServer(String albServer) { this.albServer = albServer; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}
