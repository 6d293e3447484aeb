/*
 * Shows an authorization prompt with the logged-in user's masked name and avatar. Confirming sends
 * a broadcast whose action depends on the login bundle and passes a LoginSuccessEvent to
 * EventBusHelper.register. It then moves the task to the background and finishes. Cancelling, by
 * button or back key, goes through cancelAuth, which shows a toast, backgrounds the task and
 * finishes.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import event.LoginSuccessEvent;
import app.util.CommonUtils2;
import app.util.UrlUtils;

/**
 * 授权登录弹框
 */
public class DuiaAuthLoginActivity extends DActivity {
    private TextView tvAuthLogin;
    private TextView tvName;
    private SimpleDraweeView sdvPic;
    private TextView tvAuthLoginCancel;

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view against the two views bound in initListener.
        if (v == tvAuthLogin) {//点击登录
            Intent intent = new Intent();
            // The broadcast action is the caller's DUIA_AUTH_BROADCAST prefix plus
            // ".duiaAuthLogin" when the login bundle has one, otherwise the fixed
            // "com.evdanix.duiaAuthLogin"; the receiver must listen for that exact string.
            intent.setAction(LoginIntentHelper.getInstance().getBundle() != null &&
                    !TextUtils.isEmpty(LoginIntentHelper.getInstance().getBundle().getString("DUIA_AUTH_BROADCAST")) ?
                    LoginIntentHelper.getInstance().getBundle().getString("DUIA_AUTH_BROADCAST") +
                            ".duiaAuthLogin" : "com.evdanix.duiaAuthLogin");
            // The broadcast is sent before the event is passed on and the activity is closed.
            sendBroadcast(intent);
            EventBusHelper.register(new LoginSuccessEvent());
            // Backgrounding the whole task before finishing lets the screen that asked for
            // authorization come forward instead of another activity in this app.
            moveTaskToBack(true);
            finish();
        } else if (v == tvAuthLoginCancel) {
            cancelAuth();
        }
    }

    /**
     * 取消授权
     */
    private void cancelAuth() {
        ToastUtils.showCenter("取消授权");
        moveTaskToBack(true);
        finish();
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        sdvPic = (SimpleDraweeView) FBIA(R.id.sdv_pic);
        tvName = (TextView) FBIA(R.id.tv_name);
        tvAuthLogin = (TextView) FBIA(R.id.tv_auth_login);
        tvAuthLoginCancel = (TextView) FBIA(R.id.tv_auth_login_cancel);
    }


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_duia_auth_login;
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initListener() {
        // Only the confirm and cancel views are bound, so onClick ignores any other view.
        BindingClickHelper.bindClick(tvAuthLogin, this);
        BindingClickHelper.bindClick(tvAuthLoginCancel, this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        String username = LoginUserInfoHelper.getInstance().getUserInfo().getUsername();
        // Names that fail isValidString leave the name view untouched.
        if (CommonUtils2.isValidString(username)) {
            // Names longer than two characters keep only the first and last characters, so
            // "zhangsan" shows as "z***n". Names of one or two characters are shown in full.
            if (username.length() > 2) {
                tvName.setText(username.charAt(0) + "***" + username.charAt(username.length() - 1));
            } else {
                tvName.setText(LoginUserInfoHelper.getInstance().getUserInfo().getUsername());
            }
        }
        // The avatar URL is encoded before loading, and the default user picture is the
        // placeholder.
        FrescoImageHelper.loadImageWithPlaceholder(sdvPic, UrlUtils.buildEncodedUrl(LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl()), R.drawable.duiaapp_wode_empty_user_pic);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is treated as a cancel, so the user still sees the cancel toast and the task is
        // backgrounded.
        cancelAuth();
    }


}
