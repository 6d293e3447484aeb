/*
 * Runs the account-cancellation screen. A click on the cancel button asks DeleteUserPresenter for
 * the user's cancellation mode, and onDeleteUserModeSuccess picks one of two verification paths
 * from the answer. Mode 1 with attempts left gets camera permission, fetches a biz token and runs
 * face liveness detection, then hands the outcome to FaceCheckResultActivity. Any other
 * non-negative mode checks the phone received as "myphone" and asks LogoutCodePresenter to send an
 * SMS code. Both send-code callbacks pass the phone and user id on to LogoutVerifyCodeActivity and
 * close this screen.
 */
package duia.duiaapp.login.ui.logout;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import mvp.MvpView;

import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.gyf.immersionbar.BarHide;
import com.tencent.mars.xlog.Log;

import contract.LogoutCodeView;
import app.util.CommonUtils2;
import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginConfig;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.BizToken;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.view.FaceCountOverDialog;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import duia.duiaapp.login.core.view.OutOfPermissionDialog;
import com.evdanix.tool_core.view.TitleView;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;

import faceid.liveness.FaceLivenessDetector;
import faceid.liveness.FaceLivenessListener;
import login.net.FaceAuthRequests;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import presenter.DeleteUserPresenter;
import presenter.DeleteUserView;
import presenter.LogoutCodePresenter;

/**
 *  注销账号
 */
public class LogoutActivity extends MvpActivity<LogoutCodePresenter> implements
        LogoutCodeView, DeleteUserView {
    TitleView titleView;
    android.widget.TextView logoutButton;
    android.widget.TextView logoutNoticeView;
    TextView descView;
    DeleteUserPresenter presenter;
    /**
     * Both stay -1 until a mode response arrives, and a logoutMode below zero is treated as a
     * failed request.
     */
    int checkNum = -1, logoutMode = -1;
    /**
     * Copied from checkNum when detection is chosen and sent as "count" in each face-check result
     * bundle.
     */
    private int checkCount;//验证几次
    /**
     * Filled only from the "myphone" intent extra, and served to the presenter through getPhone.
     */
    public String phone;


    /**
     * Builds the detector first so the token callback can use it, then fetches the biz token
     * asynchronously. A null response, an exception and an error all end in the same retry toast
     * without starting detection.
     */
    private void fetchBizTokenAndDetect() {
        FaceLivenessDetector detector = new FaceLivenessDetector(this);
        FaceAuthRequests.fetchBizToken(new MVPModelCallbacks<BizToken>() {
            @Override
            public void onException(BaseModel baseModel) {
                ToastUtils.showCenter("请求失败，请重新尝试");
            }

            @Override
            public void onSuccess(BizToken baseModel) {
                if (baseModel != null) {
                    String bizToken = baseModel.getToken();
                    detector.startLiveness(bizToken, new FaceLivenessListener() {
                        @Override
                        public void onDelta(int errorCode, @NonNull String errorMessage, @NonNull String bizToken) {
                            // Any code other than 1011 opens the result screen; finish() below
                            // runs either way, so any onDelta closes this screen.
                            if(errorCode != 1011)
                            {
                                Log.e("login onDetectFinish", "errorCode" + errorCode + "errorMessage=" + errorMessage);
                                Bundle bundle = new Bundle();
                                // Type -7 is the same tag onActivityResult puts on its result.
                                // bizToken here is the detector's callback argument, not the token
                                // that was fetched.
                                bundle.putInt("type", -7);
                                bundle.putInt("count", checkCount);
                                bundle.putLong("userId", LoginUserInfoHelper.getInstance().getUserId());
                                bundle.putString("loginToken", LoginUserInfoHelper.getInstance().getLoginToken());
                                bundle.putString("bizToken", bizToken);
                                bundle.putInt("errorCode", errorCode);
                                FaceCheckResultActivity.start2(LogoutActivity.this, bundle);

                            }

                            finish();
                        }

                        @Override
                        public void onError(int errorCode, @NonNull String errorMessage) {
                            // Only logs; the screen stays open and the user sees no message.
                            Log.e("login onPreDetectFinish", "errorCode" + errorCode + "errorMessage=" + errorMessage);
                        }

                        @Override
                        public void onLivenessFile(@NonNull String livenessFilePath) {
                            Log.e("login onLivenessFileCallback", "livenessFilePath" + livenessFilePath);
                        }
                    });


                } else {
                    ToastUtils.showCenter("请求失败，请重新尝试");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showCenter("请求失败，请重新尝试");
            }
        });
    }

    private void requestCameraAndDetect() {
        // One specific brand and model skips the runtime permission request and goes straight to
        // the token fetch.
        if (Build.BRAND.equals("Meizu") && Build.MODEL.equals("MX5")) {
            //魅族MX5不申请运行时权限，直接检测
            fetchBizTokenAndDetect();
        } else {
            // On every other device the camera permission is requested first. Granting it starts
            // the token fetch; denying it shows OutOfPermissionDialog and no detection runs.
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(Object data) {
                            fetchBizTokenAndDetect();
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(Object data) {
                            OutOfPermissionDialog outOfPermissionDialog = OutOfPermissionDialog.getInstance();
                            outOfPermissionDialog.setContext(LogoutActivity.this);
                            outOfPermissionDialog.show(getSupportFragmentManager(), null);
                        }
                    }).start();
        }
    }

    /**
     * Left empty because this screen only sends codes and never calls verifyCode; checking the
     * code happens in LogoutVerifyCodeActivity.
     */
    @Override
    public void onVerifyCodeFail() {

    }

    @Override
    protected LogoutCodePresenter createPresenter(MvpView view) {
        // The presenter reads the number through getPhone when sending a code.
        return new LogoutCodePresenter(this);
    }

    @Override
    public String getVerifyCode() {
        // This screen has no code input, so there is nothing to return.
        return null;
    }

    public void checkPhoneAndSendCode(int type) {

        // An invalid number shows the phone-error toast and sends nothing. Otherwise the code is
        // requested with send type 1, and the answer comes back in onSendCodeSuccess or
        // onSendCodeFail.
        if (!CommonUtils2.isPhoneNumber(phone)) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.str_duia_d_errophone));
            return;
        }

        //请求验证码
        getPresenter().sendCode(1);//默认就是短信发送
    }

    @Override
    public void onDeleteUserModeError(String e) {
        // Index 2 of the current thread's stack trace is the frame that called this method, so the
        // log records the line that reported the error.
        android.util.Log.e("LogoutActivity", "(delUserModeError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + e);
        ToastUtils.showCenter("请求失败");
    }

    @Override
    public void onVerifyCodeSuccess(String accessToken, String phone, String verifyCode) {

    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // These fields are filled here and then used by initListener and initView.
        titleView = (TitleView) FBIA(R.id.logout_title);
        logoutButton = (TextView) FBIA(R.id.act_logout);
        logoutNoticeView = (TextView) FBIA(R.id.logoutAccountNotice);

        descView = (TextView) FBIA(R.id.xq1);
        // The description string is formatted with the app name as its argument.
        descView.setText(getResources().getString(R.string.logout_des_content1, getResources().getString(R.string.app_name)));
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {
        // This second presenter handles the cancellation-mode lookup; the one from createPresenter
        // handles code sending.
        presenter = new DeleteUserPresenter(this);
        Intent intent = getIntent();
        // If the extra is absent, phone keeps its previous value, null on a fresh instance.
        if (intent.getStringExtra("myphone") != null) {
            phone = intent.getStringExtra("myphone");
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    @Override
    public void initListener() {
        // Both views route their clicks to onClick below.
        BindingClickHelper.bindClick(logoutButton, this);
        BindingClickHelper.bindClick(logoutNoticeView, this);

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.cl_00000000).setMiddleTv("账号注销", R.color.cl_333333).setLeftImageView(R.drawable.v3_0_title_back_img_black, new TitleView.OnClick() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 101 with resultCode -1 (Activity.RESULT_OK). It adds type -7,
        // count, userId and phone to the returned extras, forwards them to FaceCheckResultActivity
        // and closes this screen.
        if (requestCode == 101 && resultCode == -1) {
            Bundle bundle = data.getExtras();
            bundle.putInt("type", -7);
            bundle.putInt("count", checkCount);
            bundle.putLong("userId", LoginUserInfoHelper.getInstance().getUserId());
            bundle.putString("myphone", phone);
            Intent intent = new Intent(this, FaceCheckResultActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checked before either button is handled; when offline, a toast is shown and nothing else
        // happens.
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.str_duia_d_net_error_tip));
            return;
        }
        if (id == R.id.act_logout) {
            //注销
            presenter.getDeleteUserMode(LoginUserInfoHelper.getInstance().getUserId());
        } else if (id == R.id.logoutAccountNotice) {
            //注销账号须知
            String webUlr = "";
            // The notice URL is chosen by comparing LoginConfig.api_env, ignoring case, with three
            // environment names; any other value leaves the URL empty.
            if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
                webUlr = "https://list.rd.app.example/cancellation";
            } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
                webUlr = "https://list.test.app.example/cancellation";
            } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
                webUlr = "https://list.app.example/cancellation";
            }

            Intent intent = new Intent(this, NormalWebViewActivity.class);
            intent.putExtra("title", "《账号注销须知》");
            intent.putExtra("url", webUlr);
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSendCodeFail() {
        //发验证码失败
        Intent intent = new Intent(this, LogoutVerifyCodeActivity.class);
        // Even after a failed send the user goes on to the code screen, tagged "sendCodeError", so
        // a code can be requested again there.
        intent.putExtra("myphone", phone);
        intent.putExtra("userId", (long) LoginUserInfoHelper.getInstance().getUserId());
        intent.putExtra("sendCodeType", "sendCodeError");
        startActivity(intent);
        finish();
    }

    @Override
    public void onDeleteUserModeSuccess(DelUserModeEntity delUserModeEntity) {
        // The response is kept in fields so checkNum can become checkCount below.
        checkNum = delUserModeEntity.getCheckNum();
        logoutMode = delUserModeEntity.getLogoutMode();
        if (logoutMode < 0) {
            ToastUtils.showCenter("请求失败");
            return;
        }

        // Example: logoutMode 1 with checkNum 3 starts detection and reports count 3, while
        // checkNum 0 only shows FaceCountOverDialog. Any other non-negative mode takes the SMS
        // path.
        if (logoutMode == 1) {
            //检测
            if (checkNum > 0) {
                requestCameraAndDetect();
                checkCount = checkNum;
            } else {
                FaceCountOverDialog delTipsDialog = FaceCountOverDialog.getInstance();
                delTipsDialog.show(getSupportFragmentManager(), null);

            }
        } else {
            //发验证码
            checkPhoneAndSendCode(8);
        }
    }

    @Override
    public void onSendCodeSuccess(int type) {
        //发验证码成功
        Intent intent = new Intent(this, LogoutVerifyCodeActivity.class);
        // Tagged "sendCodeSuccess" so the next screen starts a fresh 60-second countdown instead
        // of resuming a stored one.
        intent.putExtra("myphone", phone);
        intent.putExtra("userId", (long) LoginUserInfoHelper.getInstance().getUserId());
        intent.putExtra("sendCodeType", "sendCodeSuccess");
        startActivity(intent);
        finish();
    }
}
