// Stand-in for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.constant.SpinnerStyle
// (how a header or footer moves while the content is pulled: a class with constants and values[]).
package com.scwang.smartrefresh.layout.constant;

public class SpinnerStyle {

    /** Moves with the content (the default). */
    public static final SpinnerStyle Translate = new SpinnerStyle(0, true, false);
    /** Stretches with the pull. */
    public static final SpinnerStyle Scale = new SpinnerStyle(1, true, true);
    /** Stays in place behind the content. */
    public static final SpinnerStyle FixedBehind = new SpinnerStyle(2, false, false);
    /** Stays in place in front of the content. */
    public static final SpinnerStyle FixedFront = new SpinnerStyle(3, true, false);
    /** Fills the layout. */
    public static final SpinnerStyle MatchLayout = new SpinnerStyle(4, true, false);

    public static final SpinnerStyle[] values = new SpinnerStyle[]{
            Translate, Scale, FixedBehind, FixedFront, MatchLayout
    };

    public final int ordinal;
    public final boolean front;
    public final boolean scale;

    protected SpinnerStyle(int ordinal, boolean front, boolean scale) {
        this.ordinal = ordinal;
        this.front = front;
        this.scale = scale;
    }
}
