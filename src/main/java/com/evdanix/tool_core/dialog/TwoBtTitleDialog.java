/*
 * Shows a two-button dialog whose body is a single title text, built from chained setters and the
 * inflated dialog_two_bt_title layout. newInstance sets the cancel behaviour and the window
 * gravity. The setters store values that onActivityCreated applies to the views, and it first
 * restores the title, line limit and button texts from the saved bundle when one is given. Each
 * button tap calls its listener, if set, and then dismisses the dialog.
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

/**
 * =================================================================
 *
 * @描述 内容区显示title的
 * =================================================================
 */
public class TwoBtTitleDialog extends BaseDialogHelper implements ClickListener {
    private TextView titleView, leftButton, rightButton;
    private String title, actionLeftText, actionRightText;
    private ClickListener leftListener, rightListener;
    /**
     * lineCount 1 is the default and keeps the layout's own max-lines setting; rightColor 0 means
     * no colour was chosen.
     */
    private int lineCount=1, rightColor;

    public static TwoBtTitleDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        TwoBtTitleDialog dialog=new TwoBtTitleDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    public TwoBtTitleDialog setActionLeftText(String actionLeftText) {
        this.actionLeftText = actionLeftText;
        return this;
    }

    public TwoBtTitleDialog setActionRightText(String actionRightText) {
        this.actionRightText = actionRightText;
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

    /**
     * 设置右边按钮的颜色
     */
    public TwoBtTitleDialog setRightColor(int rightColor) {
        // Unlike the resource id used by TwoBtTitleContentDialog, this value is an ARGB colour
        // passed straight to setTextColor. If the button already exists it is recoloured at once;
        // otherwise onActivityCreated applies it.
        this.rightColor = rightColor;
        if (rightButton!=null)
        rightButton.setTextColor(rightColor);
        return this;
    }

    public TwoBtTitleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwoBtTitleDialog setLineCount(int lineCount) {
        this.lineCount = lineCount;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_two_bt_title, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            // A missing key gives 1, the same default, so an unchanged line count round-trips as
            // 1.
            lineCount = savedInstanceState.getInt("line", 1);
            actionLeftText = savedInstanceState.getString("actionLeft");
            actionRightText = savedInstanceState.getString("actionRight");

        }
        View view = getView();
        titleView = view.findViewById(R.id.tv_title);
        leftButton = view.findViewById(R.id.tv_action_left);
        rightButton = view.findViewById(R.id.tv_action_right);
        // The test is != 0 rather than > 0 because opaque ARGB colours are negative ints; for
        // example, 0xFFFF0000 is -65536.
        if (rightColor!=0)rightButton.setTextColor(rightColor);
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        if (!TextUtils.isEmpty(actionLeftText))
            leftButton.setText(actionLeftText);
        if (!TextUtils.isEmpty(actionRightText))
            rightButton.setText(actionRightText);
        // For example, setLineCount(3) caps the title at three lines, while leaving it at 1 skips
        // the call entirely.
        if (lineCount != 1) titleView.setMaxLines(lineCount);
        BindingClickHelper.bindClick(rightButton, this);
        BindingClickHelper.bindClick(leftButton,this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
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
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        // Written only when not 1, matching the default read back in onActivityCreated.
        if (lineCount != 1) {
            outState.putInt("line", lineCount);
        }
        if (!TextUtils.isEmpty(actionLeftText)) {
            outState.putString("actionLeft", actionLeftText);
        }
        if (!TextUtils.isEmpty(actionRightText)) {
            outState.putString("actionRight", actionRightText);
        }

    }


}
