// Stand-in for ExpectAnim (com.github.florent37.expectanim.core.position.PositionAnimExpectationOutOfScreen):
// the view ends up just outside its parent on the given sides (Gravity.TOP, BOTTOM, LEFT/START, RIGHT/END).
package com.github.florent37.expectanim.core.position;

import android.graphics.RectF;
import android.view.Gravity;

public class PositionAnimExpectationOutOfScreen extends PositionAnimExpectation {

    private final int[] gravities;

    public PositionAnimExpectationOutOfScreen(int... gravities) {
        super(Rule.ORIGINAL_POSITION, null);
        this.gravities = gravities == null ? new int[0] : gravities;
    }

    @Override
    public void applyTo(Target t, Resolver r) {
        RectF parent = r.parentRectOf(t.view);
        for (int gravity : gravities) {
            switch (gravity) {
                case Gravity.TOP: t.bottom = parent.top; break;
                case Gravity.BOTTOM: t.top = parent.bottom; break;
                case Gravity.LEFT: case Gravity.START: t.right = parent.left; break;
                case Gravity.RIGHT: case Gravity.END: t.left = parent.right; break;
                default: break;
            }
        }
    }
}
