/*
 * Shows a centered rules dialog that back press and outside touches cannot close, so the close
 * icon is its only exit. getInstance sets these flags before the dialog is shown. createView
 * inflates the layout, and onActivityCreated runs after that view exists. It wires the throttled
 * close click and fills the rule text by formatting the explain string with the app name.
 */
package com.evdanix.integral.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.integral.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class ActivityRulDialog extends BaseDialogHelper implements ClickListener {

    public static ActivityRulDialog getInstance() {
        ActivityRulDialog dialog = new ActivityRulDialog();
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.intg_dialog_activity_rul, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Taps go through the throttle helper to onClick, which dismisses only when the id is the
        // close icon.
        BindingClickHelper.throttleClick(view.findViewById(R.id.iv_close), this);

        TextView tv_activity_rule = view.findViewById(R.id.tv_activity_rule);
        String appName = getResources().getString(R.string.intg_app_name);
        // intg_explain is a format string, and the app name fills its placeholder.
        tv_activity_rule.setText(getResources().getString(R.string.intg_explain,appName));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
