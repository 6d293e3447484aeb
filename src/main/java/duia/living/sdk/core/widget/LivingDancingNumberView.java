/*
 * Animates its text from the number shown now to a target with a ValueAnimator, and each frame
 * writes the current int as text.
 */
package duia.living.sdk.core.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Online count that counts up ("dances") to a new number over a set duration.
 */
public class LivingDancingNumberView extends AppCompatTextView {

    private long duration = 1000;
    private ValueAnimator animator;

    public LivingDancingNumberView(Context context) {
        super(context);
    }

    public LivingDancingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingDancingNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Counts from the number shown now to the given one. */
    public void dance(float target) {
        // The start is read back from the shown text; empty text or anything that is not a plain
        // integer starts the count from 0.
        int from = 0;
        try {
            from = Integer.parseInt(getText().toString().trim());
        } catch (NumberFormatException ignored) {
            // nothing shown yet: start from 0
        }
        // A count still running is cancelled first, so two animators never write the text at the
        // same time.
        if (animator != null) {
            animator.cancel();
        }
        // The target is truncated to int, so 12.9 counts to 12. A target below the shown number
        // counts down.
        animator = ValueAnimator.ofInt(from, (int) target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
