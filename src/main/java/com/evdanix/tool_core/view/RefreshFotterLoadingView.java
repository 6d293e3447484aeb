/*
 * A spinner that inflates a layout holding an image into this frame and turns that image with a
 * rotation animator. The animator is built at construction. startLoading rebuilds it if either
 * field is null and then starts it, and stopLoading cancels it.
 */
package com.evdanix.tool_core.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.R;

public class RefreshFotterLoadingView extends FrameLayout{

    ImageView imageView;
    //动画有关
    private final int duration = 500;
    private ObjectAnimator animator;

    public RefreshFotterLoadingView(Context context) {
        super(context);
        initAnimator();
    }

    public RefreshFotterLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    private void initAnimator(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.tc_refreshfooter_loadingview,this);
        imageView = view.findViewById(R.id.loadingview);
        // Each turn runs from 0 to -360 degrees, so the image spins counterclockwise once every
        // 500 ms at a steady speed, repeating until cancelled.
        animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f,-360f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(duration);
    }

    public void startLoading() {
        if (animator == null || imageView == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.tc_refreshfooter_loadingview,this);
            imageView = view.findViewById(R.id.loadingview);
            animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f,-360f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(duration);
        }
        // Skipping an animator that has already started keeps repeated calls from restarting it.
        if(!animator.isStarted())
        animator.start();
    }

    public void stopLoading() {
        if (animator != null && imageView != null){
            animator.cancel();
        }
    }
}
