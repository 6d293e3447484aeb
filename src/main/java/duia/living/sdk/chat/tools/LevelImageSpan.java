package duia.living.sdk.chat.tools;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The level badge in front of a chat sender's name: an image span over the badge drawable, drawn
 * on the text's baseline (the caller moves the drawable's bounds to line it up with the name).
 */
public class LevelImageSpan extends ImageSpan {

    public LevelImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
