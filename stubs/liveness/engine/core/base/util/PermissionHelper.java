// Stand-in for the liveness SDK's permission helper (the camera view makes one for its activity).
package liveness.engine.core.base.util;

import android.app.Activity;

public class PermissionHelper {

    public final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }
}
