/*
 * Centered notice dialog shown when the password error limit is reached. Back press and outside
 * touches are disabled, so the cancel text is the only way out.
 */
package com.evdanix.integral.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.integral.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class PwdErrorOutOfLimitDialog extends BaseDialogHelper implements ClickListener {

    public static PwdErrorOutOfLimitDialog getInstance() {
        PwdErrorOutOfLimitDialog dialog = new PwdErrorOutOfLimitDialog();
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.intg_dialog_pwd_out_of_limit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_cancel), this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is wired to this listener, so any click that arrives here dismisses
        // without checking the id.
        dismiss();
    }


}
