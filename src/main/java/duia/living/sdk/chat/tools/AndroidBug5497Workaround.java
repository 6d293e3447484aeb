package duia.living.sdk.chat.tools;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(View content) {
        // With null content no listener is registered and the call does nothing.
        if(null!=content){
            mChildOfContent = content;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }

    }

    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Layout is requested only when the height changes; this layout pass triggers the listener
        // again, and the check keeps that from looping.
        if (usableHeightNow != usableHeightPrevious) {
            // Sets the content height to the bottom of the visible window frame, so content above
            // a shown soft keyboard stays visible.
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        //以可见区域的底部作为可用高度
        return r.bottom;
    }
}
