package com.evdanix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the complaint form: a RelativeLayout that knows whether the soft keyboard takes part of
 * its height (its height shrank by more than a quarter since it was first laid out).
 */
public class InputMethodLayout extends RelativeLayout {

    private int fullHeight;
    private boolean keyboardShown;

    public InputMethodLayout(Context context) {
        super(context);
    }

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > fullHeight) {
            fullHeight = h;
        }
        keyboardShown = fullHeight > 0 && h < fullHeight * 3 / 4;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }
}
