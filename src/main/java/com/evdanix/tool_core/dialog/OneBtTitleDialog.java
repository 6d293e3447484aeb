/*
 * Shows a single notice text with one action button whose listener runs before the dialog closes.
 * The text and button label are kept in fields, so they can be set before the view exists and are
 * applied in onActivityCreated; once the views exist, the setters also write them straight into
 * the views. Both strings go into the instance state and are read back on recreation, but the
 * listener is not saved. Several setters are aliases that forward to setTitle or setAction.
 */
package com.evdanix.tool_core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * One-button notice dialog: a title (the notice text) and one action button that runs its listener
 * and dismisses; modelled on {@link TwoBtTitleDialog}.
 */
public class OneBtTitleDialog extends BaseDialogHelper implements ClickListener {
    /**
     * Null until onActivityCreated finds them in the inflated layout; the setters check for null
     * so they can be called before that.
     */
    private TextView titleView, actionButton;
    private String title, actionText;
    private ClickListener actionListener;

    /**
     * The settings are stored on the base class: gravity is applied in onStart, the back-key rule
     * in the dialog's key listener, and outside-touch cancelling when the dialog is created.
     */
    public static OneBtTitleDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        OneBtTitleDialog dialog = new OneBtTitleDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    public static OneBtTitleDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        return newInstance(canceledBack, canceledOnTouchOutside, gravity);
    }

    public OneBtTitleDialog setTitle(String title) {
        this.title = title;
        // An empty or null title is still stored in the field but leaves the view's current text
        // unchanged, so the layout's default text stays.
        if (titleView != null && !TextUtils.isEmpty(title)) titleView.setText(title);
        return this;
    }

    public OneBtTitleDialog setTitleText(String title) {
        return setTitle(title);
    }

    public OneBtTitleDialog setContent(String content) {
        return setTitle(content);
    }

    public OneBtTitleDialog setContentText(String content) {
        return setTitle(content);
    }

    public OneBtTitleDialog setAction(String actionText) {
        this.actionText = actionText;
        if (actionButton != null && !TextUtils.isEmpty(actionText)) actionButton.setText(actionText);
        return this;
    }

    public OneBtTitleDialog setActionText(String actionText) {
        return setAction(actionText);
    }

    public OneBtTitleDialog setActionListener(ClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public OneBtTitleDialog setActionClickListener(ClickListener actionListener) {
        return setActionListener(actionListener);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tc_dialog_one_bt_title, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onSaveInstanceState skips empty strings, so a missing key reads back as null, and a null
        // field then leaves the layout's default text in place.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            actionText = savedInstanceState.getString("action");
        }
        View view = getView();
        titleView = view.findViewById(R.id.tv_title);
        actionButton = view.findViewById(R.id.tv_action);
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        if (!TextUtils.isEmpty(actionText))
            actionButton.setText(actionText);
        // The method reference adapts this class's ClickListener.onClick to a
        // View.OnClickListener.
        actionButton.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // Only the action button is wired to this method; the id check stops any other view from
        // triggering the listener or the dismiss.
        if (v.getId() != R.id.tv_action) return;
        if (actionListener != null) actionListener.onClick(v);
        // The listener runs first. dismiss then hands the animated view to an animated-dismiss
        // listener when one is set, instead of closing at once.
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(title)) outState.putString("title", title);
        if (!TextUtils.isEmpty(actionText)) outState.putString("action", actionText);
    }
}
