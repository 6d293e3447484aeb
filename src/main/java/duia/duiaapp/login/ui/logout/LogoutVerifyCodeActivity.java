/*
 * Second step of account cancellation: collects the SMS or voice code for the phone passed from
 * LogoutActivity and submits it through LogoutCodePresenter. On success it forwards phone, code
 * and user id to FaceCheckResultActivity. The "sendCodeType" extra picks the starting state: a
 * successful send starts a 60-second countdown, and a failed one resumes the countdown stored in
 * AppPrefs. The resend control stays disabled while the timer runs, and ending or cancelling the
 * timer resets the stored time to zero. Typing exactly six characters submits at once, and an SMS
 * event can fill the field.
 */
package duia.duiaapp.login.ui.logout;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mvp.MvpView;

import com.evdanix.tool_core.base.MessageShower;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import androidx.core.content.ContextCompat;
import contract.LogoutCodeView;
import presenter.LogoutCodePresenter;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.util.CommonUtils2;
import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.helper.LoginUISettingHelper;
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginNSendCodeDialog;
import com.evdanix.tool_core.view.TitleView;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

/**
 * 注销账号二次验证码
 */
public class LogoutVerifyCodeActivity extends MvpActivity<LogoutCodePresenter> implements LogoutCodeView {
    //顶部布局
    private TitleView titleView;
    private TextView phoneHintView;
    private AutoCompleteLoginView codeInputView;
    private TextView nextButton;
    private TextView obtainCodeView;
    /**
     * startCountDown cancels the previous timer before creating a new one, so at most one timer is
     * live.
     */
    private CountDownTimer countDownTimer;
    private TextView titleTextView;
    private LoginLoadingLayout loadingLayout;
    private String phone;
    private String sendCodeType;
    /**
     * -1 when the intent carries no "userId" extra.
     */
    long userId;

    /**
     * An empty code or no network stops here with a toast. Otherwise the loading view is shown and
     * the presenter verifies the code from getVerifyCode and getPhone; onVerifyCodeSuccess or
     * onVerifyCodeFail hides the loading view again.
     */
    private void submitVerifyCode() {
        if (TextUtils.isEmpty(getVerifyCode())) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_noCode));
            return;
        }
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        loadingLayout.showLoading();
        getPresenter().verifyCode();
    }

    private void startCountDown(int countDownSec) {
        cancelCountDown();

        // Seconds become milliseconds with a one-second tick. For example, 60 gives 60000 ms, and
        // a tick at 42800 ms left shows "(42)" through integer division.
        countDownTimer = new CountDownTimer(countDownSec * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick greys out the resend control and disables it.
                obtainCodeView.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_999999));
                obtainCodeView.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                obtainCodeView.setClickable(false);
            }

            @Override
            public void onFinish() {
                obtainCodeView.setText("重新获取");
                obtainCodeView.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_47c88a));
                obtainCodeView.setClickable(true);
                // Clearing the stored time stops a later screen from resuming this countdown.
                AppPrefs.setLoginDownTime(0);
            }
        }.start();
    }

    private void showSendCodeDialog() {
        LoginNSendCodeDialog loginSendCodeDialog = LoginNSendCodeDialog.getInstance();
        // Text choice sends type 1 and voice sends type 2, matching the branches in
        // onSendCodeSuccess.
        loginSendCodeDialog.loginDialogOnClick(new LoginNSendCodeDialog.loginDialogClick() {
            @Override
            public void msgSend() {
                getPresenter().sendCode(1);
            }

            @Override
            public void voiceSend() {
                getPresenter().sendCode(2);
            }
        });
        loginSendCodeDialog.show(getSupportFragmentManager(), null);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // onFinish is called by hand because cancel() alone does not run it, so the control is
            // re-enabled and the stored time cleared even though the timer did not run out.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onVerifyCodeFail() {
        // Hides the loading view shown by submitVerifyCode.
        loadingLayout.showContent();
    }

    @Override
    protected LogoutCodePresenter createPresenter(MvpView view) {
        return new LogoutCodePresenter(this);
    }

    @Override
    public String getVerifyCode() {
        return codeInputView.getText().toString().trim();
    }

    @Override
    public void onVerifyCodeSuccess(String accessToken, String p, String vcode) {
        loadingLayout.showContent();
        Bundle bundle = new Bundle();
        // Fixed values type -8 and errorCode 1000 tag this as the code-verified result. Phone and
        // code come from the presenter callback, and userId comes from the intent.
        bundle.putInt("type", -8);
        bundle.putString("myphone", p);
        bundle.putString("vcode", vcode);
        bundle.putLong("userId", userId);
        bundle.putInt("errorCode", 1000);
        Intent intent = new Intent(this, FaceCheckResultActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Cancelling here also resets the stored countdown to zero before the screen closes.
        cancelCountDown();
        finish();
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        phoneHintView = (TextView) FBIA(R.id.tv_verifyvcode_showp);
        codeInputView = (AutoCompleteLoginView) FBIA(R.id.act_verifyvcode_inputvcode);
        nextButton = (TextView) FBIA(R.id.tv_verifyvcode_next);
        obtainCodeView = (TextView) FBIA(R.id.tv_verifyvcode_vcodeobtain);
        titleView = (TitleView) FBIA(R.id.titleview);
        loadingLayout = (LoginLoadingLayout) FBIA(R.id.fl_verifyvcode_loading);
        titleTextView = (TextView) FBIA(R.id.iv_verifyvcode_title);
        titleTextView.setVisibility(View.GONE);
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
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        if (intent.getStringExtra("myphone") != null) {
            phone = intent.getStringExtra("myphone");
        }
        if (intent.getStringExtra("sendCodeType") != null) {
            sendCodeType = intent.getStringExtra("sendCodeType");
        }
        // Read as a long to match the (long) cast used by the sender.
        userId = intent.getLongExtra("userId", -1);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(nextButton, this);
        BindingClickHelper.bindClick(obtainCodeView, this);
        BindingClickHelper.bindTextWatch(codeInputView, new MessageShower() {
            @Override
            public void showMessage(CharSequence msg) {
                // Six characters enable the button style, then make it unclickable so a manual tap
                // cannot submit a second time, then submit. Any other length shows the disabled
                // style.
                if (msg.length() == 6) {
                    //可以传递
                    LoginUISettingHelper.setClick(nextButton);
                    //点快后去除触摸事件，防止被多次点击触发
                    nextButton.setClickable(false);
                    submitVerifyCode();
                } else {
                    LoginUISettingHelper.setNoClick(nextButton);
                }
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.white).setMiddleTv("账号注销", R.color.cl_333333).setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
            @Override
            public void onClick(View v) {
                // The title back arrow reopens LogoutActivity with the same user and phone, while
                // the system back button (onBackPressed) only closes this screen.
                Intent intent = new Intent(LogoutVerifyCodeActivity.this, LogoutActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("myphone", phone);
                startActivity(intent);
                finish();
            }
        });

        //初始UI
        if (phone != null && !TextUtils.isEmpty(sendCodeType) && sendCodeType.equals("sendCodeSuccess")) {
            //发验证码成功
            onSendCodeSuccess(1);
            phoneHintView.setText("短信" + String.format(getString(R.string.str_login_e_showphone), phone.substring(0, 3), phone.substring(8, 11)) + "\n" + "  " + "请输入验证码以验证您的身份 ");
        } else if (phone != null && !TextUtils.isEmpty(sendCodeType) && sendCodeType.equals("sendCodeError")) {
            //发验证码失败
            onSendCodeFail();
            phoneHintView.setText("短信" + String.format(getString(R.string.str_login_e_showphone), phone.substring(0, 3), phone.substring(8, 11)) + "\n" + "  " + "请输入验证码以验证您的身份 ");
            //倒计时
            startCountDown(AppPrefs.getLoginDownTime());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_verifyvcode_next) {
            //提交验证码
            submitVerifyCode();
        } else if (id == R.id.tv_verifyvcode_vcodeobtain) {
            //获取验证码
            if (!CommonUtils2.isNetworkAvailable()) {
                // Resend needs network before the choice dialog opens.
                ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            showSendCodeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // CountDownTimerUtil is stopped and countDownTimer is cancelled without running onFinish.
        CountDownTimerUtil.stopTimer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSendCodeFail() {
        //发验证码失败
        loadingLayout.showContent();
    }

    @Override
    public void onSendCodeSuccess(int sendType) {
        //发验证码成功
        loadingLayout.showContent();
        // Types 1 and 2 each show their own toast and store 60. Any other type restarts the
        // countdown from the value already stored.
        if (sendType == 1) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessToObtainVCode));
            AppPrefs.setLoginDownTime(60);
        } else if (sendType == 2) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessVoiceCode));
            AppPrefs.setLoginDownTime(60);
        }
        startCountDown(AppPrefs.getLoginDownTime());

    }

    /** The code of an incoming SMS (SMSBroadcastReceiver) fills the code field. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsCode(SMSContent smsContent) {
        // Empty codes from the event are ignored, so they never clear what the user typed.
        if (!TextUtils.isEmpty(smsContent.dynamicCode)) {
            codeInputView.setText(smsContent.dynamicCode);
        }
    }
}
