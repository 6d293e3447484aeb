/*
 * Shared singleton that forwards line, contour, blend, mode, texture and progress settings to two
 * native handles kept in static holders, one for the snake and one for the blur. Each call reads
 * the handle at call time and skips the native call when it is zero, so settings made before a
 * handle exists or after reset have no effect. reset releases the snake handle, zeroes it, and
 * clears stage and running. The three applyTexture methods pair a texture call with a transform
 * call whose position and scale come from LayoutConfig.
 */
package blur;

import liveness.engine.core.base.render.LastColor;
import liveness.engine.core.base.util.ColorSplitter;
import liveness.engine.core.base.render.BlurHandles;
import liveness.engine.core.base.render.BlurHandles.BlurHandleHolder;
import liveness.engine.core.base.render.SnakeHandles.SnakeHandleHolder;

import com.megvii.lv5.lib.jni.MegBlur;
import com.megvii.lv5.lib.jni.MegSnake;

public class ContourEffect {

    public static final ContourEffect instance = new ContourEffect();

    public float blurScale = 1.18F;
    public int[] contourColors;
    public int[] lineColors;
    /**
     * Only the value 1 makes applyColor use its arguments; any other stage takes the colour from
     * strokeWidth.
     */
    public int stage = 0;
    public boolean running = false;

    public int mode;
    public int width, height;
    public int strokeWidth, strokeHeight;
    
    public ContourEffect() {
    }

    /**
     * The holder is zeroed right after release so later setters find no handle instead of passing
     * a released one to native code.
     */
    public void reset() {
        running = false;
        stage = 0;
        long handle = SnakeHandleHolder.handles.handleHolder.handle;
        if (handle != 0L) {
            MegSnake.nativeRelease(handle);
            SnakeHandleHolder.handles.handleHolder.handle = 0L;
        }
    }

    public void setMode(int mode) {
        long handle = SnakeHandleHolder.handles.handleHolder.handle;
        if (handle != 0L) {
            MegSnake.nativeSetMode(handle, mode);
        }
    }

    public void setBlendStrength(float blend) {
        long handle = BlurHandleHolder.handles.handleHolder.handle;
        if (handle != 0L) {
            MegBlur.nativeSetBlendStrength(handle, blend);
        }
    }

    public void setLineColor(int color) {
        // Splits the packed colour into four components, all four of which are passed on.
        int[] colors = ColorSplitter.toComponents(color);
        long handle = SnakeHandleHolder.handles.handleHolder.handle;
        if (handle != 0L) {
            MegSnake.nativeSetLineColor(handle, colors[0], colors[1], colors[2], colors[3]);
        }
    }

    public void setContourColor(int color) {
        // Only the first three components reach the blur handle; the fourth is dropped.
        int[] colors = ColorSplitter.toComponents(color);
        long handle = BlurHandleHolder.handles.handleHolder.handle;
        if (handle != 0L) {
            MegBlur.nativeSetColorContour(handle, colors[0], colors[1], colors[2]);
        }
    }

    /**
     * Both branches write LastColor, so it always holds the colour last sent to the blur handles,
     * whichever source was used.
     */
    public void applyColor(int red, int green, int blue) {
        if (stage == 1) {
            LastColor.red = red;
            LastColor.green = green;
            LastColor.blue = blue;
            BlurHandleHolder.handles.setColor(0.7F, red, green, blue);
            return;
        }

        // strokeWidth is read here as a packed colour, and 0.0 instead of 0.7 goes as the first
        // argument.
        int[] colors = ColorSplitter.toComponents(strokeWidth);
        BlurHandleHolder.handles.setColor(0.0F, colors[0], colors[1], colors[2]);
        LastColor.red = colors[0];
        LastColor.green = colors[1];
        LastColor.blue = colors[2];
    }

    public void pulse() {
        BlurHandleHolder.handles.setEffect(2, 1F);
    }

    public final void applyTextureBlur(int position) {
        BlurHandles blurHandles = BlurHandleHolder.handles;
        long handle = blurHandles.handleHolder.handle;
        if (handle != 0L) {
            // The texture is passed with the fixed pair 275 and 303; 275 is also the divisor in
            // the scale below.
            MegBlur.nativeSetTextureMaskBlur(handle, position, 275, 303);
        }
        LayoutConfig layoutConfig = LayoutConfig.instance;
        int x = (int) layoutConfig.previewWidth;
        // x is the full preview width and y is 95 percent of the preview height, each truncated to
        // an int.
        int y = (int) (layoutConfig.previewHeight * 0.95F);
        // Example: with layout scale 550 and blurScale 1.18, scale is 550 / 275 * 1.18 = 2.36.
        float scale = layoutConfig.scale * 1.0F / 275.0F * blurScale;
        long transformHandle = blurHandles.handleHolder.handle;
        if (transformHandle != 0L) {
            MegBlur.nativeSetTransformMaskBlur(transformHandle, x, y, scale);
        }
    }

    /**
     * Same steps as applyTextureBlur, with the contour texture and transform calls.
     */
    public final void applyTextureContour(int position) {
        BlurHandles blurHandles = BlurHandleHolder.handles;
        long handle = blurHandles.handleHolder.handle;
        if (handle != 0L) {
            MegBlur.nativeSetTextureContour(handle, position, 275, 303);
        }
        LayoutConfig layoutConfig = LayoutConfig.instance;
        int x = (int) layoutConfig.previewWidth;
        int y = (int) (layoutConfig.previewHeight * 0.95F);
        float scale = layoutConfig.scale * 1.0F / 275.0F * blurScale;
        long transformHandle = blurHandles.handleHolder.handle;
        if (transformHandle != 0L) {
            MegBlur.nativeSetTransformContour(transformHandle, x, y, scale);
        }
    }

    /**
     * Same steps as applyTextureBlur, with the mask colour texture and transform calls.
     */
    public final void applyTextureMask(int position) {
        BlurHandles blurHandles = BlurHandleHolder.handles;
        long handle = blurHandles.handleHolder.handle;
        if (handle != 0L) {
            MegBlur.nativeSetTextureMaskColor(handle, position, 275, 303);
        }
        LayoutConfig layoutConfig = LayoutConfig.instance;
        int x = (int) layoutConfig.previewWidth;
        int y = (int) (layoutConfig.previewHeight * 0.95F);
        float scale = layoutConfig.scale * 1.0F / 275.0F * blurScale;
        long transformHandle = blurHandles.handleHolder.handle;
        if (transformHandle != 0L) {
            MegBlur.nativeSetTransformMaskColor(transformHandle, x, y, scale);
        }
    }

    /**
     * Sets snake progress as given, with none of the from-to mapping ProgressAnimListener applies.
     */
    public void setProgress(float progress) {
        long handle = SnakeHandleHolder.handles.handleHolder.handle;
        if (handle != 0L) {
            MegSnake.nativeSetProgress(handle, progress);
        }
    }
}
