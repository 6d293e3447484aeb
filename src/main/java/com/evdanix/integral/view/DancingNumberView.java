/*
 * Parses its current text as an int and animates the shown value from 0 to it over duration
 * milliseconds, rewriting the text on each frame through a ValueAnimator. Empty or non-integer
 * text leaves the view untouched, and a negative number counts down from 0.
 */
package com.evdanix.integral.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Points balance that counts up ("dances") from 0 to the number set as its text.
 */
public class DancingNumberView extends AppCompatTextView {

    private long duration = 1000;

    public DancingNumberView(Context context) {
        super(context);
    }

    public DancingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DancingNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void dance() {
        CharSequence text = getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final int target;
        try {
            // Only a plain integer after trimming parses; text such as 1,200 or 12.5, or a value
            // outside int range, throws and ends the call.
            target = Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, target);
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
