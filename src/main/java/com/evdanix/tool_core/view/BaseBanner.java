package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the banner views. Screens that host a banner declare themselves banner click listeners
 * ({@link OnBannerClickListener}); the item clicks themselves reach them through their list's own
 * item-click callback.
 */
public abstract class BaseBanner extends FrameLayout {

    public BaseBanner(Context context) {
        super(context);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks a host of banner clicks.
     */
    public interface OnBannerClickListener {
    }
}
