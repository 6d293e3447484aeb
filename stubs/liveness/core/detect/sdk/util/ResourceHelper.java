// Stand-in for the liveness SDK's resource lookup (liveness.core.detect.sdk.util.ResourceHelper): the SDK
// names its pictures, colours and texts in string resources and looks the named resources up here.
package liveness.core.detect.sdk.util;

import android.content.Context;

public class ResourceHelper {

    private static ResourceHelper instance;

    private final Context context;

    private ResourceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ResourceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceHelper(context);
        }
        return instance;
    }

    /** The drawable of that name in the app's resources, 0 when there is none. */
    public int getDrawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public int getRawId(String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public int getResourceId(String name) {
        return getStringId(name);
    }

    public int getColorId(String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public int getDimenId(String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }
}
