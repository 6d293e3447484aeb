/*
 * Centered dialog shown after a successful sign-in that back press and outside touches cannot
 * close. It offers a link to view the daily sign card. The link text mentions earning points only
 * when SignCardHelper's state is 1. Tapping it dismisses the dialog and then fires the DialogClick
 * set through setClick.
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
import com.evdanix.integral.helper.SignCardHelper;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class SignSuccessDialog extends BaseDialogHelper implements ClickListener {

    DialogClick click;

    public static SignSuccessDialog getInstance() {
        SignSuccessDialog dialog = new SignSuccessDialog();
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.intg_dialog_sign_success, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        TextView tv_share = view.findViewById(R.id.tv_share);
        BindingClickHelper.throttleClick(view.findViewById(R.id.iv_close), this);
        BindingClickHelper.throttleClick(tv_share, this);
        // State 1 adds the share-for-points hint to the label; any other value shows only the
        // view-card text.
        tv_share.setText(SignCardHelper.INSTANCE.getState()==1?"查看日签卡，分享还可赚积分":"查看日签卡");
    }

    @Override
    public void onClick(View v) {
        // Dismisses on both the close icon and the share text. Only the share text then calls the
        // callback, which is not null-checked, so setClick must come first.
        dismiss();
        if (v.getId() == R.id.tv_share) {
            click.click();
        }
    }

    public SignSuccessDialog setClick(DialogClick click) {
        this.click = click;
        return this;
    }
}
