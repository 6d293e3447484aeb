/*
 * Receives a captured Bitmap through its single method, onBitmapCaptured.
 */
package app.render;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapCaptured(Bitmap bitmap);
}
