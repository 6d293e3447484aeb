// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.common;

public class RoleType {
    public static final int ROLE_HOST = 1;
    public static final int ROLE_PANELIST = 2;
    public static final int ROLE_ATTENDEE = 8;

    /** The sender organises or presents the class. */
    public static boolean isHost(int role) {
        return (role & (ROLE_HOST | ROLE_PANELIST)) != 0;
    }
}
