/*
 * Shows camera frames through a GLSurfaceView whose renderer is a LastColor built in configure
 * from a CameraManager, a PermissionHelper and a colour type. Until configure runs there is no
 * renderer. Teardown goes through releaseCamera, which queues a CameraReleaseTask for the GL
 * thread and frees the SurfaceTexture on the caller's thread. Both onPause and
 * onDetachedFromWindow call it.
 */
package com.megvii.lv5.sdk.view;

import liveness.engine.core.base.camera.CameraManager;
import liveness.engine.core.base.render.CameraReleaseTask;
import liveness.engine.core.base.render.LastColor;
import liveness.engine.core.base.util.PermissionHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class CameraGLSurfaceView extends GLSurfaceView {

    public FrameListener frameListener = new FrameListener() {
    };

    // Listener handed to the renderer; declares no callbacks of its own.
    public interface FrameListener {
    }

    public Context context;
    public CameraManager cameraManager;
    public LastColor.ColorType renderCallback;
    public LastColor cameraRender;
    public PermissionHelper permissionHelper;

    public CameraGLSurfaceView(Context context) {
        super(context);
        this.context = context;
        // The cast requires an Activity context; any other Context, such as the application
        // context, throws ClassCastException here.
        permissionHelper = new PermissionHelper((Activity)context);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        permissionHelper = new PermissionHelper((Activity)context);
    }

    public void configure(CameraManager cameraManager, LastColor.ColorType colorType) {

        this.cameraManager = cameraManager;

        this.renderCallback = colorType;

        cameraRender = new LastColor(context, this.cameraManager,permissionHelper, colorType);

        cameraRender.frameListener = frameListener;

        setPreserveEGLContextOnPause(true);

        // GLSurfaceView needs the client version set before setRenderer, and setRenderer may be
        // called only once per view, so configure must run exactly once.
        setEGLContextClientVersion(2);

        setRenderer(cameraRender);

        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public LastColor getCameraRender() {
        return this.cameraRender;
    }

    public final void releaseCamera() {
        // Zeroing the preview size and nulling surfaceTexture after release means a repeated call,
        // such as onPause followed by detach, skips the second SurfaceTexture.release.
        if (cameraRender != null) {
            queueEvent(new CameraReleaseTask(cameraRender));
            cameraRender.previewWidth = 0;
            cameraRender.previewHeight = 0;
            SurfaceTexture surfaceTexture = cameraRender.surfaceTexture;
            if (surfaceTexture != null) {
                surfaceTexture.release();
                cameraRender.surfaceTexture = null;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cameraRender != null) {
            // The GL thread has exited here, so the camera release runs on this thread.
            new CameraReleaseTask(cameraRender).run();
        }
        releaseCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }
}
