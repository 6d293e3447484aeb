// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator.transition.OnTransitionTextListener):
// blends a tab's text colour and size (sp; px from dimension ids) between its unselected and selected values.
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private float selectSize = -1;
    private float unSelectSize = -1;
    private int selectColor = -1;
    private int unSelectColor = -1;
    private boolean hasColor;
    private boolean hasSize;
    private boolean pxSize;

    public OnTransitionTextListener() {
    }

    public OnTransitionTextListener(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
        setColor(selectColor, unSelectColor);
        setSize(selectSize, unSelectSize);
    }

    public final OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.hasSize = true;
        this.pxSize = false;
        return this;
    }

    public final OnTransitionTextListener setSizeId(Context context, int selectSizeId, int unSelectSizeId) {
        setSize(context.getResources().getDimension(selectSizeId),
                context.getResources().getDimension(unSelectSizeId));
        this.pxSize = true;
        return this;
    }

    public final OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        this.hasColor = true;
        return this;
    }

    public final OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
        return setColor(context.getResources().getColor(selectColorId),
                context.getResources().getColor(unSelectColorId));
    }

    /** The text view of a tab: the tab itself, or the first text view inside it. */
    public TextView getTextView(View tabItemView, int position) {
        if (tabItemView instanceof TextView) {
            return (TextView) tabItemView;
        }
        if (tabItemView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabItemView;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = getTextView(group.getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = getTextView(view, position);
        if (textView == null) {
            return;
        }
        if (hasColor) {
            textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
        if (hasSize && selectSize > 0 && unSelectSize > 0) {
            textView.setTextSize(pxSize ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP,
                    unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    private static int blend(int from, int to, float percent) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * percent);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * percent);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * percent);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * percent);
        return Color.argb(a, r, g, b);
    }
}
