/*
 * Shows a two-button dialog with a title and body text. Callers build it with createDialog and
 * chain setters that only store strings, listeners, a colour resource and a gravity.
 * onActivityCreated copies the stored values into the layout's views and binds both buttons to
 * onClick, which runs the matching listener and then dismisses. onSaveInstanceState writes the
 * texts, gravity and colour to the bundle, so a recreated dialog restores them before binding.
 */
package com.evdanix.cyleria.view;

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

public class AiTwoBtTitleContentDialog extends BaseDialogHelper implements ClickListener {

    private ClickListener leftListener, rightListener;

    private String title, content, actionLeft, actionRight;

    private TextView titleView,contentView,actionLeftView, actionRightView;

    /**
     * -1 means no colour; a value is applied only when it is positive, as resource ids are.
     */
    private int rightColor = -1;

    /**
     * -99 means no content gravity was chosen, so the layout's own gravity stays.
     */
    private int gravity = -99;

    /**
     * This gravity goes to the base helper's setGravity and is separate from the text gravity
     * stored by setContentGravity.
     */
    public static AiTwoBtTitleContentDialog createDialog(boolean backCancel, boolean touchCancel, int gravity) {
        AiTwoBtTitleContentDialog dialog = new AiTwoBtTitleContentDialog();
        dialog.setCanceledBack(backCancel);
        dialog.setCanceledOnTouchOutside(touchCancel);
        dialog.setGravity(gravity);
        return dialog;
    }

    public AiTwoBtTitleContentDialog setActionLeft(String upAction) {
        this.actionLeft = upAction;
        return this;
    }

    public AiTwoBtTitleContentDialog setRightColor(@ColorRes int rightColor) {
        this.rightColor = rightColor;
        return this;
    }

    public AiTwoBtTitleContentDialog setActionRight(String downAction) {
        this.actionRight = downAction;
        return this;
    }

    public AiTwoBtTitleContentDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public AiTwoBtTitleContentDialog setContentGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AiTwoBtTitleContentDialog setLeftListener(ClickListener ligrhtListener) {
        this.leftListener = ligrhtListener;
        return this;
    }

    public AiTwoBtTitleContentDialog setRightListener(ClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public AiTwoBtTitleContentDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    @Override
    public View createView(
            Context context,
            LayoutInflater inflater,
            ViewGroup parent) {
        return inflater.inflate(R.layout.ai_dialog_two_bt_title_content, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null bundle replaces every field; a key that was never saved yields null, -99 or
        // 0, so the matching view keeps its layout text or colour.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            actionLeft = savedInstanceState.getString("actionLeft");
            actionRight = savedInstanceState.getString("actionRight");
            //noinspection WrongConstant
            gravity = savedInstanceState.getInt("gravity", -99);
            rightColor = savedInstanceState.getInt("btRightColor");
        }
        View view = getView();
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        actionLeftView = view.findViewById(R.id.tv_action_left);
        actionRightView = view.findViewById(R.id.tv_action_right);

        // Empty or null text leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(actionLeft)) {
            actionLeftView.setText(actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)) {
            actionRightView.setText(actionRight);
        }
        if (rightColor > 0) {
            actionRightView.setTextColor(ContextCompat.getColor(getContext(), rightColor));
        }
        if (gravity!=-99){
            contentView.setGravity(gravity);
        }

        // Both buttons report to this dialog's onClick, which dispatches on view id.
        BindingClickHelper.bindClick(actionRightView, this);
        BindingClickHelper.bindClick(actionLeftView, this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before dismiss, and a null listener still dismisses; ids other than
        // the two buttons return without dismissing.
        if (id == R.id.tv_action_left) {
            if (leftListener != null) {
                leftListener.onClick(v);
            }
        } else if (id == R.id.tv_action_right) {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
        } else {
            return;
        }
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only values that were set are written, matching the checks on restore. Listeners are not
        // saved, so after recreation both buttons only dismiss the dialog.
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            outState.putString("content", content);
        }
        if (!TextUtils.isEmpty(actionLeft)) {
            outState.putString("actionLeft", actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)) {
            outState.putString("actionRight", actionRight);
        }
        if (gravity!=-99){
            outState.putInt("gravity", gravity);
        }
        if (rightColor>0){
            outState.putInt("btRightColor", rightColor);
        }
    }
}
