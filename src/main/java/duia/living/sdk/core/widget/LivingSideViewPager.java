/*
 * ViewPager whose swiping can be switched off with setSlide(false); touches still reach the pages,
 * but the pager then neither intercepts them nor handles them itself.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LivingSideViewPager extends ViewPager {
    private boolean isSlide = true;

    public LivingSideViewPager(Context context) {
        super(context);
    }

    public LivingSideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both branches call super, so dispatch is the same whatever the flag.
        if(isSlide){
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isSlide){
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isSlide){
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * Applies from the next touch event; true restores normal paging.
     */
    public void setSlide(boolean b){
        this.isSlide=b;
    }
}
