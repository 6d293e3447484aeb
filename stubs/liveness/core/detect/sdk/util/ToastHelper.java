// Stand-in for the liveness SDK's toast helper: the one toast its agreement page shows.
package liveness.core.detect.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static Toast toast;
    public final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }
}
