/*
 * Callbacks through which a renderer passes textures, raw frames and SurfaceTexture lifecycle
 * events.
 */
package app.render;

import android.graphics.SurfaceTexture;

public interface RenderListener {
    int processTexture(int textureId, float[] matrix);
    void onFrameAvailable(byte[] data, float[] matrix);
    void onSurfaceTextureAvailable(SurfaceTexture st);
    void onSurfaceTextureDestroyed(SurfaceTexture st);
}
