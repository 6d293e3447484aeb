/*
 * Shows a message with a left and a right button. Each button has optional text and an optional
 * listener, and the right one also takes an optional color resource. The factory takes cancel
 * behavior and gravity. The chained setters fill fields that onActivityCreated applies once, after
 * it restores any saved values. Both buttons route through the single onClick, which calls the
 * matching listener and then dismisses, while any other id returns without dismissing. The text
 * and color survive re-creation through onSaveInstanceState, but the listeners do not, so after a
 * restore a tap only dismisses.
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

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

import androidx.core.content.ContextCompat;

public class TwoBtContentDialog extends BaseDialogHelper implements ClickListener {

    private ClickListener leftListener, rightListener;
    private String content, actionLeft, actionRight;
    private TextView contentView, leftButtonView, rightButtonView;
    /**
     * -1 means no color was set. A color is applied and saved only when the value is greater than
     * 0, so 0 or less keeps the layout's color.
     */
    private int rightColor = -1;

    public static TwoBtContentDialog create(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        TwoBtContentDialog rebuildCourseDialog = new TwoBtContentDialog();
        //dialog设置
        rebuildCourseDialog.setCanceledBack(canceledBack);
        rebuildCourseDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        rebuildCourseDialog.setGravity(gravity);
        return rebuildCourseDialog;
    }

    public TwoBtContentDialog setActionLeft(String actionLeft) {
        this.actionLeft = actionLeft;
        return this;
    }

    /**
     * Expects a color resource id, not a color value; onActivityCreated resolves it with
     * ContextCompat.getColor.
     */
    public TwoBtContentDialog setRightColor(@ColorRes int color){
        this.rightColor =color;
        return this;
    }

    public TwoBtContentDialog setActionRight(String actionRight) {
        this.actionRight = actionRight;
        return this;
    }

    public TwoBtContentDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TwoBtContentDialog setLeftListener(ClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public TwoBtContentDialog setRightListener(ClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_two_bt_content, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != savedInstanceState) {
            content = savedInstanceState.getString("content");
            actionLeft = savedInstanceState.getString("actionLeft");
            actionRight = savedInstanceState.getString("actionRight");
            // getInt returns 0 when btRightColor was never saved, and 0 fails the greater-than-0
            // check below, so the layout's color is kept.
            rightColor = savedInstanceState.getInt("btRightColor");
        }
        View view = getView();
        contentView = (TextView) view.findViewById(R.id.tv_content);
        leftButtonView = (TextView) view.findViewById(R.id.tv_action_left);
        rightButtonView = (TextView) view.findViewById(R.id.tv_action_right);
        // Each text replaces the layout's default only when it is non-empty.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(actionLeft)) {
            leftButtonView.setText(actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)) {
            rightButtonView.setText(actionRight);
        }
        // For example, setRightColor(R.color.cl_ffffff) stores that id, and here it is turned into
        // a color int for the current context.
        if (rightColor>0){
            rightButtonView.setTextColor(ContextCompat.getColor(getContext(),rightColor));
        }

        //注册控件，参数：控件实体，监听事件
        BindingClickHelper.bindClick(rightButtonView, this);
        BindingClickHelper.bindClick(leftButtonView, this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The listener runs before dismiss, while the dialog is still showing.
        if (viewId == R.id.tv_action_left) {
            if (null != leftListener) {
                leftListener.onClick(view);
            }

        } else if (viewId == R.id.tv_action_right) {
            if (null != rightListener) {
                rightListener.onClick(view);
            }
        } else {
            // Unknown ids return early so that they skip the shared dismiss below.
            return;
        }
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-empty strings and a positive color are written. Skipped keys read back as null
        // or 0, which onActivityCreated treats as unset.
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(content)) {
            outState.putString("content", content);
        }
        if (!TextUtils.isEmpty(actionLeft)) {
            outState.putString("actionLeft", actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)) {
            outState.putString("actionRight", actionRight);
        }
        if (rightColor > 0) {
            outState.putInt("btRightColor", rightColor);
        }
    }

}
