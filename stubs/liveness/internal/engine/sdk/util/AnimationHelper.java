// Stand-in for the liveness SDK's action prompt animator: shows, hides or resets the prompt animation.
package liveness.internal.engine.sdk.util;

import android.content.Context;
import android.widget.ImageView;

public class AnimationHelper {
    public final Context context;
    public final ImageView imageView;

    public AnimationHelper(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }
}
