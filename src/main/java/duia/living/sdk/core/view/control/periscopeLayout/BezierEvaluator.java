/*
 * Cubic Bezier evaluator for an animator. The two constructor points are the fixed inner control
 * points, and the animator supplies the start point, the end point and the fraction t.
 */
package duia.living.sdk.core.view.control.periscopeLayout;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1_, PointF pointF2_) {
        this.pointF1 = pointF1_;
        this.pointF2 = pointF2_;
    }
    @Override
    public PointF evaluate(float t, PointF pointF0, PointF pointF3) {
        PointF point = new PointF();
        float temp = 1.0f - t;
        // These are the Bernstein weights. At t = 0.5 they are 0.125, 0.375, 0.375 and 0.125, so
        // each inner control point counts three times as much as an endpoint.
        point.x = temp * temp * temp * pointF0.x +3.0f * temp * temp * t * pointF1.x +3.0f * temp * t * t * pointF2.x +t * t * t * pointF3.x;
        point.y = temp * temp * temp * pointF0.y +3.0f * temp * temp * t * pointF1.y +3.0f * temp * t * t * pointF2.y +t * t * t * pointF3.y;
        return point;

    }
}
