// Stand-in for the carrier one-tap login SDK's session tracker (one session from a login's start to
// its end). It keeps the start time and whether a session is open; nothing is reported.
package session;

import android.content.Context;

public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();
    private long startTime;
    private boolean open;

    public static void init(Context context) {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String sessionId) {
        startTime = System.currentTimeMillis();
        open = true;
    }

    public synchronized void end() {
        open = false;
    }

    public synchronized boolean isOpen() {
        return open;
    }
}
