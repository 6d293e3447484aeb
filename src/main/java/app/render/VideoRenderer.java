/*
 * Controls a video renderer: frames are pushed as byte arrays, rendering starts with rotation,
 * mirroring, size, angle and flip, and work can be queued onto its render thread.
 */
package app.render;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGLContext;

public interface VideoRenderer {
    void setRendMode(int rendMode);
    void setSurfaceTextureListener(RenderListener listener);
    void setPaused(boolean paused);
    void stop();
    void pushFrame(byte[] data);
    void startRender(int rotation, boolean mirror, int width, int height, int angle, boolean flip);
    void setRendMirror(int rendMirror);
    void setDisplayFlip(int angle, boolean flip);
    SurfaceTexture getSurfaceTexture();
    EGLContext getGLContext();
    void runOnRenderThread(Runnable runnable);
}
