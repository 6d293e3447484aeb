/*
 * Modal password-check dialog. Confirm trims the input, rejects empty text with a toast and
 * otherwise hands it to CheckPwdListener, leaving the dialog open. Failures come back through
 * setErrorText, which needs the view to exist. Forgot-password opens the password-recovery screen
 * with a retrieveType extra, and cancel dismisses.
 */
package com.evdanix.integral.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.integral.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.duiaapp.login.ui.getpw.LoginForgetPasswordActivity;

public class VerifyPwdDialog extends BaseDialogHelper implements ClickListener {

    CheckPwdListener checkPwdListener;

    private TextView tv_error_text;
    private EditText et_pwd;

    public static VerifyPwdDialog getInstance() {
        VerifyPwdDialog dialog = new VerifyPwdDialog();
        dialog.setModal();
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.intg_dialog_verify_pwd, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_cancel), this);
        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_confirm), this);
        tv_error_text = view.findViewById(R.id.tv_error_text);
        et_pwd = view.findViewById(R.id.et_pwd);

        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_forget_pwd), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // Because of the trim, input of only spaces counts as empty.
            String pwdTemp = et_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwdTemp)) {
                ToastUtils.show("密码不能为空", Toast.LENGTH_LONG);
                return;
            }

            // The dialog is not dismissed here; closing it or showing an error happens on the
            // listener's side.
            if (checkPwdListener != null) {
                checkPwdListener.check(pwdTemp);
            }

        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_forget_pwd) {
            Intent i = new Intent(getContext(), LoginForgetPasswordActivity.class);
            i.putExtra("retrieveType", "changePW");
            startActivity(i);
        }
    }

    public VerifyPwdDialog setCheckPwdListener(CheckPwdListener checkPwdListener) {
        this.checkPwdListener = checkPwdListener;
        return this;
    }

    public interface CheckPwdListener {
        void check(String pwd);
    }

    /**
     * Shows the attempts left out of 5: an errorCount of 2 gives 3. Counts above 5 clamp to 0
     * instead of going negative, e.g. 7 gives 0.
     */
    public void setErrorText(int errorCount) {
        int count = 5 - errorCount;
        if (count < 0) {
            count = 0;
        }
        // Once shown, the error text is not hidden again by this class.
        tv_error_text.setVisibility(View.VISIBLE);
        tv_error_text.setText("输入密码错误，今日剩余输入" + count + "次");
    }

}
