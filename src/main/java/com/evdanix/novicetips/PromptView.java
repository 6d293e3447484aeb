/*
 * Styles itself in code as a rounded, partly transparent bubble with centred white text, and
 * starts hidden when no text came with its attributes. showTip sets the text and shows the bubble,
 * hideTip hides it, and isTipShowing reads the visibility back.
 */
package com.evdanix.novicetips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A guide bubble placed next to a button for new users: it shows a short tip and hides again.
 */
public class PromptView extends AppCompatTextView {

    public PromptView(Context context) {
        this(context, null);
    }

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.parseColor("#CC47C88A"));
        // Sizes are dp scaled by density: at density 2.0 the corners get a 24 px radius, and the
        // padding is 24 px on the sides and 12 px at top and bottom.
        bubble.setCornerRadius(12 * getResources().getDisplayMetrics().density);
        setBackground(bubble);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
        if (getText() == null || getText().length() == 0) {
            setVisibility(GONE);
        }
    }

    public void showTip(CharSequence tip) {
        setText(tip);
        setVisibility(VISIBLE);
    }

    public void hideTip() {
        setVisibility(GONE);
    }

    public boolean isTipShowing() {
        return getVisibility() == VISIBLE;
    }
}
