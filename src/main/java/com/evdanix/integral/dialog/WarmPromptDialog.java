/*
 * Shows a centered prompt dialog inflated from intg_dialog_warmprompt that neither the back key
 * nor an outside touch can cancel, so the close icon is the way out. getInstance applies these
 * settings, setClick stores the callback, onActivityCreated wires the close icon to onClick, and
 * onClick dismisses the dialog and then runs the callback.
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

/**
 * 温馨提示
 */
public class WarmPromptDialog extends BaseDialogHelper implements ClickListener {
    DialogClick click;

    /**
     * Factory that callers chain with setClick on the returned dialog.
     */
    public static WarmPromptDialog getInstance() {
        WarmPromptDialog dialog = new WarmPromptDialog();
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.intg_dialog_warmprompt,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Routes taps on iv_close through BindingClickHelper's throttled listener into onClick.
        BindingClickHelper.throttleClick(getView().findViewById(R.id.iv_close), this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only the close icon reaches the callback, so a DialogClick must have been supplied
        // through setClick before that tap.
        if (v.getId() == R.id.iv_close) {
            dismiss();
            click.click();
        }
    }

    public WarmPromptDialog setClick(DialogClick click){
        this.click=click;
        return this;
    }

}
