// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

public class DWLiveEngine {
    private static DWLiveEngine instance;
    private final Context context;
    private static boolean databaseDisabled;

    private DWLiveEngine(Context context) {
        this.context = context;
    }

    public static void init(Context context, boolean debug) {
        instance = new DWLiveEngine(context.getApplicationContext());
    }

    public static DWLiveEngine getInstance() {
        return instance;
    }

    public static void disableDatabase() {
        databaseDisabled = true;
    }

    public Context getContext() {
        return context;
    }
}
