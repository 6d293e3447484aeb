/*
 * Asks the user to confirm identity by requesting a verification code for the phone number passed
 * in the "phone" extra, then hands over to DeviceVerifyActivity. Tapping the status view either
 * reuses a countdown still running for the same phone or asks VerifyCodeLoginPresenter to send a
 * new code. On success the presenter calls onSendCodeSuccess, which starts a 60-second countdown,
 * saves the phone and time in AppPrefs and navigates on. A LoginSuccessEvent from the event bus
 * closes the screen.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.login.VerifyCodeLoginPresenter;

import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import com.evdanix.tool_core.view.TitleView;

import mvp.MvpView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.LoginSuccessEvent;

import app.view.VerifyCodeLoginView;

public class LoginIdentityVerifyActivity extends MvpActivity<VerifyCodeLoginPresenter> implements VerifyCodeLoginView {
        private LoginLoadingLayout loadingLayout;
        private String phone;
        private TextView statusView;
        private TitleView titleView;


    /**
     * Runs on the main thread. The isFinishing check avoids a second finish call when the screen
     * is already closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
        public void LoginInSuccess(LoginSuccessEvent event) {
            try {
                if (!isFinishing()) {
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected VerifyCodeLoginPresenter createPresenter(MvpView presenterContext) {
            return new VerifyCodeLoginPresenter(this);
        }

        /**
         * Forwards the phone only when it is non-empty. This screen then finishes, so going back
         * from device verification does not return here.
         */
        public void navigateToDeviceVerify() {
            Intent intent=new Intent(this,DeviceVerifyActivity.class);
            if (phone!=null&&!TextUtils.isEmpty(phone)){
                intent.putExtra("phone",phone);
            }
            startActivity(intent);
            finish();
        }
        @Override
        public void onSendCodeSuccess(int type) {
            loadingLayout.showContent();
            // Type 1 shows the text-code toast and type 2 the voice-code toast. Any other type
            // shows no toast but still starts the countdown and navigates.
            if (type == 1) {
                ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessToObtainVCode));
            } else if (type == 2) {
                ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessVoiceCode));
            }

            CountDownTimerUtil.Start(60);
            // Saving the phone next to the running countdown lets a later tap in onClick skip
            // resending for the same number.
            AppPrefs.setLoginLoginPhone(getPhone());
            AppPrefs.setLoginDownTime(60);
            navigateToDeviceVerify();

        }

        @Override
        public void onLoginFailed() {

        }

        @Override
        public void findView(View view, Bundle savedInstanceState) {
            titleView=(TitleView) FBIA(R.id.titleview);
            statusView=(TextView) FBIA(R.id.tv_login_status_verify);
            loadingLayout=(LoginLoadingLayout) FBIA(R.id.fl_status_verify);


        }

        @Override
        public String getPhone() {
            return phone;
        }

        @Override
        public int getCreateViewLayoutId() {
            return R.layout.activity_login_identityverify;

        }

        @Override
        public String getVerifyCode() {
            return "";
        }

        @Override
        public void initDataAfterView() {

        }

        @Override
        public void initDataBeforeView() {
            phone=getIntent().getStringExtra("phone");

        }

        @Override
        public void initListener() {
            BindingClickHelper.bindClick(statusView, this);

        }

        @Override
        public void initView(View view, Bundle savedInstanceState) {
            titleView
                    .setBgColor(R.color.white)
                    .setMiddleTv("", R.color.cl_333333)
                    .setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
        }

        @Override
        public void onBackPressed() {
            finish();
        }

        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.tv_login_status_verify){
                // The loading view stays up on the reuse path, which leaves the screen. On the
                // send path it is cleared by onSendCodeSuccess or onSendCodeFailed.
                loadingLayout.showLoading();
                // Reuses the countdown only when time is left and the saved phone is non-empty and
                // equals the current one. For example, with 42 s left for the same phone, it
                // stores 42 as the down time and navigates without a new request.
                if (CountDownTimerUtil.getCurrentTime()>0&&AppPrefs.getLoginLoginPhone()!=null&&!TextUtils.isEmpty(AppPrefs.getLoginLoginPhone())&&AppPrefs.getLoginLoginPhone().equals(getPhone())){
                    AppPrefs.setLoginDownTime(CountDownTimerUtil.getCurrentTime());
                    navigateToDeviceVerify();
                    return;
                }
                getPresenter().sendIdentityCode(1);
            }

        }

        @Override
        public void onSendCodeFailed() {
            // Clears the loading state so the user can tap again after a failed send.
            loadingLayout.showContent();
        }

        @Override
        public void onLoginSuccess(UserInfoEntity entity){

        }
}
