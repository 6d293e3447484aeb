/*
 * Rotates a view around the vertical axis about a fixed pivot, sweeping linearly from a start
 * angle to an end angle, and tells an optional listener when the view first turns past edge-on.
 * Android calls initialize, which creates the Camera, before applyTransformation builds each
 * frame's matrix.
 */
package app.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private final float startDegrees;
    private final float endDegrees;
    private final float pivotX;
    private final float pivotY;
    private       Camera  camera;
    private FlipListener listener;
    /**
     * Set the first time the angle passes ±90 and never cleared, so onFlipped fires at most once
     * per instance.
     */
    private boolean flipped = false;

    public FlipAnimation(float startDegrees, float endDegrees, float pivotX, float pivotY) {
        this.startDegrees = startDegrees;
        this.endDegrees = endDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        final float startDegrees = this.startDegrees;
        final float endDegrees = this.endDegrees;
        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final Camera camera = this.camera;
        // Linear sweep: start 0 and end 180 at t 0.5 give 90.
        float degrees = startDegrees + ((endDegrees - startDegrees) * t);
        final Matrix matrix = transformation.getMatrix();
        camera.save();
        // Past 90 degrees the view faces away; notify once and turn it by half a turn so the new side is drawn unmirrored
        if (degrees > 90.0f || degrees < -90.0f) {
            if (!flipped) {
                if (listener != null) {
                    listener.onFlipped();
                }
                flipped = !flipped;
            }
            // Net change of +180 or -180: 135 becomes 315, the same as -45, so the back side shows
            // turned 45 degrees instead of mirrored; -135 becomes -315, the same as 45.
            if (degrees > 0) {
                degrees += 270;
                degrees -= 90.f;
            } else if (degrees < 0) {
                degrees += 90;
                degrees -= 270.f;
            }
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // about (pivotX, pivotY) rather than its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

    public void setOnContentChangeListener(FlipListener listener) {
        this.listener = listener;
    }

    public interface FlipListener {
        void onFlipped();
    }
}
