package com.evdanix.tool_core.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.callback.ViewClickListener;
import app.callback.ViewEventListener;

/**
 * Base of the app's dialogs: a DialogFragment whose subclasses supply their view through
 * {@link #createView}; the window's gravity, width, animation, dim and the back / outside-touch
 * cancelling are set before the dialog is shown. A show listener gets the animated view once the
 * dialog is shown (the caller animates it in); while an animated-dismiss listener is set,
 * {@link #dismiss()} hands it that view instead (the caller animates it away, clears the listener
 * and dismisses).
 */
public abstract class BaseDialogHelper extends DialogFragment {

    private int gravity = Gravity.CENTER;
    private float width = 0f;
    private float height = 0f;
    private int animations = 0;
    private boolean dimEnabled = true;
    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;
    private boolean showCommitted;
    private DialogInterface.OnDismissListener dismissListener;
    private ViewEventListener showListener;
    private ViewClickListener animDismissListener;

    /** The dialog's window, set when the dialog starts. */
    protected Window mWindow;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** Width as a fraction of the screen width (1.0 = full width); 0 keeps the content width. */
    public void setWidth(float width) {
        this.width = width;
    }

    /** Height as a fraction of the screen height (1.0 = full height); 0 keeps the content height. */
    public void setHeight(float height) {
        this.height = height;
    }

    public void setShowListener(ViewEventListener showListener) {
        this.showListener = showListener;
    }

    public void setAnimDismissListener(ViewClickListener animDismissListener) {
        this.animDismissListener = animDismissListener;
    }

    /** The view the show and animated-dismiss listeners animate: the whole content by default. */
    protected View getAnimView() {
        return getView();
    }

    public void setAnimations(int animations) {
        this.animations = animations;
    }

    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }

    public void setCanceledBack(boolean canceledBack) {
        this.canceledBack = canceledBack;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** A bottom dialog across the screen's width: back cancels it, an outside touch does not. */
    public void setBottomSheet() {
        setCanceledBack(true);
        setCanceledOnTouchOutside(false);
        setGravity(Gravity.BOTTOM);
        setWidth(1f);
    }

    /** A centred dialog that neither back nor an outside touch cancels. */
    public void setModal() {
        setCanceledBack(false);
        setCanceledOnTouchOutside(false);
        setGravity(Gravity.CENTER);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Swallows the back key when back press may not cancel the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && !canceledBack;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(getContext(), inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        mWindow = window;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        if (width > 0) {
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * width);
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (height > 0) {
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * height);
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (!dimEnabled) {
            params.dimAmount = 0f;
        }
        if (animations != 0) {
            params.windowAnimations = animations;
        }
        window.setAttributes(params);
        if (showListener != null && getView() != null) {
            showListener.onViewEvent(getAnimView());
        }
    }

    @Override
    public void dismiss() {
        if (animDismissListener != null) {
            animDismissListener.onViewClick(getAnimView());
            return;
        }
        super.dismiss();
    }

    /** Takes this dialog off the fragment manager it was shown on (for example after it was destroyed). */
    public void remove(FragmentManager manager) {
        if (manager != null && !manager.isDestroyed()) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A dialog that is already showing, or whose showing is still to run, is not added a second time.
        if (isAdded() || showCommitted) {
            return;
        }
        showCommitted = true;
        super.show(manager, tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showCommitted = false;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
