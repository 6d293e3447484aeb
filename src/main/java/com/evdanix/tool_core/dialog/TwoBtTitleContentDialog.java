/*
 * Shows a two-button dialog with a title and a body text, set up through chained setters before it
 * is shown. newInstance fixes the cancel behaviour and the window gravity. The setters only store
 * values in fields, and onActivityCreated later copies those fields onto the views inflated by
 * createView. onSaveInstanceState writes the non-empty values under the same keys that
 * onActivityCreated reads back, so the texts, content gravity and button colour survive
 * recreation. A tap on either button runs its listener, if one is set, and then dismisses the
 * dialog.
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
import com.evdanix.tool_core.helper.BindingClickHelper;
import androidx.core.content.ContextCompat;

public class TwoBtTitleContentDialog extends BaseDialogHelper implements ClickListener {
    private TextView titleView, contentView, leftButton, rightButton;
    private String title, content, actionLeftText, actionRightText;
    private ClickListener leftListener, rightListener;
    // -99 means the content gravity was never set
    private int rightColor = -1,gravity=-99;

    public static TwoBtTitleContentDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        TwoBtTitleContentDialog dialog = new TwoBtTitleContentDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // This is the dialog's own placement and goes to the inherited setGravity. The body text
        // alignment is set separately with setContentGravity.
        dialog.setGravity(gravity);
        return dialog;
    }

    public TwoBtTitleContentDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwoBtTitleContentDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TwoBtTitleContentDialog setActionLeftText(String actionLeftText) {
        this.actionLeftText = actionLeftText;
        return this;
    }

    public TwoBtTitleContentDialog setActionRightText(String actionRightText) {
        this.actionRightText = actionRightText;
        return this;
    }

    public TwoBtTitleContentDialog setLeftListener(ClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public TwoBtTitleContentDialog setRightListener(ClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    /**
     * rightColor is a colour resource id.
     */
    public TwoBtTitleContentDialog setRightColor(int rightColor) {
        this.rightColor = rightColor;
        return this;
    }

    public TwoBtTitleContentDialog setContentGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tc_dialog_two_bt_title_content, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bundle.getString returns null for a key that was never saved, so a text that was empty
        // before stays empty and the layout text is kept.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            actionLeftText = savedInstanceState.getString("actionLeft");
            actionRightText = savedInstanceState.getString("actionRight");
            // The defaults match the unset markers. A missing gravity restores -99, and a missing
            // colour restores 0, which the > 0 check below treats as unset, just like the initial
            // -1.
            gravity=savedInstanceState.getInt("gravity", -99);
            rightColor=savedInstanceState.getInt("btRightColor");
        }
        // The local contentView is the root view from getView(); the field of the same name is
        // reached through this.contentView below.
        View contentView = getView();
        titleView = contentView.findViewById(R.id.tv_title);
        this.contentView = contentView.findViewById(R.id.tv_content);
        leftButton = contentView.findViewById(R.id.tv_action_left);
        rightButton = contentView.findViewById(R.id.tv_action_right);
        // TextUtils.isEmpty covers both null and "", so unset texts leave whatever the layout
        // defines.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        if (!TextUtils.isEmpty(content))
            this.contentView.setText(content);
        if (!TextUtils.isEmpty(actionLeftText))
            leftButton.setText(actionLeftText);
        if (!TextUtils.isEmpty(actionRightText))
            rightButton.setText(actionRightText);
        // A colour resource id is a positive int, so only a set id passes this check and is
        // resolved through ContextCompat.getColor against the current Context.
        if (rightColor>0){
            rightButton.setTextColor(ContextCompat.getColor(getContext(),rightColor));
        }
        if (gravity!=-99)this.contentView.setGravity(gravity);
        // Both buttons route to this dialog's onClick, which tells them apart by view id.
        BindingClickHelper.bindClick(rightButton, this);
        BindingClickHelper.bindClick(leftButton,this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs first and dismiss() follows, so a listener cannot keep the dialog
        // open.
        if (id == R.id.tv_action_left) {
            if (leftListener != null) leftListener.onClick(v);
        } else if (id == R.id.tv_action_right) {
            if (rightListener != null) rightListener.onClick(v);
        } else return;
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty or set values are written; absent keys fall back to the defaults read in
        // onActivityCreated.
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            outState.putString("content", content);
        }
        if (!TextUtils.isEmpty(actionLeftText)) {
            outState.putString("actionLeft", actionLeftText);
        }
        if (!TextUtils.isEmpty(actionRightText)) {
            outState.putString("actionRight", actionRightText);
        }
        if (gravity!=-99){
            outState.putInt("gravity",gravity);
        }
        if (rightColor>0){
            outState.putInt("btRightColor",rightColor);
        }
    }

}
