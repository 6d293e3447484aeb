// Stand-in for ExpectAnim (com.github.florent37.expectanim.core.position.PositionAnimExpectation): where a
// view ends up, relative to another view or to its parent, with an optional margin.
package com.github.florent37.expectanim.core.position;

import android.graphics.RectF;
import android.view.View;

import com.github.florent37.expectanim.core.AnimExpectation;

public class PositionAnimExpectation extends AnimExpectation {

    public enum Rule {
        TO_RIGHT_OF, TO_LEFT_OF, BELOW_OF, ABOVE_OF, ALIGN_TOP, ALIGN_BOTTOM, ALIGN_LEFT, ALIGN_RIGHT,
        SAME_CENTER_HORIZONTAL, SAME_CENTER_VERTICAL, SAME_CENTER,
        TOP_OF_PARENT, BOTTOM_OF_PARENT, LEFT_OF_PARENT, RIGHT_OF_PARENT,
        CENTER_HORIZONTAL_IN_PARENT, CENTER_VERTICAL_IN_PARENT, CENTER_IN_PARENT, ORIGINAL_POSITION
    }

    private final Rule rule;
    private final View otherView;
    private float margin;
    private boolean marginInDp;

    public PositionAnimExpectation(Rule rule, View otherView) {
        this.rule = rule;
        this.otherView = otherView;
    }

    public PositionAnimExpectation withMarginDp(float marginDp) {
        this.margin = marginDp;
        this.marginInDp = true;
        return this;
    }

    public PositionAnimExpectation withMarginPx(float marginPx) {
        this.margin = marginPx;
        this.marginInDp = false;
        return this;
    }

    public PositionAnimExpectation withMargin(float margin) {
        return withMarginPx(margin);
    }

    @Override
    public void applyTo(Target t, Resolver r) {
        float m = marginInDp ? r.dpToPx(margin) : margin;
        RectF other = otherView != null ? r.endRectOf(otherView) : r.parentRectOf(t.view);
        switch (rule) {
            case TO_RIGHT_OF: t.left = other.right + m; break;
            case TO_LEFT_OF: t.right = other.left - m; break;
            case BELOW_OF: t.top = other.bottom + m; break;
            case ABOVE_OF: t.bottom = other.top - m; break;
            case ALIGN_TOP: case TOP_OF_PARENT: t.top = other.top + m; break;
            case ALIGN_BOTTOM: case BOTTOM_OF_PARENT: t.bottom = other.bottom - m; break;
            case ALIGN_LEFT: case LEFT_OF_PARENT: t.left = other.left + m; break;
            case ALIGN_RIGHT: case RIGHT_OF_PARENT: t.right = other.right - m; break;
            case SAME_CENTER_HORIZONTAL: case CENTER_HORIZONTAL_IN_PARENT: t.centerX = other.centerX(); break;
            case SAME_CENTER_VERTICAL: case CENTER_VERTICAL_IN_PARENT: t.centerY = other.centerY(); break;
            case SAME_CENTER: case CENTER_IN_PARENT:
                t.centerX = other.centerX();
                t.centerY = other.centerY();
                break;
            case ORIGINAL_POSITION:
            default:
                break;
        }
    }

    public Rule getRule() {
        return rule;
    }
}
