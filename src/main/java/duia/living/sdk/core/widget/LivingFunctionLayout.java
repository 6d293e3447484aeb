/*
 * Holds at most one child. showFunctionLayout detaches the given view from any old parent,
 * replaces the current child and plays the slide-in. hideFunctionLayout plays the slide-out, and
 * only when it ends does it clear the children and hide the panel.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import duia.living.sdk.R;

/**
 * Panel at the bottom of the portrait live room that shows one function view at a time (gifts,
 * share ...), sliding in from below and out again.
 */
public class LivingFunctionLayout extends FrameLayout {

    public LivingFunctionLayout(Context context) {
        super(context);
    }

    public LivingFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingFunctionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Visibility stays VISIBLE during a slide-out until it ends, so this is still true while the
     * panel is leaving.
     */
    public boolean getFunctionLayoutIsShow() {
        return getVisibility() == VISIBLE;
    }

    public void showFunctionLayout(View contentView) {
        // A view can have only one parent; addView would throw if the content were still attached
        // elsewhere.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        // Stops any animation still running, such as a slide-out, before the slide-in starts.
        clearAnimation();
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.v5_dialog_bottom_in));
        setVisibility(VISIBLE);
        removeAllViews();
        addView(contentView);
    }

    public void hideFunctionLayout() {
        clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.v5_dialog_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Children are removed and the panel hidden only after the slide-out, so the
                // content stays visible while it moves.
                removeAllViews();
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }
}
