/*
 * Presents a SurfaceView as a video render target. The setters record the video's size, sample
 * aspect ratio, rotation and aspect mode, then request a layout, and onMeasure turns those values
 * into the view's measured size. A nested SurfaceHolder.Callback, registered in the constructor,
 * keeps the current holder, format and size. It relays surface creation, change and destruction to
 * every registered IRenderCallback, wrapping the holder in a surface object that can bind it to an
 * IMediaPlayer. A callback added while a surface exists is told at once of the creation, and of
 * the change too if one has already arrived.
 */
package com.evdanix.video.ijk;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A SurfaceView render target: keeps the video's size and aspect ratio for measuring and tells the
 * registered callbacks when its surface is created, changed or destroyed.
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView {

    /**
     * Stays 0 until a positive size is set; onMeasure fits to the video only when both width and
     * height are above 0.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio; 0 means none was given, and onMeasure then ignores it.
     */
    private int videoSarNum;
    private int videoSarDen;
    /**
     * Degrees; only 90 and 270 change the measured shape.
     */
    private int videoRotation;
    /**
     * Only AR_MATCH_PARENT is handled apart; any other value fits the video inside the space
     * offered.
     */
    private int aspectRatio = AR_ASPECT_FIT_PARENT;

    private final SurfaceCallback surfaceCallback;

    public SurfaceRenderView(Context context) {
        super(context);
        surfaceCallback = new SurfaceCallback(this);
        // The callback holds this view so every surface it hands out can report its render view.
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored and the previous size is kept. setFixedSize sets the
        // surface buffer to the video size, while the view's own size still comes from onMeasure.
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            this.videoSarNum = videoSarNum;
            this.videoSarDen = videoSarDen;
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        this.videoRotation = degree;
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void addRenderCallback(@NonNull IRenderCallback callback) {
        surfaceCallback.addRenderCallback(callback);
    }

    @Override
    public void removeRenderCallback(@NonNull IRenderCallback callback) {
        surfaceCallback.removeRenderCallback(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The video size is only a suggestion here; with no video size yet, the measure spec alone
        // decides.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectRatio != AR_MATCH_PARENT && videoWidth > 0 && videoHeight > 0) {
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            // For example, 1280x720 gives 1.78, and a sample ratio of 4:3 then makes it 2.37.
            float displayAspect = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                displayAspect = displayAspect * videoSarNum / videoSarDen;
            }
            // A quarter-turned video shows its sides swapped, so the aspect is inverted, for
            // example 1.78 becomes 0.56.
            if (videoRotation == 90 || videoRotation == 270) {
                displayAspect = 1.0f / displayAspect;
            }
            // Fitting starts from the full spec sizes whatever the spec mode; a zero side skips
            // the fit and is measured as zero.
            width = widthSpecSize;
            height = heightSpecSize;
            if (width > 0 && height > 0) {
                // If the space is wider than the video, the width shrinks; otherwise the height
                // does. For example, with aspect 1.78, 1920x600 becomes 1066x600 and 1080x1080
                // becomes 1080x607.
                if ((float) width / height > displayAspect) {
                    width = (int) (height * displayAspect);
                } else {
                    height = (int) (width / displayAspect);
                }
            }
        } else if (aspectRatio == AR_MATCH_PARENT) {
            // Match parent fills the offered space and ignores the video's shape.
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Pairs the view with a holder; a new one is made for each notification and each replay.
     */
    private static final class InternalSurfaceHolder implements IRenderView.IRenderSurface {
        private final SurfaceRenderView renderView;
        private final SurfaceHolder surfaceHolder;

        InternalSurfaceHolder(SurfaceRenderView renderView, SurfaceHolder surfaceHolder) {
            this.renderView = renderView;
            this.surfaceHolder = surfaceHolder;
        }

        @NonNull
        @Override
        public IRenderView getRenderView() {
            return renderView;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            // A null player is ignored.
            if (mp != null) {
                mp.setDisplay(surfaceHolder);
            }
        }
    }

    private static final class SurfaceCallback implements SurfaceHolder.Callback {
        private final SurfaceRenderView renderView;
        /**
         * Each callback maps to itself and only the keys are used, so adding one twice keeps one
         * entry. The concurrent map lets callbacks be added or removed while a notification loop
         * iterates, without a ConcurrentModificationException.
         */
        private final Map<IRenderCallback, Object> renderCallbackMap = new ConcurrentHashMap<>();
        /**
         * Null while no surface exists.
         */
        private SurfaceHolder surfaceHolder;
        /**
         * True only once surfaceChanged has come since the latest creation, so a late callback is
         * not sent a change with stale values.
         */
        private boolean isFormatChanged;
        private int format;
        private int width;
        private int height;

        SurfaceCallback(SurfaceRenderView renderView) {
            this.renderView = renderView;
        }

        void addRenderCallback(IRenderCallback callback) {
            renderCallbackMap.put(callback, callback);
            if (surfaceHolder != null) {
                InternalSurfaceHolder holder = new InternalSurfaceHolder(renderView, surfaceHolder);
                // Width and height are still 0 here unless a change has already arrived.
                callback.onSurfaceCreated(holder, width, height);
                if (isFormatChanged) {
                    callback.onSurfaceChanged(holder, format, width, height);
                }
            }
        }

        void removeRenderCallback(IRenderCallback callback) {
            renderCallbackMap.remove(callback);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            // Resets the values left from any previous surface so they are not replayed to late
            // callbacks.
            isFormatChanged = false;
            format = 0;
            width = 0;
            height = 0;
            InternalSurfaceHolder surface = new InternalSurfaceHolder(renderView, holder);
            for (IRenderCallback callback : renderCallbackMap.keySet()) {
                // The size is not known until surfaceChanged, so creation reports 0x0.
                callback.onSurfaceCreated(surface, 0, 0);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceHolder = holder;
            isFormatChanged = true;
            this.format = format;
            this.width = width;
            this.height = height;
            InternalSurfaceHolder surface = new InternalSurfaceHolder(renderView, holder);
            for (IRenderCallback callback : renderCallbackMap.keySet()) {
                callback.onSurfaceChanged(surface, format, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the holder stops later added callbacks from being sent the destroyed
            // surface; current callbacks still get a wrapper around it.
            surfaceHolder = null;
            isFormatChanged = false;
            format = 0;
            width = 0;
            height = 0;
            InternalSurfaceHolder surface = new InternalSurfaceHolder(renderView, holder);
            for (IRenderCallback callback : renderCallbackMap.keySet()) {
                callback.onSurfaceDestroyed(surface);
            }
        }
    }
}
