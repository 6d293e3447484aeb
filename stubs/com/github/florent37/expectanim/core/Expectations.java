// Stand-in for ExpectAnim (com.github.florent37.expectanim.core.Expectations): the factory of expected end
// states (alpha, visibility, scale, size, rotation, position).
package com.github.florent37.expectanim.core;

import android.view.View;

import com.github.florent37.expectanim.core.position.PositionAnimExpectation;
import com.github.florent37.expectanim.core.position.PositionAnimExpectation.Rule;

public class Expectations {

    private abstract static class Value extends AnimExpectation {
    }

    // ------------------------------------------------------------------ alpha

    public static AnimExpectation alpha(final float alpha) {
        return new Value() {
            @Override
            public void applyTo(Target target, Resolver resolver) {
                target.alpha = alpha;
            }
        };
    }

    public static AnimExpectation sameAlphaAs(final View otherView) {
        return new Value() {
            @Override
            public void applyTo(Target target, Resolver resolver) {
                target.alpha = otherView.getAlpha();
            }
        };
    }

    public static AnimExpectation visible() {
        return alpha(1f);
    }

    public static AnimExpectation invisible() {
        return alpha(0f);
    }

    // ------------------------------------------------------------------ scale and size

    public static AnimExpectation scale(final float scaleX, final float scaleY) {
        return new Value() {
            @Override
            public void applyTo(Target target, Resolver resolver) {
                target.scaleX = scaleX;
                target.scaleY = scaleY;
            }
        };
    }

    public static AnimExpectation atItsOriginalScale() {
        return scale(1f, 1f);
    }

    public static AnimExpectation height(final int height) {
        return new Value() {
            @Override
            public void applyTo(Target target, Resolver resolver) {
                int h = target.view.getHeight();
                if (h > 0) {
                    target.scaleY = height / (float) h;
                }
            }
        };
    }

    public static AnimExpectation width(final int width) {
        return new Value() {
            @Override
            public void applyTo(Target target, Resolver resolver) {
                int w = target.view.getWidth();
                if (w > 0) {
                    target.scaleX = width / (float) w;
                }
            }
        };
    }

    public static AnimExpectation sameScaleAs(final View otherView) {
        return new Value() {
            @Override
            public void applyTo(Target target, Resolver resolver) {
                target.scaleX = otherView.getScaleX();
                target.scaleY = otherView.getScaleY();
            }
        };
    }

    // ------------------------------------------------------------------ rotation

    public static AnimExpectation rotated(final float rotation) {
        return new Value() {
            @Override
            public void applyTo(Target target, Resolver resolver) {
                target.rotation = rotation;
            }
        };
    }

    public static AnimExpectation atItsOriginalRotation() {
        return rotated(0f);
    }

    // ------------------------------------------------------------------ position

    public static PositionAnimExpectation toRightOf(View view) {
        return new PositionAnimExpectation(Rule.TO_RIGHT_OF, view);
    }

    public static PositionAnimExpectation toLeftOf(View view) {
        return new PositionAnimExpectation(Rule.TO_LEFT_OF, view);
    }

    public static PositionAnimExpectation belowOf(View view) {
        return new PositionAnimExpectation(Rule.BELOW_OF, view);
    }

    public static PositionAnimExpectation aboveOf(View view) {
        return new PositionAnimExpectation(Rule.ABOVE_OF, view);
    }

    public static PositionAnimExpectation alignTop(View view) {
        return new PositionAnimExpectation(Rule.ALIGN_TOP, view);
    }

    public static PositionAnimExpectation alignBottom(View view) {
        return new PositionAnimExpectation(Rule.ALIGN_BOTTOM, view);
    }

    public static PositionAnimExpectation alignLeft(View view) {
        return new PositionAnimExpectation(Rule.ALIGN_LEFT, view);
    }

    public static PositionAnimExpectation alignRight(View view) {
        return new PositionAnimExpectation(Rule.ALIGN_RIGHT, view);
    }

    public static PositionAnimExpectation sameCenterAs(View view) {
        return new PositionAnimExpectation(Rule.SAME_CENTER, view);
    }

    public static PositionAnimExpectation sameCenterHorizontalAs(View view) {
        return new PositionAnimExpectation(Rule.SAME_CENTER_HORIZONTAL, view);
    }

    public static PositionAnimExpectation sameCenterVerticalAs(View view) {
        return new PositionAnimExpectation(Rule.SAME_CENTER_VERTICAL, view);
    }

    public static PositionAnimExpectation topOfParent() {
        return new PositionAnimExpectation(Rule.TOP_OF_PARENT, null);
    }

    public static PositionAnimExpectation bottomOfParent() {
        return new PositionAnimExpectation(Rule.BOTTOM_OF_PARENT, null);
    }

    public static PositionAnimExpectation leftOfParent() {
        return new PositionAnimExpectation(Rule.LEFT_OF_PARENT, null);
    }

    public static PositionAnimExpectation rightOfParent() {
        return new PositionAnimExpectation(Rule.RIGHT_OF_PARENT, null);
    }

    public static PositionAnimExpectation centerHorizontalInParent() {
        return new PositionAnimExpectation(Rule.CENTER_HORIZONTAL_IN_PARENT, null);
    }

    public static PositionAnimExpectation centerVerticalInParent() {
        return new PositionAnimExpectation(Rule.CENTER_VERTICAL_IN_PARENT, null);
    }

    public static PositionAnimExpectation centerInParent() {
        return new PositionAnimExpectation(Rule.CENTER_IN_PARENT, null);
    }

    public static PositionAnimExpectation outOfScreen(int... gravities) {
        return new com.github.florent37.expectanim.core.position.PositionAnimExpectationOutOfScreen(gravities);
    }

    public static PositionAnimExpectation atItsOriginalPosition() {
        return new PositionAnimExpectation(Rule.ORIGINAL_POSITION, null);
    }
}
