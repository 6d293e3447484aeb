/*
 * Shows a dialog with optional title, content and action text, each of which replaces the layout's
 * text only when non-empty. The factory sets cancel behavior and gravity. The chained setters must
 * run before the view is built, because onActivityCreated reads the fields once. The three strings
 * survive re-creation through onSaveInstanceState, but the ButtonListener does not. The close icon
 * goes through onClick and also records a tracking event, while the action view has its own
 * listener that dismisses first and then notifies the caller.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventTracker;

public class RebuildCourseDialog extends BaseDialogHelper implements ClickListener {

    /**
     * Called after dismiss when the action view is tapped; may be null.
     */
    private ButtonListener listener;
    /**
     * A null or empty value keeps the layout's default text.
     */
    private String title, content, action;
    /**
     * Looked up in onActivityCreated and null before that.
     */
    private TextView titleView, contentView, actionView;

    public static RebuildCourseDialog create(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        RebuildCourseDialog rebuildCourseDialog = new RebuildCourseDialog();
        //dialog设置
        rebuildCourseDialog.setCanceledBack(canceledBack);
        rebuildCourseDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        rebuildCourseDialog.setGravity(gravity);
        return rebuildCourseDialog;
    }

    public RebuildCourseDialog setAction(String action) {
        this.action = action;
        return this;
    }

    public RebuildCourseDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public RebuildCourseDialog setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public RebuildCourseDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_rebuild_course, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored values override anything passed to the setters. Strings skipped at save time
        // come back null and leave the default text.
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            action = savedInstanceState.getString("action");
        }
        View view = getView();
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        actionView = (TextView) view.findViewById(R.id.tv_action);
        // Lets long content scroll within the bounds of its TextView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(action)) {
            actionView.setText(action);
        }
        //注册控件，参数：控件实体，监听事件
        BindingClickHelper.bindClick(view.findViewById(R.id.iv_close), this);
        // The action view has its own listener, so this class's onClick only handles the close
        // icon.
        BindingClickHelper.bindClick(actionView, new ClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss happens before the caller is notified, so the listener runs while the
                // dialog is already closing.
                dismiss();
                if (null != listener) {
                    listener.onClick(view);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Tracking is recorded only for the close icon, and after dismiss.
        if (viewId == R.id.iv_close) {
            dismiss();
            EventTracker.trackRebuildSuccessDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Empty strings are skipped; on restore getString returns null for them, which the isEmpty
        // checks treat the same as empty.
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            outState.putString("content", content);
        }
        if (!TextUtils.isEmpty(action)) {
            outState.putString("action", action);
        }
    }

    /**
     * Kept separate from ClickListener; it receives the tapped action view.
     */
    public interface ButtonListener {
        void onClick(View view);
    }
}
