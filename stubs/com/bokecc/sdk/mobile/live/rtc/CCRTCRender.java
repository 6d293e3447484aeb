// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live.rtc;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.SurfaceViewRenderer;

public class CCRTCRender extends SurfaceViewRenderer {
    public CCRTCRender(Context context) {
        super(context);
    }

    public CCRTCRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
