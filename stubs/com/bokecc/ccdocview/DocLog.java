// Stand-in for the interactive-class SDK's document library (com.bokecc.ccdocview): the pieces its in-tree sources name.
package com.bokecc.ccdocview;

import android.util.Log;

public class DocLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
