/*
 * Shows a dialog with a title and two text actions. The caller configures it through chained
 * setters before showing it. create applies the back-press, touch-outside and gravity settings
 * from the base helper. onActivityCreated first restores the fields from a saved Bundle when one
 * exists, then copies them onto the inflated layout and binds both action views to this class.
 * onClick forwards each action click to its listener and then dismisses. onSaveInstanceState
 * writes back only the values that differ from their defaults. Listeners are not written to the
 * Bundle.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import androidx.core.content.ContextCompat;
import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class TwoBtTitleDialog extends BaseDialogHelper implements ClickListener {

    public static TwoBtTitleDialog create(boolean canceledBack, boolean canceledOnTouchOutside,int gravity){
        TwoBtTitleDialog dialog = new TwoBtTitleDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    private String title;

    private TextView titleView;

    /**
     * A value of 1 means the layout's own max-lines setting is kept; only other values are applied
     * and saved.
     */
    private int line = 1;

    private String actionLeft;

    private String actionRight;

    /**
     * -1 means no colour. Only a positive value is treated as a colour resource id, applied and
     * saved.
     */
    private int rightColor = -1;

    private ClickListener leftListener;

    private ClickListener rightListener;

    private TextView actionLeftView;

    private TextView actionRightView;

    public TwoBtTitleDialog setActionLeft(String actionLeft) {
        this.actionLeft = actionLeft;
        return this;
    }

    /**
     * Takes a colour resource id, which is resolved through ContextCompat in onActivityCreated.
     * Values of zero or below leave the layout colour unchanged.
     */
    public TwoBtTitleDialog setRightColor(@ColorRes int rightColor) {
        this.rightColor = rightColor;
        return this;
    }

    public TwoBtTitleDialog setActionRight(String actionRight) {
        this.actionRight = actionRight;
        return this;
    }

    public TwoBtTitleDialog setLeftListener(ClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public TwoBtTitleDialog setRightListener(ClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public TwoBtTitleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**设置最大行数***/
    public TwoBtTitleDialog setLine(int line) {
        this.line = line;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_two_bt_title, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored values replace whatever the setters stored. Absent keys read back as null, 1 or
        // 0, and each of these values skips its view update below.
        if(savedInstanceState != null){
            title = savedInstanceState.getString("title");
            line = savedInstanceState.getInt("line", 1);
            actionLeft = savedInstanceState.getString("actionLeft");
            actionRight = savedInstanceState.getString("actionRight");
            rightColor = savedInstanceState.getInt("btRightColor");
        }
        // getView returns the view built by createView, because this callback runs after that view
        // exists.
        View view = getView();
        titleView = view.findViewById(R.id.tv_title);
        actionLeftView = view.findViewById(R.id.tv_action_left);
        actionRightView = view.findViewById(R.id.tv_action_right);
        // A null or empty string keeps the text from the layout XML.
        if(!TextUtils.isEmpty(title))titleView.setText(title);
        if(!TextUtils.isEmpty(actionLeft))actionLeftView.setText(actionLeft);
        if(!TextUtils.isEmpty(actionRight))actionRightView.setText(actionRight);
        if(line != 1)titleView.setMaxLines(line);
        // A rightColor restored as 0, because its key was never saved, fails this check, so no
        // resource lookup happens.
        if(rightColor > 0)actionRightView.setTextColor(ContextCompat.getColor(getContext(),rightColor));
        // Both actions share this listener, and onClick tells them apart by view id.
        BindingClickHelper.bindClick(actionRightView,this);
        BindingClickHelper.bindClick(actionLeftView,this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two actions return without dismissing. An action click dismisses even
        // when its listener is null.
        int i = v.getId();
        if (i == R.id.tv_action_left) {
            if (leftListener != null) leftListener.onClick(v);
        } else if (i == R.id.tv_action_right) {
            if (rightListener != null) rightListener.onClick(v);
        } else {
            return;
        }
        // The dialog is dismissed after the listener has run, so the listener still sees the
        // dialog open.
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read in onActivityCreated. Skipping default values works because the
        // read defaults, null, 1 and 0, reproduce them.
        if(!TextUtils.isEmpty(title)) outState.putString("title",title);
        if(line != 1) outState.putInt("line",line);
        if(!TextUtils.isEmpty(actionLeft)) outState.putString("actionLeft",actionLeft);
        if(!TextUtils.isEmpty(actionRight)) outState.putString("actionRight",actionRight);
        if(rightColor > 0) outState.putInt("btRightColor",rightColor);
    }
}
