// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Video area of a Gensee room; the stand-in only shows the picture it is given. */
public class GSVideoView extends ImageView {
    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void renderDrawble(Bitmap bitmap, boolean fill) {
        setScaleType(fill ? ScaleType.FIT_XY : ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
    }
}
