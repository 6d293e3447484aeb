/*
 * Shows a centered, undimmed loading dialog whose message can be set before or after its view
 * exists. setMessage stores the text and, once onActivityCreated has found the text view, writes
 * it there too; onActivityCreated applies any stored message, so setting and showing may happen in
 * either order. A null or empty message never replaces the text already shown. Every
 * cancel-related setter funnels into setDismissible, which switches cancelable, back and
 * outside-tap handling together.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * Loading dialog: a spinner and a message ("加载中..." unless set). By default neither back nor an
 * outside tap closes it; the cancelable setters (several names for the same switch) allow both.
 */
public class ProgressDialog extends BaseDialogHelper {
    private String message;
    private TextView messageView;

    public ProgressDialog() {
        setGravity(Gravity.CENTER);
        setDimEnabled(false);
        // Starts non-cancelable; only the cancel setters below turn that on.
        setCancelable(false);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tc_dialog_progress, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up only once the view exists; before that, setMessage just stores the text for
        // this step to apply.
        messageView = getView().findViewById(R.id.tv_message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        // An empty message keeps the current text, so this setter cannot clear it.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public void setLoadingText(String message) { setMessage(message); }
    public void setDialogText(String message) { setMessage(message); }
    public void setContentText(String message) { setMessage(message); }
    public void setMessageText(String message) { setMessage(message); }

    /** Whether back and an outside tap may close the dialog. */
    public void setDismissible(boolean dismissible) {
        // All three flags follow the one argument; with true, the override below also sets
        // cancelable again.
        setCancelable(dismissible);
        setCanceledBack(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Allowing outside taps forces cancelable on, while false leaves cancelable as it was, so
        // setDismissible(false) depends on its own earlier setCancelable(false).
        if (cancel) {
            setCancelable(true);
        }
    }

    public void setCancelOutside(boolean cancel) { setDismissible(cancel); }
    public void setTouchCancelable(boolean cancel) { setDismissible(cancel); }
    public void setOutsideCancelable(boolean cancel) { setDismissible(cancel); }
    public void setDismissOnTouchOutside(boolean cancel) { setDismissible(cancel); }
    public void setCanCancel(boolean cancel) { setDismissible(cancel); }
    public void setTouchOutsideCancelable(boolean cancel) { setDismissible(cancel); }
    public void setTouchOutsideCancel(boolean cancel) { setDismissible(cancel); }
    public void setOutsideCancel(boolean cancel) { setDismissible(cancel); }
    public void setCancelableOutside(boolean cancel) { setDismissible(cancel); }
    public void setCancelOnTouchOutside(boolean cancel) { setDismissible(cancel); }
    public void setCanDismiss(boolean cancel) { setDismissible(cancel); }
    public void setBackCancelable(boolean cancel) { setDismissible(cancel); }
}
