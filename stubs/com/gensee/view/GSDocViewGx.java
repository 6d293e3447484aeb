// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Document (PPT) area of a Gensee room; the stand-in shows no document. */
public class GSDocViewGx extends FrameLayout {
    private boolean touchForbidden;
    private boolean fill;

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAdaptViewHeight() {
        fill = false;
    }

    public void showFillView() {
        fill = true;
    }

    public void setTouchforbidden(boolean forbidden) {
        touchForbidden = forbidden;
    }
}
