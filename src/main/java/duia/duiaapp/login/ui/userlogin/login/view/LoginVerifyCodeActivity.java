/*
 * Second step of verification-code login: shows the masked phone number passed in the intent,
 * counts down before a new code may be requested, and submits the six-digit code through
 * VerifyCodeLoginPresenter. The view interface exposes the phone and typed code through getPhone
 * and getVerifyCode, and results come back through the onLogin and onSendCode callbacks, each of
 * which hides the loading layout. The wait time is kept in AppPrefs rather than in the activity:
 * it is set to 60 after each successful send and to 0 when it runs out. Two EventBus subscriptions
 * close the screen on a login success and fill the code field from an incoming SMS.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.MessageShower;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import app.login.VerifyCodeLoginPresenter;
import app.util.CommonUtils2;

import mvp.MvpView;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUISettingHelper;
import duia.duiaapp.login.core.helper.UmengTJHelper;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginNSendCodeDialog;
import com.evdanix.tool_core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import manager.LoginManager;

import event.LoginSuccessEvent;

import app.view.VerifyCodeLoginView;

/**
 * 功能：验证码登录输入验证码页面
 */

public class LoginVerifyCodeActivity extends MvpActivity<VerifyCodeLoginPresenter> implements VerifyCodeLoginView {
    /**
     * Phone number from the "identityverifyphone" extra; it stays null when the extra is absent,
     * and the masked display is then skipped.
     */
    private String phone;
    private TextView showPhoneTv;
    private AutoCompleteLoginView codeInput;
    private TextView obtainCodeTv;
    private TextView nextTv;
    /**
     * The only timer this screen owns; startCountDown cancels it before replacing it.
     */
    private CountDownTimer countDownTimer;
    private LoginLoadingLayout loadingLayout;
    private TitleView titleView;

    @Override
    protected VerifyCodeLoginPresenter createPresenter(MvpView v) {
        return new VerifyCodeLoginPresenter(this);
    }


    @Override
    public void onLoginFailed() {
        // Also re-enables the next button, which the text watcher made non-clickable when it
        // auto-submitted.
        loadingLayout.showContent();
        if (nextTv != null) {
            nextTv.setClickable(true);
        }
    }

    @Override
    public void findView(View parent, Bundle savedInstanceState) {
        showPhoneTv = FBIA(R.id.tv_verifyvcode_showp);
        codeInput = FBIA(R.id.act_verifyvcode_inputvcode);
        nextTv = FBIA(R.id.tv_verifyvcode_next);
        obtainCodeTv = FBIA(R.id.tv_verifyvcode_vcodeobtain);
        titleView = FBIA(R.id.titleview);
        loadingLayout = FBIA(R.id.fl_verifyvcode_loading);
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_verify_code;
    }

    @Override
    public String getVerifyCode() {
        // Whitespace is trimmed before the code is handed on.
        return codeInput.getText().toString().trim();
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        if (intent.getStringExtra("identityverifyphone") != null) {
            phone = intent.getStringExtra("identityverifyphone");
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(nextTv, this);
        BindingClickHelper.bindClick(obtainCodeTv, this);
        BindingClickHelper.bindTextWatch(codeInput, new MessageShower() {
            @Override
            public void showMessage(CharSequence message) {
                // Exactly six characters submits without pressing next. The button is styled
                // active but made non-clickable so a tap cannot send a second request while this
                // one runs; onLoginFailed or the offline branch of requestVerifyCode re-enables
                // it. Any other length styles it inactive.
                if (message.length() == 6) {
                    LoginUISettingHelper.setClick(nextTv);
                    nextTv.setClickable(false);
                    requestVerifyCode();
                } else {
                    LoginUISettingHelper.setNoClick(nextTv);
                }
            }
        });
    }

    @Override
    public void initView(View parent, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.white).setMiddleTv("", R.color.cl_333333)
                .setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        //将手机号截取
        if (phone != null) {
            // Shows only the first three and last three digits, e.g. 12345678901 gives 123 and
            // 901; substring(8, 11) needs at least 11 characters.
            showPhoneTv.setText(String.format(getString(R.string.str_login_e_showphone),
                    phone.substring(0, 3), phone.substring(8, 11)));
        }
        // Resumes whatever wait is stored; with 0 stored the timer finishes at once and onFinish
        // makes the obtain button clickable.
        startCountDown(AppPrefs.getLoginDownTime());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_verifyvcode_next) {
            requestVerifyCode();
        } else if (vId == R.id.tv_verifyvcode_vcodeobtain) {
            // The network is checked before the channel dialog opens, so no dialog appears
            // offline.
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            showSendCodeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Both the helper's timer and this screen's own are stopped, so no tick updates views or
        // prefs after the activity is gone.
        CountDownTimerUtil.stopTimer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSendCodeFailed() {
        loadingLayout.showContent();
    }


    @Override
    public void onSendCodeSuccess(int type) {
        loadingLayout.showContent();
        // Type 1 is the text-message send and 2 the voice send, the values showSendCodeDialog
        // passes; both reset the stored wait to 60 seconds. Any other type leaves the stored value
        // and restarts from it.
        if (type == 1) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessToObtainVCode));
            AppPrefs.setLoginDownTime(60);
        } else if (type == 2) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessVoiceCode));
            AppPrefs.setLoginDownTime(60);
        }
        startCountDown(AppPrefs.getLoginDownTime());
    }


    @Override
    public void onLoginSuccess(UserInfoEntity model) {
        // Exceptions from the success handling or the statistics call are printed and not
        // rethrown.
        try {
            loadingLayout.showContent();
            CommonUtils2.hideSoftInput(this);
            LoginManager.getInstance().handleLoginSuccess(this, model);
            UmengTJHelper.tjLoginSuccessUmg("验证码登录成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 联网验证
     */
    private void requestVerifyCode() {
        // Offline, the button is made clickable again because the auto-submit path disabled it;
        // otherwise the loading overlay stays until one of the login callbacks hides it.
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork));
            nextTv.setClickable(true);
            return;
        }
        loadingLayout.showLoading();
        getPresenter().changeDeviceLogin();
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(int downTime) {
        cancelCountDown();
        // downTime is in seconds: 60 becomes a 60000 ms timer ticking every second, and the label
        // shows whole seconds left by integer division, e.g. 45300 ms shows (45).
        countDownTimer = new CountDownTimer(downTime * 1000, 1000) {
            @Override
            public void onFinish() {
                obtainCodeTv.setText("重新获取");
                obtainCodeTv.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_47c88a));
                obtainCodeTv.setClickable(true);
                // Clearing the stored time means a reopened screen starts with the button enabled.
                AppPrefs.setLoginDownTime(0);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                obtainCodeTv.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_999999));
                obtainCodeTv.setText("重新获取" + " (" + millisUntilFinished / 1000 + ")");
                obtainCodeTv.setClickable(false);
            }
        }.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // onFinish is called by hand because cancel does not run it; this resets the label and
            // writes 0 to AppPrefs, which is harmless in startCountDown because the new time is
            // already held in its parameter.
            countDownTimer.onFinish();
        }
    }

    /**
     * 弹窗
     */
    private void showSendCodeDialog() {
        // The dialog's two choices map to send types 1 and 2, which come back in
        // onSendCodeSuccess.
        LoginNSendCodeDialog dialog = LoginNSendCodeDialog.getInstance();
        dialog.loginDialogOnClick(new LoginNSendCodeDialog.loginDialogClick() {
            @Override
            public void msgSend() {
                getPresenter().sendIdentityCode(1);
            }

            @Override
            public void voiceSend() {
                getPresenter().sendIdentityCode(2);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    //登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(LoginSuccessEvent loginInSuccessEvent) {
        // Skipped when already finishing, so finish is not repeated.
        if (!isFinishing()) {
            finish();
        }
    }

    /** The code of an incoming SMS (SMSBroadcastReceiver) fills the code field. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsCode(SMSContent smsContent) {
        // Empty or null codes are ignored; a filled code goes through the field's text watcher, so
        // a six-character code is submitted automatically.
        if (!TextUtils.isEmpty(smsContent.dynamicCode)) {
            codeInput.setText(smsContent.dynamicCode);
        }
    }
}
