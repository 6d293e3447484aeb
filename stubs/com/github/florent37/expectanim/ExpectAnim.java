// Stand-in for ExpectAnim (com.github.florent37.expectanim.ExpectAnim): animates views from their current
// state to the expected end states (alpha, scale, rotation, position relative to other views or the
// parent). The end values are computed when the animation first runs (views laid out); setPercent moves
// every view to that fraction of the way, start() animates to the end, reset() goes back to the start.
package com.github.florent37.expectanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.github.florent37.expectanim.core.AnimExpectation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExpectAnim {

    private static final long DEFAULT_DURATION = 300L;

    private final LinkedHashMap<View, ViewExpectation> expectations = new LinkedHashMap<>();
    private final Map<View, float[]> startValues = new HashMap<>();
    private final Map<View, float[]> endValues = new HashMap<>();
    private final List<AnimationEndListener> endListeners = new ArrayList<>();
    private final List<com.github.florent37.expectanim.listener.AnimationStartListener> startListeners = new ArrayList<>();
    private long duration = DEFAULT_DURATION;
    private long startDelay;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private boolean calculated;
    private ValueAnimator animator;

    // start/end values: alpha, scaleX, scaleY, rotation, translationX, translationY
    private static final int ALPHA = 0;
    private static final int SCALE_X = 1;
    private static final int SCALE_Y = 2;
    private static final int ROTATION = 3;
    private static final int TRANSLATION_X = 4;
    private static final int TRANSLATION_Y = 5;

    public ExpectAnim() {
    }

    public ViewExpectation expect(View view) {
        ViewExpectation expectation = expectations.get(view);
        if (expectation == null) {
            expectation = new ViewExpectation(this, view);
            expectations.put(view, expectation);
        }
        return expectation;
    }

    public ExpectAnim setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ExpectAnim setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public ExpectAnim setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ExpectAnim addStartListener(com.github.florent37.expectanim.listener.AnimationStartListener listener) {
        startListeners.add(listener);
        return this;
    }

    public ExpectAnim addEndListener(AnimationEndListener listener) {
        endListeners.add(listener);
        return this;
    }

    // ------------------------------------------------------------------ computing the end state

    private static RectF windowRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth() * view.getScaleX(),
                location[1] + view.getHeight() * view.getScaleY());
    }

    private void calculate() {
        if (calculated) {
            return;
        }
        calculated = true;
        final Map<View, RectF> endRects = new HashMap<>();
        final java.util.Set<View> computing = new java.util.HashSet<>();
        AnimExpectation.Resolver resolver = new AnimExpectation.Resolver() {
            @Override
            public RectF endRectOf(View view) {
                RectF known = endRects.get(view);
                if (known != null) {
                    return known;
                }
                if (expectations.containsKey(view) && computing.add(view)) {
                    computeView(view, this, endRects);
                    return endRects.get(view);
                }
                return windowRect(view);
            }

            @Override
            public RectF parentRectOf(View view) {
                if (view.getParent() instanceof View) {
                    return windowRect((View) view.getParent());
                }
                return windowRect(view.getRootView());
            }

            @Override
            public float dpToPx(float dp) {
                return dp * android.content.res.Resources.getSystem().getDisplayMetrics().density;
            }
        };
        for (View view : expectations.keySet()) {
            if (!endRects.containsKey(view)) {
                computing.add(view);
                computeView(view, resolver, endRects);
            }
        }
    }

    private void computeView(View view, AnimExpectation.Resolver resolver, Map<View, RectF> endRects) {
        float[] start = new float[]{view.getAlpha(), view.getScaleX(), view.getScaleY(), view.getRotation(),
                view.getTranslationX(), view.getTranslationY()};
        startValues.put(view, start);
        AnimExpectation.Target target = new AnimExpectation.Target(view);
        for (AnimExpectation expectation : expectations.get(view).expectations) {
            expectation.applyTo(target, resolver);
        }
        float[] end = start.clone();
        if (target.alpha != null) end[ALPHA] = target.alpha;
        if (target.scaleX != null) end[SCALE_X] = target.scaleX;
        if (target.scaleY != null) end[SCALE_Y] = target.scaleY;
        if (target.rotation != null) end[ROTATION] = target.rotation;

        int[] location = new int[2];
        view.getLocationInWindow(location);
        float w = view.getWidth();
        float h = view.getHeight();
        // window position of the untranslated, unscaled view
        float baseLeft = location[0] - start[TRANSLATION_X] - w * (1 - start[SCALE_X]) / 2f;
        float baseTop = location[1] - start[TRANSLATION_Y] - h * (1 - start[SCALE_Y]) / 2f;
        float endWidth = w * end[SCALE_X];
        float endHeight = h * end[SCALE_Y];
        float shrinkX = (w - endWidth) / 2f;
        float shrinkY = (h - endHeight) / 2f;
        Float visualLeft = target.left != null ? target.left
                : target.right != null ? Float.valueOf(target.right - endWidth)
                : target.centerX != null ? Float.valueOf(target.centerX - endWidth / 2f) : null;
        Float visualTop = target.top != null ? target.top
                : target.bottom != null ? Float.valueOf(target.bottom - endHeight)
                : target.centerY != null ? Float.valueOf(target.centerY - endHeight / 2f) : null;
        boolean original = false;
        for (AnimExpectation expectation : expectations.get(view).expectations) {
            if (expectation instanceof com.github.florent37.expectanim.core.position.PositionAnimExpectation
                    && ((com.github.florent37.expectanim.core.position.PositionAnimExpectation) expectation).getRule()
                    == com.github.florent37.expectanim.core.position.PositionAnimExpectation.Rule.ORIGINAL_POSITION) {
                original = true;
            }
        }
        if (original) {
            end[TRANSLATION_X] = 0;
            end[TRANSLATION_Y] = 0;
        }
        if (visualLeft != null) {
            end[TRANSLATION_X] = visualLeft - baseLeft - shrinkX;
        }
        if (visualTop != null) {
            end[TRANSLATION_Y] = visualTop - baseTop - shrinkY;
        }
        endValues.put(view, end);
        float left = baseLeft + end[TRANSLATION_X] + shrinkX;
        float top = baseTop + end[TRANSLATION_Y] + shrinkY;
        endRects.put(view, new RectF(left, top, left + endWidth, top + endHeight));
    }

    // ------------------------------------------------------------------ running

    public void setPercent(float percent) {
        calculate();
        float p = Math.max(0f, Math.min(1f, percent));
        for (View view : expectations.keySet()) {
            float[] start = startValues.get(view);
            float[] end = endValues.get(view);
            if (start == null || end == null) {
                continue;
            }
            view.setAlpha(start[ALPHA] + (end[ALPHA] - start[ALPHA]) * p);
            view.setScaleX(start[SCALE_X] + (end[SCALE_X] - start[SCALE_X]) * p);
            view.setScaleY(start[SCALE_Y] + (end[SCALE_Y] - start[SCALE_Y]) * p);
            view.setRotation(start[ROTATION] + (end[ROTATION] - start[ROTATION]) * p);
            view.setTranslationX(start[TRANSLATION_X] + (end[TRANSLATION_X] - start[TRANSLATION_X]) * p);
            view.setTranslationY(start[TRANSLATION_Y] + (end[TRANSLATION_Y] - start[TRANSLATION_Y]) * p);
        }
    }

    public ExpectAnim setNow() {
        setPercent(1f);
        return this;
    }

    public ExpectAnim start() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercent((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (com.github.florent37.expectanim.listener.AnimationStartListener listener : startListeners) {
                    listener.onAnimationStart(ExpectAnim.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimationEndListener listener : endListeners) {
                    listener.onAnimationEnd(ExpectAnim.this);
                }
            }
        });
        animator.start();
        return this;
    }

    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        if (calculated) {
            setPercent(0f);
        }
    }

    public interface AnimationEndListener {
        void onAnimationEnd(ExpectAnim expectAnim);
    }
}
