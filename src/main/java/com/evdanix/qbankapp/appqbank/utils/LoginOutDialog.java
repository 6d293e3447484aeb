/*
 * A confirm dialog whose builder-style setters store a title, two button texts and two listeners,
 * which onActivityCreated applies to the inflated two-button layout once the view exists. Texts
 * set after the view is built are not applied again, so chain them before showing. Neither button
 * dismisses the dialog: closing is left to the listeners or to the back and outside-touch rules
 * set in getInstance.
 */
package com.evdanix.qbankapp.appqbank.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * The two-button "log out?" dialog of the settings page. Unlike the plain two-button dialog it
 * does not close itself: each button's listener decides (the logout stays open without network).
 */
public class LoginOutDialog extends BaseDialogHelper {

    /**
     * Null or empty texts keep the words the layout already has.
     */
    private String titleText, leftText, rightText;
    /**
     * A null listener makes its button do nothing, and the dialog stays open.
     */
    private ClickListener leftClickListener, rightClickListener;

    /**
     * Sets the cancel rules and gravity on a new dialog; texts and listeners are then chained on
     * the returned object.
     */
    public static LoginOutDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        LoginOutDialog dialog = new LoginOutDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    public LoginOutDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public LoginOutDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public LoginOutDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public LoginOutDialog setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public LoginOutDialog setRightClickListener(ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_two_bt_title, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView leftButton = view.findViewById(R.id.tv_action_left);
        TextView rightButton = view.findViewById(R.id.tv_action_right);
        // Each text is applied only when non-empty, so an unset value leaves the layout's default
        // in place.
        if (!TextUtils.isEmpty(titleText)) titleView.setText(titleText);
        if (!TextUtils.isEmpty(leftText)) leftButton.setText(leftText);
        if (!TextUtils.isEmpty(rightText)) rightButton.setText(rightText);
        // The listener field is read at tap time, so a listener set after the view is built still
        // takes effect.
        leftButton.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick(v);
        });
        rightButton.setOnClickListener(v -> {
            if (rightClickListener != null) rightClickListener.onClick(v);
        });
    }
}
