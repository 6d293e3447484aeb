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

/**
 * Base of the app's dialogs: a DialogFragment whose subclasses supply their view through
 * {@link #createView}; the window's gravity, width, animation, dim and the back / outside-touch
 * cancelling are set before the dialog is shown.
 */
public abstract class BaseDialogHelper extends DialogFragment {

    private int gravity = Gravity.CENTER;
    private float width = 0f;
    private int animations = 0;
    private boolean dimEnabled = true;
    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnDismissListener dismissListener;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** Width as a fraction of the screen width (1.0 = full width); 0 keeps the content width. */
    public void setWidth(float width) {
        this.width = width;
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
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        if (width > 0) {
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * width);
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (!dimEnabled) {
            params.dimAmount = 0f;
        }
        if (animations != 0) {
            params.windowAnimations = animations;
        }
        window.setAttributes(params);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A dialog that is already showing is not added a second time.
        if (isAdded()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
