/*
 * Shows a centered dialog that neither the back key nor an outside touch can cancel, so the user
 * must press the close icon or the action. The factory fixes those settings, and setListener
 * stores an optional caller listener. onActivityCreated binds both views to this class's onClick.
 * The action forwards its click to the caller's listener and then dismisses, while the close icon
 * only dismisses.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class PayBuKuanDialog extends BaseDialogHelper implements ClickListener {

    /**
     * Optional; when it is null, the action just closes the dialog.
     */
    private ClickListener listener;

    public static PayBuKuanDialog create() {
        PayBuKuanDialog payBuKuanDialog = new PayBuKuanDialog();
        //dialog设置
        payBuKuanDialog.setCanceledBack(false);
        payBuKuanDialog.setCanceledOnTouchOutside(false);
        payBuKuanDialog.setGravity(Gravity.CENTER);
        return payBuKuanDialog;
    }

    public PayBuKuanDialog setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_pay_bukuan, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        //注册控件，参数：控件实体，监听事件
        BindingClickHelper.bindClick(view.findViewById(R.id.iv_close), this);
        BindingClickHelper.bindClick(view.findViewById(R.id.tv_action), this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_close) {
            dismiss();

        } else if (viewId == R.id.tv_action) {
            // The caller receives the tv_action view itself, and its listener runs before dismiss,
            // while the dialog is still showing.
            if (null != listener) {
                listener.onClick(view);
            }
            dismiss();
        }
    }
}
