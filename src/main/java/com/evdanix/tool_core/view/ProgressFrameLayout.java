/*
 * Switches a FrameLayout between showing its own children and showing a single state view for
 * loading, empty or error. The state view is inflated on the first showState call and appended as
 * a child filling the layout. From then on showState hides every other child and fills in the
 * spinner, image, title, description and click listener, while showContent hides the state view
 * and shows the children again. The current mode is one of four string constants that the is...
 * queries compare against, and the overloads only supply default images and texts.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.tool_core.R;

/**
 * FrameLayout that shows its own children (the content) or one of three states over them: loading,
 * empty and error. The state view has an image, a title, a description and, for error/empty with a
 * listener, is clickable to retry.
 */
public class ProgressFrameLayout extends FrameLayout {

    public static final String CONTENT = "type_content";
    public static final String LOADING = "type_loading";
    public static final String EMPTY = "type_empty";
    public static final String ERROR = "type_error";

    /**
     * Starts as CONTENT even though no state view exists yet; calling showContent first only makes
     * every child visible.
     */
    private String state = CONTENT;
    private View stateView;
    private ProgressBar progressBar;
    private ImageView stateImage;
    private TextView stateTitle;
    private TextView stateDescription;

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        // Inflated against this layout for its layout params but not attached here; the addView
        // below attaches it with MATCH_PARENT so it covers the whole area.
        stateView = LayoutInflater.from(getContext()).inflate(R.layout.tc_view_progress_state, this, false);
        progressBar = stateView.findViewById(R.id.tc_state_progress);
        stateImage = stateView.findViewById(R.id.tc_state_image);
        stateTitle = stateView.findViewById(R.id.tc_state_title);
        stateDescription = stateView.findViewById(R.id.tc_state_description);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(stateView, params);
    }

    /**
     * Skips the state view, which only showState and showContent control. Every other child,
     * including ones added after the state view, is toggled, so a child the app hid itself becomes
     * visible again on showContent.
     */
    private void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    private void showState(String newState, boolean loading, int imageRes, String title, String description, OnClickListener listener) {
        ensureStateView();
        state = newState;
        setContentVisible(false);
        stateView.setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // 0 means no image, as showLoading passes; any other value is used as a drawable resource.
        if (imageRes != 0) {
            stateImage.setImageResource(imageRes);
            stateImage.setVisibility(VISIBLE);
        } else {
            stateImage.setVisibility(GONE);
        }
        // Null becomes empty text, and empty text hides the view, so a missing title or
        // description takes no space.
        stateTitle.setText(title == null ? "" : title);
        stateTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        stateDescription.setText(description == null ? "" : description);
        stateDescription.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
        // A null listener leaves the view not clickable and clears any listener from an earlier
        // empty or error state.
        stateView.setOnClickListener(listener);
        stateView.setClickable(listener != null);
    }

    public void showContent() {
        state = CONTENT;
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
        setContentVisible(true);
    }

    public void hideLoading() {
        showContent();
    }

    public void showLoading() {
        // Loading shows only the spinner, with no image, texts or click listener.
        showState(LOADING, true, 0, null, null, null);
    }

    public void showEmpty(String title) {
        showState(EMPTY, false, R.drawable.tc_state_empty, title, null, null);
    }

    public void showEmpty(OnClickListener listener) {
        // Unlike showEmpty(String), this overload uses a fixed title and is tappable when the
        // listener is non-null.
        showState(EMPTY, false, R.drawable.tc_state_empty, "暂无数据", null, listener);
    }

    public void showEmpty(int imageRes, String title, String description, OnClickListener listener) {
        showState(EMPTY, false, imageRes, title, description, listener);
    }

    public void setEmptyState(int imageRes, String title, String description, OnClickListener listener) {
        showEmpty(imageRes, title, description, listener);
    }

    public void showError() {
        // Shows the retry text, but with no listener taps do nothing.
        showError(null);
    }

    public void showError(OnClickListener listener) {
        showState(ERROR, false, R.drawable.tc_state_error, "网络连接失败，点击重新加载", null, listener);
    }

    public void showError(int imageRes, String title, String description, OnClickListener listener) {
        showState(ERROR, false, imageRes, title, description, listener);
    }

    public void showErrorState(int imageRes, String title, String description, OnClickListener listener) {
        showError(imageRes, title, description, listener);
    }

    public String getState() {
        // Always one of the four constants, since every path that changes it assigns one of them.
        return state;
    }

    public boolean isContent() {
        return CONTENT.equals(state);
    }

    public boolean isLoading() {
        return LOADING.equals(state);
    }

    public boolean isEmpty() {
        return EMPTY.equals(state);
    }

    public boolean isError() {
        return ERROR.equals(state);
    }
}
