/*
 * Shows a title, a content text and one button. Each setter stores its value and calls bind, which
 * applies it only once the views exist. onActivityCreated finds the views and calls bind again, so
 * values set before the dialog is shown take effect then. Tapping the button runs the optional
 * listener and then dismisses. The texts, gravity and colour are saved and restored across
 * recreation; the listener is not.
 */
package com.evdanix.tool_core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;

/**
 * One-button dialog with a title, a content text and one action button that runs its listener
 * and dismisses. Content style / gravity 1 centres the content, 0 aligns it to the start.
 */
public class OneBtTitleContentDialog extends BaseDialogHelper implements ClickListener {

    private TextView titleView, contentView, actionButton;
    private String title, content, actionText;
    /**
     * -1 means untouched: bind changes the gravity only for 1 (centre) or 0 (start), so any other
     * value keeps the layout's gravity.
     */
    private int contentGravity = -1;
    /**
     * Holds a colour resource id, not a colour value; 0 keeps the layout's colour.
     */
    private int actionColorRes;
    private ClickListener actionListener;

    public static OneBtTitleContentDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        OneBtTitleContentDialog dialog = new OneBtTitleContentDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    public static OneBtTitleContentDialog getInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        return newInstance(canceledBack, canceledOnTouchOutside, gravity);
    }

    public OneBtTitleContentDialog setTitleTv(String title) {
        this.title = title;
        // Before the view exists this only stores the title. For example, calling
        // setTitleTv("Tip") and then showing the dialog sets the text during onActivityCreated.
        bind();
        return this;
    }

    public OneBtTitleContentDialog setTitleTxt(String title) {
        return setTitleTv(title);
    }

    public OneBtTitleContentDialog setContentTv(String content) {
        this.content = content;
        bind();
        return this;
    }

    public OneBtTitleContentDialog setContentTxt(String content) {
        return setContentTv(content);
    }

    public OneBtTitleContentDialog setActionTv(String actionText) {
        this.actionText = actionText;
        bind();
        return this;
    }

    public OneBtTitleContentDialog setActionTxt(String actionText) {
        return setActionTv(actionText);
    }

    public OneBtTitleContentDialog setContentStyle(int style) {
        this.contentGravity = style;
        bind();
        return this;
    }

    public OneBtTitleContentDialog setContentGravity(int style) {
        return setContentStyle(style);
    }

    public OneBtTitleContentDialog setActionTvColor(int colorRes) {
        this.actionColorRes = colorRes;
        bind();
        return this;
    }

    public OneBtTitleContentDialog setActionColor(int colorRes) {
        return setActionTvColor(colorRes);
    }

    /**
     * The listener is stored but not saved in the instance state, so after recreation the button
     * only dismisses.
     */
    public OneBtTitleContentDialog setActionListener(ClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tc_dialog_one_bt_title_content, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved values replace any set on this instance. A string missing from the bundle comes
        // back null, and bind then leaves the layout's text in place.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            actionText = savedInstanceState.getString("action");
            contentGravity = savedInstanceState.getInt("contentGravity", -1);
            actionColorRes = savedInstanceState.getInt("actionColor", 0);
        }
        View view = getView();
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        actionButton = view.findViewById(R.id.tv_action);
        // Routes through onClick, which checks the view id, so only this button runs the listener.
        actionButton.setOnClickListener(this::onClick);
        bind();
    }

    private void bind() {
        // titleView marks that the views have been found, since all three are assigned together in
        // onActivityCreated.
        if (titleView == null) return;
        // Empty or null texts are skipped, which keeps the layout's text instead of blanking it.
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        if (!TextUtils.isEmpty(content)) contentView.setText(content);
        if (!TextUtils.isEmpty(actionText)) actionButton.setText(actionText);
        if (contentGravity == 1) contentView.setGravity(Gravity.CENTER);
        else if (contentGravity == 0) contentView.setGravity(Gravity.START);
        // getColor resolves the resource id; a non-zero value that is not a colour resource throws
        // Resources.NotFoundException.
        if (actionColorRes != 0) actionButton.setTextColor(ContextCompat.getColor(actionButton.getContext(), actionColorRes));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_action) return;
        // The listener runs first, then the dialog dismisses whether or not a listener was set.
        if (actionListener != null) actionListener.onClick(v);
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty texts are not written, so they restore as null, which bind treats the same as
        // empty.
        if (!TextUtils.isEmpty(title)) outState.putString("title", title);
        if (!TextUtils.isEmpty(content)) outState.putString("content", content);
        if (!TextUtils.isEmpty(actionText)) outState.putString("action", actionText);
        // These ints are always written, so -1 and 0 come back unchanged and still mean "use the
        // layout defaults".
        outState.putInt("contentGravity", contentGravity);
        outState.putInt("actionColor", actionColorRes);
    }
}
