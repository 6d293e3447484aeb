/*
 * Shows a class-start reminder with a title, class name, class time, an action button and an
 * optional close mark, at 80% of the screen width. Texts and listener are set through chained
 * setters before showing; they reach the views only in onActivityCreated, so setting them later
 * changes nothing on screen until the view is rebuilt. All four strings and the close-mark flag go
 * into the instance state and are restored on recreation, but the listener is not. A tap on either
 * button dismisses, and only the action button calls the listener first.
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
 * Class-start reminder: title, class name, class time and an action button ("进入教室") whose
 * listener runs before the dialog closes; an optional close mark only closes it.
 */
public class OpenClassDialog extends BaseDialogHelper implements ClickListener {
    /**
     * content and showTime are always written to their views, with null becoming an empty string,
     * while title and action replace the layout's text only when non-empty.
     */
    private String title, content, showTime, action;
    private boolean showClose;
    private ClickListener clickListener;

    public static OpenClassDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity, boolean showClose) {
        OpenClassDialog dialog = new OpenClassDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        // A fraction of the screen: onStart sets the window width to 80% of the screen width, e.g.
        // 864 px on a 1080 px wide screen.
        dialog.setWidth(0.8f);
        // Assigned directly because it has no setter, so it can only be chosen here.
        dialog.showClose = showClose;
        return dialog;
    }

    public OpenClassDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public OpenClassDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public OpenClassDialog setShowTime(String showTime) {
        this.showTime = showTime;
        return this;
    }

    public OpenClassDialog setAction(String action) {
        this.action = action;
        return this;
    }

    public OpenClassDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tc_dialog_open_class, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("open_class_title");
            content = savedInstanceState.getString("open_class_content");
            showTime = savedInstanceState.getString("open_class_show_time");
            action = savedInstanceState.getString("open_class_action");
            // Restoring overwrites every field, with null for any string that was saved as null.
            showClose = savedInstanceState.getBoolean("open_class_show_close");
        }
        View view = getView();
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView contentView = view.findViewById(R.id.tv_content);
        TextView timeView = view.findViewById(R.id.tv_time);
        TextView actionView = view.findViewById(R.id.tv_action);
        View closeView = view.findViewById(R.id.iv_close);
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        contentView.setText(content == null ? "" : content);
        timeView.setText(showTime == null ? "" : showTime);
        if (!TextUtils.isEmpty(action)) actionView.setText(action);
        // GONE rather than INVISIBLE, so a hidden close mark takes no space in the layout.
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
        actionView.setOnClickListener(this::onClick);
        closeView.setOnClickListener(this::onClick);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("open_class_title", title);
        outState.putString("open_class_content", content);
        outState.putString("open_class_show_time", showTime);
        outState.putString("open_class_action", action);
        outState.putBoolean("open_class_show_close", showClose);
    }

    @Override
    public void onClick(View v) {
        // A tap on the close mark fails this test and only dismisses. With a null listener, the
        // action button still closes the dialog.
        if (v.getId() == R.id.tv_action && clickListener != null) {
            clickListener.onClick(v);
        }
        dismiss();
    }
}
