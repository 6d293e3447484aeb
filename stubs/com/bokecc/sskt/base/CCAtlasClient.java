// Stand-in for the interactive-class SDK (com.bokecc.sskt.base): the room client. The SDK and its real-time video libraries are not available; the stand-in joins no room, so its room state stays empty.
package com.bokecc.sskt.base;

import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.Room;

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
}
