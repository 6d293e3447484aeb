package com.tencent.rtmp.ui;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * Stand-in for the real-time video SDK's video view (the SDK is not used here): a frame holding a
 * texture view, or wrapping the surface it was made for. Nothing is drawn into it.
 */
public class TXCloudVideoView extends FrameLayout {

    private final TextureView videoView;
    private int renderOption;

    public TXCloudVideoView(Context context) {
        super(context);
        videoView = new TextureView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TXCloudVideoView(SurfaceView surfaceView) {
        super(surfaceView.getContext());
        videoView = null;
    }

    public TextureView getVideoView() {
        return videoView;
    }

    /** Render option the view is made with. */
    public void setRenderViewOption(int option) {
        renderOption = option;
    }
}
