package duia.duiaapp.login.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Container of a login screen's content that can show a progress indicator in its place while a
 * request runs ({@link #showLoading()}) and bring the content back ({@link #showContent()}).
 */
public class LoginLoadingLayout extends FrameLayout {

    private ProgressBar progressBar;

    public LoginLoadingLayout(Context context) {
        super(context);
    }

    public LoginLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == progressBar ? VISIBLE : INVISIBLE);
        }
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == progressBar ? GONE : VISIBLE);
        }
    }
}
