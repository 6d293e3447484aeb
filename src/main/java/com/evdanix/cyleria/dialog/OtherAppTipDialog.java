/*
 * Shows a tip dialog that either closes itself or sends the user to an app-market page for one
 * fixed package name. The static factory sets back-key cancel, outside-touch cancel and gravity
 * before the dialog is shown. createView inflates the layout, and onActivityCreated then binds
 * three views to the single onClick, which routes each tap by view id.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

import app.util.CommonUtils2;

public class OtherAppTipDialog extends BaseDialogHelper implements ClickListener {

    public static OtherAppTipDialog create(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        OtherAppTipDialog otherAppTipDialog = new OtherAppTipDialog();
        //dialog设置
        otherAppTipDialog.setCanceledBack(canceledBack);
        otherAppTipDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        otherAppTipDialog.setGravity(gravity);
        return otherAppTipDialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_other_app_tip, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // When getView returns null the bindings are skipped, so no tap is wired in that case.
        if (null != view) {
            //注册控件
            BindingClickHelper.bindClick(view.findViewById(R.id.iv_close), this);
            BindingClickHelper.bindClick(view.findViewById(R.id.cl_root), this);
            BindingClickHelper.bindClick(view.findViewById(R.id.v_click), this);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The close icon and the root container both dismiss, so a tap on the root area closes the
        // tip too.
        if (viewId == R.id.iv_close || viewId == R.id.cl_root) {
            dismiss();

        } else if (viewId == R.id.v_click) {
           // The market tap leaves the dialog open; only the close icon or the root container
           // dismisses it.
           CommonUtils2.goToAppMarket(getContext(),"com.evdanix.duiaapp");
        }
    }


}
