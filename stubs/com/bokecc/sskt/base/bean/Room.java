// Stand-in for the interactive-class SDK (com.bokecc.sskt.base.bean): the room the client is in (empty until a room is joined; the stand-in joins none).
package com.bokecc.sskt.base.bean;

public class Room {
    private String roomId = "";

    public String getRoomId() { return roomId; }

    public void setRoomId(String roomId) { this.roomId = roomId == null ? "" : roomId; }
}
