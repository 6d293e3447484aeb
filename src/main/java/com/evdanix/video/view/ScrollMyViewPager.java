/*
 * ViewPager whose scrolling can be switched off at runtime.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ScrollMyViewPager extends ViewPager {
    private boolean scrollEnabled = true;
    public ScrollMyViewPager(Context context) {
        super(context);
    }

    public ScrollMyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
  /**
   * While disabled, every scroll request, including page changes, is ignored, so the pager stays
   * at its current offset.
   */
  @Override
    public void scrollTo(int x, int y) {
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }
    /**
     * Pass false to freeze the pager and true to restore normal scrolling.
     */
    public void setScanScroll(boolean isCanScroll) {
        this.scrollEnabled = isCanScroll;
    }
}
