/*
 * Draws a filled inner circle, an outline ring and a progress arc under the TextView's own text,
 * all centred and sized to the view's shorter side. Each setter that changes the look calls
 * invalidate so the next onDraw uses it. setTimeMillis does not redraw, so a new time shows only
 * at the next redraw, for instance the next setProgress.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Round countdown over a gift: an inner circle, an outline and a progress ring, with the remaining
 * seconds as text.
 */
public class CircleProgressbar extends AppCompatTextView {

    public enum ProgressType {
        /** The ring fills up. */
        COUNT,
        /** The ring empties. */
        COUNT_BACK
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int outLineColor = Color.BLACK;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private ProgressType progressType = ProgressType.COUNT;
    private long timeMillis = 3000;
    private int progress;

    public CircleProgressbar(Context context) {
        super(context);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setInCircleColor(int color) {
        inCircleColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    public void setProgressType(ProgressType type) {
        progressType = type;
        invalidate();
    }

    /** Whole time of the countdown (ms). */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    /** Seconds passed (or left, for COUNT_BACK), as the gift view sets them. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        float radius = size / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        // The fill stops at the stroke's inner edge; the outline below uses radius minus half the
        // stroke, so the whole stroke lies inside the view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - progressLineWidth, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - progressLineWidth / 2f, paint);
        // Total seconds, floored at 1 so a zero or very short time never divides by zero; 3000 ms
        // gives 3.
        float total = Math.max(1f, timeMillis / 1000f);
        // With total 3 and progress 1, COUNT sweeps 120°; COUNT_BACK gives passed 2 and sweep 240,
        // then 360 - 240 = 120°. In both modes the arc is progress/total of the circle, and
        // Math.min caps it at a full turn.
        float passed = progressType == ProgressType.COUNT_BACK ? total - progress : progress;
        float sweep = 360f * Math.min(1f, passed / total);
        if (progressType == ProgressType.COUNT_BACK) {
            sweep = 360f - sweep;
        }
        paint.setColor(progressColor);
        float half = progressLineWidth / 2f;
        // The arc's rectangle is inset by half the stroke so the progress stroke lies exactly on
        // the outline ring.
        arc.set(getWidth() / 2f - radius + half, getHeight() / 2f - radius + half,
                getWidth() / 2f + radius - half, getHeight() / 2f + radius - half);
        // -90 starts the arc at twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(arc, -90, sweep, false, paint);
        // The text is drawn last so the seconds appear on top of the rings.
        super.onDraw(canvas);
    }
}
