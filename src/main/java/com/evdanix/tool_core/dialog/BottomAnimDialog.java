package com.evdanix.tool_core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * A dialog that sits at the bottom of the screen, full width, and whose content view (the view with
 * the id given to {@link #setBottomAnim}) slides up from the bottom when it is shown.
 */
public abstract class BottomAnimDialog extends BaseDialogHelper {

    private boolean bottomAnim;
    private int animViewId;

    public BottomAnimDialog() {
        setGravity(Gravity.BOTTOM);
        setWidth(1f);
    }

    /**
     * @param anim       whether the content slides up when shown
     * @param animViewId the id of the view in the dialog's layout that slides
     */
    public void setBottomAnim(boolean anim, int animViewId) {
        this.bottomAnim = anim;
        this.animViewId = animViewId;
    }

    /** The same as {@link #setBottomAnim}. */
    public void setAnimContent(boolean anim, int animViewId) {
        setBottomAnim(anim, animViewId);
    }

    @Override
    public void onStart() {
        super.onStart();
        View root = getView();
        if (bottomAnim && root != null && animViewId != 0) {
            View content = root.findViewById(animViewId);
            if (content != null) {
                TranslateAnimation slide = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
                slide.setDuration(250);
                content.startAnimation(slide);
            }
        }
    }
}
