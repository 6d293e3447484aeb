// Stand-in for the interactive-class SDK (com.bokecc.sskt.base): the room client. The SDK and its real-time video libraries are not available; the stand-in joins no room, so its room state stays empty.
package com.bokecc.sskt.base;

import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.Room;
import com.bokecc.sskt.base.doc.LinePoint;

import java.util.ArrayList;

public class CCAtlasClient {
    private static final CCAtlasClient INSTANCE = new CCAtlasClient();

    private final CCInteractBean interactBean = new CCInteractBean();
    private final Room room = new Room();
    private String userIdInPusher = "";
    private String liveTime = "0";

    public static CCAtlasClient getInstance() {
        return INSTANCE;
    }

    public CCInteractBean getInteractBean() {
        return interactBean;
    }

    public Room getRoom() {
        return room;
    }

    public String getUserIdInPusher() {
        return userIdInPusher;
    }

    /** Start time of the live (epoch milliseconds, as text). */
    public String getLiveTime() {
        return liveTime;
    }

    /** Takes back one stroke of the board page; the stand-in is in no room, so nothing is sent. */
    public void undo(String fileName, int page, String docId, String drawId) {
    }

    /** Sends a document trigger message to the room; the stand-in is in no room, so nothing is sent. */
    public void sendDocPPTTrigger(String message) {
    }

    /** Sends a pen stroke of the board page; the stand-in is in no room, so nothing is sent. */
    public void sendLine(String fileName, int page, String docId, int width, int height, String color,
                         float strokeWidth, ArrayList<LinePoint> points, String drawId) {
    }

    /** Same, naming the pusher type of the sender. */
    public void sendLine(int pusherType, String fileName, int page, String docId, int width, int height, String color,
                         float strokeWidth, ArrayList<LinePoint> points, String drawId) {
    }

    /** Sends an eraser stroke of the board page; the stand-in is in no room, so nothing is sent. */
    public void sendEraser(String fileName, int page, String docId, int width, int height, String color,
                           float eraserSize, ArrayList<LinePoint> points, String drawId) {
    }
}
