/*
 * A ViewPager whose paging can be switched off, and is off by default.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 在这里实现滑动开关
 */
public class NoFlyingViewPager extends ViewPager {
    private boolean canScroll = false;

    public NoFlyingViewPager(Context context) {
        super(context);
    }

    public NoFlyingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, touches are consumed without reaching ViewPager, so swipes do nothing.
        if (canScroll) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Dropping scrollTo while disabled stops the scroll offset changing by any route that goes
        // through it.
        if (canScroll) {
            super.scrollTo(x, y);
        }
    }

    public void setIsCanScroll(boolean flag) {
        this.canScroll = flag;
    }
}
