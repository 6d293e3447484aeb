// Stand-in for ExpectAnim (com.github.florent37.expectanim.core.AnimExpectation): one expected end state
// of a view (alpha, scale, rotation or position), turned into target values when the animation is built.
package com.github.florent37.expectanim.core;

import android.graphics.RectF;
import android.view.View;

public abstract class AnimExpectation {

    /** The end state being computed for one view. */
    public static final class Target {
        public final View view;
        public Float alpha;
        public Float scaleX;
        public Float scaleY;
        public Float rotation;
        /** Visual left/right/centre x and top/bottom/centre y wanted, in window pixels (null: keep). */
        public Float left;
        public Float right;
        public Float centerX;
        public Float top;
        public Float bottom;
        public Float centerY;

        public Target(View view) {
            this.view = view;
        }
    }

    /** Gives the rectangle (in window pixels) a view will have at the end of the animation. */
    public interface Resolver {
        RectF endRectOf(View view);

        RectF parentRectOf(View view);

        float dpToPx(float dp);
    }

    public abstract void applyTo(Target target, Resolver resolver);
}
