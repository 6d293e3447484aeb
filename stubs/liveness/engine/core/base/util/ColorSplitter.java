// Stand-in for the liveness SDK's colour helper: a packed ARGB colour split into its red, green, blue
// and alpha parts (0-255), the order in which the native effects take them.
package liveness.engine.core.base.util;

import android.graphics.Color;

public class ColorSplitter {

    public static int[] toComponents(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color)};
    }
}
