/*
 * Runs a phone-number one-key login, choosing at startup between two SDKs: JVerificationInterface
 * (loginMode 1) or OneKeyLoginManager with its own dialogs (loginMode 2), depending on
 * LoginOnlineHelper.isSYlogin(). Either path puts the SDK token into loginToken and calls the
 * presenter's login(); the activity exposes the token and mode through getLoginToken() and
 * getLoginMode(), and receives results through the LoginCallback methods. When one-key login is
 * unavailable or fails, control falls back to showCommonLoginDialog, which shows a dialog in
 * sjjFastLogin mode and otherwise opens LoginActivity. A main-thread LoginSuccessEvent, and also
 * onDestroy, run dismissLoginPage to close any dialog or SDK page and finish. Progress is reported
 * throughout to the static LoginConfigHelper.showCallBack whenever it is non-null.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginConfig;
import duia.duiaapp.login.core.helper.LoginConfigHelper;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import duia.duiaapp.login.core.helper.LoginOnlineHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.helper.UmengTJHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import event.LoginSuccessEvent;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import app.event.callback.ErrorListener;

import manager.LoginManager;

import mvp.MvpView;

import app.util.CommonUtils2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import presenter.OneKeyLoginPresenter;

import contract.OneKeyLoginCallback;
import contract.LoginCallback;
import privacy.PrivacyDialogCallback;
import contract.LoginListener;
import callback.OneKeyLoginListener;

/**
 * 一键登录页面（极光一键登录 / 闪验一键登录）
 */
public class OneKeyLoginActivity extends MvpActivity<OneKeyLoginPresenter> implements LoginCallback {

    /**
     * Token taken from the SDK callback just before getPresenter().login(). It is null until the
     * first callback and can be "" when parseToken finds no usable token.
     */
    String loginToken;
    /**
     * Created on first use and reused, so later calls to showCommonLoginDialog show the same
     * instance again.
     */
    CommonLoginSJJFragmentDialog commonLoginDialog;
    /**
     * Chosen from LoginConfig.api_env in initDataBeforeView. It stays empty when api_env matches
     * none of the three known environments.
     */
    String userAgreementUrl = "";
    String privacyPolicyUrl = "";
    private String emptyText = "";

    /**
     * True when the launching intent carries a non-empty "sjjFastLogin" extra. Any value counts,
     * for example "0". It switches both SDK paths to the compact UI, where leaving means "look
     * around" instead of opening LoginActivity.
     */
    boolean sjjFastLogin = false;
    /**
     * Each of these three dialogs is created lazily and kept, so repeated shows reuse one instance
     * and its listener is replaced each time.
     */
    SYSJJLoginFragmentDialog sysjjLoginDialog;
    SYLoginFragmentDialog syLoginDialog;
    OnekeyPrivaceDialog privacyDialog;
    RelativeLayout parentLayout;
    /**
     * Filled in initDataBeforeView with the agreement entry first and the policy entry second.
     * Both UI configs pass this list to the SDK.
     */
    List<PrivacyBean> privacyBeans = new ArrayList<>();
    /**
     * Stays 0 until initDataBeforeView sets it. dismissLoginPage treats any value other than 1,
     * including 0, as the path that finishes the activity directly.
     */
    int loginMode ; // 1 极光一键登录，2 闪验一键登录
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so any hook the base class runs from onCreate already sees
        // the flag.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("sjjFastLogin"))) {
            sjjFastLogin = true;
        }
        super.onCreate(savedInstanceState);
        Log.e("一键登录", ">>>>Onekey onCreat:  我来了我来了我来了");


    }

    /**
     * 创建Presenter
     */
    @Override
    protected OneKeyLoginPresenter createPresenter(MvpView mvpView) {
        // Passes this activity, not the mvpView argument, so the presenter talks to the
        // LoginCallback methods implemented here.
        return new OneKeyLoginPresenter(this);
    }


    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }



    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_onekey_login;
    }

    @Override
    public void findView(View content, Bundle savedInstanceState) {
        // rl_parent is the backdrop around the login UI. initListener binds its click so that
        // tapping it finishes the activity.
        parentLayout = findViewById(R.id.rl_parent);
    }

    @Override
    public void initView(View content, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(parentLayout,this);
    }

    @Override
    public void onClick(View v) {
        // Only rl_parent is handled. Clicks from any other bound view are ignored.
        if(v.getId()==R.id.rl_parent){
            finish();
        }
    }

    @Override
    public void initDataBeforeView() {

        Log.e("一键登录", ">>>>Onekey onCreat:");

        // Compared without case, so "RELEASE" and "release" select the same URL. An environment
        // outside the three listed leaves both URLs unchanged.
        if (LoginConfig.api_env.equalsIgnoreCase("rdtest")){
            userAgreementUrl = "https://list.rd.example/userAgreement";
        }
        else if (LoginConfig.api_env.equalsIgnoreCase("test")){
            userAgreementUrl = "https://list.test.example/userAgreement";
        }else if (LoginConfig.api_env.equalsIgnoreCase("release")){
            userAgreementUrl = "https://list.example/userAgreement";
        }

        if (LoginConfig.api_env.equalsIgnoreCase("rdtest")){
            privacyPolicyUrl = "https://list.rd.example/policy";
        }
        else if (LoginConfig.api_env.equalsIgnoreCase("test")){
            privacyPolicyUrl = "https://list.test.example/policy";
        }else if (LoginConfig.api_env.equalsIgnoreCase("release")){
            privacyPolicyUrl = "https://list.example/policy";
        }


        // The third argument is the connecting text shown after the item. The agreement is joined
        // by "以及" and the policy by "和".
        privacyBeans.add(new PrivacyBean("用户注册协议", userAgreementUrl, "以及"));
        privacyBeans.add(new PrivacyBean("隐私条款", privacyPolicyUrl, "和"));


        // The online switch is checked once at creation. Later changes to the switch do not affect
        // a page that is already open.
        if (LoginOnlineHelper.getInstance().isSYlogin()){ // 线上配置开启闪验
            Log.e("一键登录", ">>>>Onekey 当前是闪验一键登录");
            loginMode = 2 ;
            startSyLogin();
        }else{
            Log.e("一键登录", ">>>>Onekey 当前是极光一键登录");
            loginMode = 1 ;
            startOneKeyLogin();
        }
    }


    /**
     * 极光一键登录
     */
    private void startOneKeyLogin() {
        // Two checks must pass before the JVerification page opens: the SDK reports verification
        // is available, and the stored LoginConstants.onekeyJGResult equals "7000". Any other
        // value falls back to the ordinary login flow.
        if (!JVerificationInterface.checkVerifyEnable(ApplicationHolder.getApplication())) {
            showCommonLoginDialog();
            return;
        }

        if (!LoginConstants.onekeyJGResult.equals("7000")) {
            showCommonLoginDialog();
            return;
        }

        // The custom UI has to be set before loginAuth so that the authorization page opens with
        // it. buildUiConfig picks the layout from sjjFastLogin.
        JVerificationInterface.setCustomUIWithConfig(buildUiConfig());

        //设置登录过程中的各种事件监听
        LoginSettings settings = new LoginSettings();
        // With auto-finish off, the authorization page stays up after the login button is tapped.
        // It is closed later by dismissLoginPage through dismissLoginAuthActivity once the login
        // succeeds.
        settings.setAutoFinish(false);
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                //授权页事件回调，cmd 为 2 时通知授权页已显示
                Log.e("一键登录", ">>>>>>>setAuthPageEventListener code:" + cmd + ">content:" + msg);

                // Only cmd 2 is acted on; it is forwarded as ONEKEYLOGIN_SHOW. Every other event
                // is only logged.
                if (cmd == 2) {
                    if (LoginConfigHelper.showCallBack != null) {
                        LoginConfigHelper.showCallBack.callBack(LoginConfigHelper.ShowCallBackType.ONEKEYLOGIN_SHOW);
                    }
                }

            }
        });
        JVerificationInterface.loginAuth(ApplicationHolder.getApplication(), settings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, String operator) {
                // The result is handled in a Runnable posted through a Handler bound to the
                // calling thread's Looper, so it runs as a separate message rather than inside the
                // SDK callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {


                        Log.e("一键登录", ">>>>>>>code:" + code + ">>>operator:" + operator);
                        // Code 6000 carries the token in content and starts the presenter login.
                        // Code 6002 closes this activity. Any other code, for example an SDK
                        // error, switches to showCommonLoginDialog.
                        if (code == 6000) { //用户点击一键登录
                            Log.e("一键登录", ">>>>>>>000token received");
                            loginToken = content;
                            getPresenter().login();

                            if (LoginConfigHelper.showCallBack != null) {
                                LoginConfigHelper.showCallBack.clickDown(LoginConfigHelper.ClickedType.ONEKEY_LOGIN_CLICK);
                            }

                        } else if (code == 6002) {//关闭授权页
                            Log.e("一键登录", ">>>>111code:" + code + ">>>>>>>content:" + content);

                            finish();
                        } else {
                            Log.e("一键登录", ">>>>222code:" + code + ">>>>>>>content:" + content);
                            showCommonLoginDialog();
                        }
                    }
                });

            }
        });
    }


    /**
     * Calls LoginManager.cancelLogin() only when the user is logged in and the shared intent
     * bundle has at least one of "sid", "commodityid" or "from_location". It is called from both
     * onBackPressed and onDestroy, so a back press reaches it twice.
     */
    private void reportExit() {
        if (LoginUserInfoHelper.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(LoginIntentHelper.getInstance().getBundle().getString("sid"))
                    || !TextUtils.isEmpty(LoginIntentHelper.getInstance().getBundle().getString("commodityid"))
                    || !TextUtils.isEmpty(LoginIntentHelper.getInstance().getBundle().getString("from_location"))) {
                LoginManager.cancelLogin();
            }
        }
    }

    /**
     * 一键登录界面UI配置
     */
    private JVerifyUIConfig buildUiConfig() {
        // The sjj layout is a short bottom sheet with a "一会再说" exit. The normal layout is a taller
        // sheet with its own title, an other-login entry and a close button.
        if (sjjFastLogin) {
            return buildSjjUiConfig();
        }
        return buildNormalUiConfig();
    }

    /**
     * 普通一键登录UI配置
     */
    private JVerifyUIConfig buildNormalUiConfig() {
        // The custom views are created with the application context because the SDK adds them to
        // its own authorization page, not to this activity's layout.
        TextView loginView = new TextView(ApplicationHolder.getApplication());
        loginView.setText("登录");
        loginView.setTextColor(getResources().getColor(R.color.cl_000000));
        loginView.setTextSize(19);
        loginView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // -1 equals RelativeLayout.TRUE, so this pins the title to the top of the SDK page's
        // parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.setMargins(0, CommonUtils2.dp2px(25), 0, 0);
        loginView.setLayoutParams(layoutParams);

        ImageView otherImg = new ImageView(ApplicationHolder.getApplication());
        otherImg.setImageResource(R.drawable.login_icon_sina);
        RelativeLayout.LayoutParams rivLoginlogoParams = new RelativeLayout.LayoutParams(CommonUtils2.dp2px(90f), CommonUtils2.dp2px(45f));
        rivLoginlogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rivLoginlogoParams.setMargins(0, CommonUtils2.dp2px(238f), 0, 0);
        otherImg.setLayoutParams(rivLoginlogoParams);

        // The other-login entry sits 200 dp down, between the login button and the icon at 238 dp.
        // Its click callback opens LoginActivity.
        ImageView otherLogin = new ImageView(ApplicationHolder.getApplication());
        otherLogin.setBackgroundResource(R.drawable.login_drawable_otherlogin_selector);
        RelativeLayout.LayoutParams tvOtherLoginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvOtherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvOtherLoginParams.setMargins(0, CommonUtils2.dp2px(200), 0, 0);
        otherLogin.setLayoutParams(tvOtherLoginParams);


        // The close button is placed 22 dp from the top and 20 dp from the right edge, at 30 x 30
        // dp. Its callback finishes this activity.
        ImageView imageView = new ImageView(ApplicationHolder.getApplication());
        imageView.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.umcsdk_return_bg));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, CommonUtils2.dp2px(22), CommonUtils2.dp2px(20), 0); //可以改变自定义按钮的位置
        params.width = CommonUtils2.dp2px(30);
        params.height = CommonUtils2.dp2px(30);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//会相对于父控件最右侧对齐
        imageView.setLayoutParams(params);
        return new JVerifyUIConfig.Builder()//授权页主题背景
                .setAuthBGImgPath("login_shape_15_solid_white_top_rlbg")
                .setNavColor(Color.WHITE)//导航栏颜色
                .setNavText("登录")//导航栏文字
                .setNavTextBold(true)//导航栏文字粗体
                .setNavTextSize(19)//导航栏文字字号
                .setNavTextColor(getResources().getColor(R.color.cl_000000))//导航栏文字颜色
                .setNavReturnImgPath("umcsdk_return_bg")//导航栏返回按钮图标
                .setLogoHidden(true)//logo隐藏
                .setNumberTextBold(true)//手机号文字粗体
                .setNumberColor(0xff303133)//手机号文字颜色
                .setLogBtnText("本机号码一键登录")//登录按钮文字
                .setLogBtnTextColor(Color.WHITE)//登录按钮文字颜色
                .setLogBtnImgPath("umcsdk_login_btn_bg")//登录按钮图片
                .setAppPrivacyOne("用户注册协议", userAgreementUrl)//设置开发者隐私条款1名称和URL(名称，url)
                .setAppPrivacyTwo("隐私条款", privacyPolicyUrl)//设置开发者隐私条款2名称和URL(名称，url)
                .setPrivacyTextCenterGravity(false)
                .setPrivacyTextSize(13)
                .setPrivacyCheckboxSize(18)
                .setPrivacyState(false)//设置隐私条款默认选中状态
                .setPrivacyText("登录即表同意", " ") //设置隐私栏协议文字，两个是连在一起的，所以这里前半段后半段
                .setPrivacyNameAndUrlBeanList(privacyBeans)//设置自定义隐私条款名称以及url可以多个
                .setPrivacyTextWidth(CommonUtils2.getScreenWidth(ApplicationHolder.getApplication(), true)-100)
                .setPrivacyOffsetX(20)
                .setPrivacyWithBookTitleMark(false)//协议名称不加书名号
                .setAppPrivacyColor(ApplicationHolder.getApplication().getResources().getColor(R.color.cl_onekey_basePrivacy),ApplicationHolder.getApplication().getResources().getColor(R.color.cl_onekey_logintextcolor))//设置协议文字颜色
                .setUncheckedImgPath("v3_0_login_icon_nochecked")//设置复选框未选中时的图片
                .setCheckedImgPath("v3_0_login_icon_checked")//设置复选框选中时的图片
                .setSloganTextColor(0xff909399)//设置标语颜色
                .setLogoOffsetY(25)
                .setLogoImgPath("logo_cm")
                .setNumFieldOffsetY(75)
                .setSloganOffsetY(104)
                .setLogBtnOffsetY(135)
                .setLogBtnHeight(50)
                .setLogBtnWidth(300)
                .setPrivacyTopOffsetY(310)
                .setPrivacyState(false)
                .setNavTransparent(true)
                .setStatusBarHidden(true)
                .setStatusBarTransparent(true)
                .setNeedStartAnim(true)
                .setNeedCloseAnim(true)
                .setDialogTheme(-1, 370, 0, 0, true)
                .setNumberSize(21)
                .addCustomView(loginView, false, null)
                .addCustomView(otherLogin, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Opens LoginActivity without finishing, so this activity and the SDK page
                        // stay underneath it.
                        openLoginActivity();
                    }
                })
                .addCustomView(otherImg, false, null)
                .addCustomView(imageView, true, new JVerifyUIClickCallback() {
                    // This is the only custom view on either page that is added with true, the
                    // SDK's flag that closes its page when the view is tapped. The callback then
                    // finishes this activity as well.
                    @Override
                    public void onClicked(Context context, View view) {
                        finish();
                    }
                })
                .build();
    }

    /**
     * sjjFastLogin 模式下的一键登录UI配置
     */
    private JVerifyUIConfig buildSjjUiConfig() {

        // The "一会再说" text is placed 142 dp from the top of the 248 dp sheet, below the privacy row
        // at 170. Tapping it reports LOOK_LOOK, closes the SDK page and finishes, without opening
        // any other login screen.
        TextView otherLogin = new TextView(ApplicationHolder.getApplication());
        otherLogin.setText("一会再说");
        otherLogin.setTextSize(11);
        otherLogin.setTextColor(getResources().getColor(R.color.cl_999999));
        RelativeLayout.LayoutParams tvOtherLoginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvOtherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvOtherLoginParams.setMargins(0, CommonUtils2.dp2px(142), 0, 0);
        otherLogin.setLayoutParams(tvOtherLoginParams);

        // Unlike the normal layout, this dialog theme uses the full screen width and a height of
        // 248, and hides the slogan, so every offset below is smaller.
        return new JVerifyUIConfig.Builder()
                .setAuthBGImgPath("login_shape_25_solid_white_all_rlbg")//授权页主题背景
                .setLogoHidden(true)//logo隐藏
                .setNumberTextBold(true)//手机号文字粗体
                .setNumberColor(0xff303133)//手机号文字颜色
                .setLogBtnText(getResources().getString(R.string.login_str_sjjlogin))//登录按钮文字
                .setLogBtnTextColor(getResources().getColor(R.color.cl_onekey_sjj_otherlogin))//登录按钮文字颜色
                .setLogBtnImgPath("login_sjj_btn_bg")//登录按钮图片
                .setAppPrivacyOne("用户注册协议", userAgreementUrl)//设置开发者隐私条款1名称和URL(名称，url)
                .setAppPrivacyTwo("隐私条款", privacyPolicyUrl)//设置开发者隐私条款2名称和URL(名称，url)
                .setPrivacyTextCenterGravity(false)
                .setPrivacyTextWidth(CommonUtils2.getScreenWidth(ApplicationHolder.getApplication(), true)-100)
                .setPrivacyTextSize(13)
                .setPrivacyCheckboxSize(18)
                .setPrivacyState(false)//设置隐私条款默认选中状态
                .setPrivacyText("登录即表同意", " ") //设置隐私栏协议文字，两个是连在一起的，所以这里前半段后半段
                .setPrivacyNameAndUrlBeanList(privacyBeans)//设置自定义隐私条款名称以及url可以多个
                .setPrivacyWithBookTitleMark(false)//协议名称不加书名号
                .setAppPrivacyColor(ApplicationHolder.getApplication().getResources().getColor(R.color.cl_333333),ApplicationHolder.getApplication().getResources().getColor(R.color.cl_onekey_sjj_privatextcolor))//设置协议文字颜色
                .setUncheckedImgPath("v3_0_login_icon_nochecked")//设置复选框未选中时的图片
                .setCheckedImgPath("v3_0_login_icon_checked")//设置复选框选中时的图片

                .setSloganHidden(true)
                .setNumFieldOffsetY(40)
                .setLogBtnOffsetY(90)
                .setLogBtnHeight(40)
                .setLogBtnWidth(300)
                .setPrivacyTopOffsetY(170)
                .setPrivacyOffsetX(25)
                .setPrivacyState(false)
                .setNavTransparent(true)
                .setStatusBarHidden(true)
                .setStatusBarTransparent(true)
                .setNeedStartAnim(true)
                .setNeedCloseAnim(true)
                .setDialogTheme(CommonUtils2.getScreenWidth(ApplicationHolder.getApplication(), true), 248, 0, 0, true)
                .setNumberSize(21)
                .addCustomView(otherLogin, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        if (LoginConfigHelper.showCallBack != null) {
                            LoginConfigHelper.showCallBack.callBack(LoginConfigHelper.ShowCallBackType.LOOK_LOOK);
                        }
                        // The SDK page is dismissed explicitly because auto-finish is off. The
                        // result code is only logged, and the activity finishes without waiting
                        // for it.
                        JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                            @Override
                            public void onResult(int code, String result) {
                                Log.e("一键登录", "[dismissLoginAuthActivity] code = " + code + " desc = " + result);
                            }
                        });
                        finish();
                    }
                })
                .build();
    }

    /**
     * 一键登录不可用时，显示普通登录弹框或打开登录页
     */
    private void showCommonLoginDialog() {
        // In sjjFastLogin mode the fallback is an in-place dialog that offers "look around" or
        // full login. Otherwise LoginActivity opens and this activity finishes.
        if (sjjFastLogin) {
            if (LoginConfigHelper.showCallBack != null) {
                LoginConfigHelper.showCallBack.callBack(LoginConfigHelper.ShowCallBackType.CUSTOMLOGIN_SHOW);
            }

            // DialogFragment.show commits a fragment transaction, which throws if the activity has
            // already saved its state. The catch turns that failure into a log line, and the
            // activity stays open.
            try {
                if (commonLoginDialog == null) {
                    commonLoginDialog = new CommonLoginSJJFragmentDialog();
                }
                commonLoginDialog.show(getSupportFragmentManager(), "remark");
                // The callback is set after show() and replaced on each call. The dialog's "look
                // around", login and finish actions all route back to this activity.
                commonLoginDialog.setCallback(new OneKeyLoginCallback() {
                    @Override
                    public void onLookAround() {
                        commonLoginDialog.dismiss();
                        if (LoginConfigHelper.showCallBack != null) {
                            LoginConfigHelper.showCallBack.callBack(LoginConfigHelper.ShowCallBackType.LOOK_LOOK);
                        }
                        OneKeyLoginActivity.this.finish();
                    }

                    @Override
                    public void onLogin() {
                        if (LoginConfigHelper.showCallBack != null) {
                            LoginConfigHelper.showCallBack.clickDown(LoginConfigHelper.ClickedType.COMMON_LOGIN_CLICK);
                        }
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        // The empty "onekey" bundle extra matches the one openLoginActivity sends,
                        // marking launches that come from this screen.
                        intent.putExtra("onekey", new Bundle());
                        // resolveActivity guards startActivity, so if nothing resolves the intent,
                        // the tap does nothing instead of throwing.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void finish() {
                        OneKeyLoginActivity.this.finish();
                    }
                });
            } catch (Exception e) {
                Log.e("一键登录", "普通弹框登录显示异常，有可能宿主不在");
            }

        } else {
            try {
                // openLoginActivity starts LoginActivity first, then this activity finishes. Any
                // exception skips both the finish and the logging of a successful launch.
                openLoginActivity();
                finish();
            } catch (Exception e) {
                Log.e("一键登录", "普通弹框登录显示异常，有可能宿主不在");
            }
        }
    }

    /**
     * 闪验一键登录
     */
    private void startSyLogin() {
        // The OneKeyLoginManager path requires a non-empty LoginConstants.onekeySYResult. Without
        // it, sjj mode uses the common dialog and normal mode opens LoginActivity and finishes.
        if (sjjFastLogin) {
            if (!TextUtils.isEmpty(LoginConstants.onekeySYResult)) {
                if (sysjjLoginDialog == null) {
                    sysjjLoginDialog = new SYSJJLoginFragmentDialog();
                }
                sysjjLoginDialog.show(getSupportFragmentManager(), "remark_sjj");
                sysjjLoginDialog.setListener(new OneKeyLoginListener() {
                    @Override
                    public void onOneKeyLogin() {
                        // Despite its name, onError receives every outcome. Code 1000 carries a
                        // JSON result with the token, 1011 is the return action, and anything else
                        // ends the flow.
                        OneKeyLoginManager.getInstance().loginAuth(new ErrorListener() {
                            @Override
                            public void onError(int i, String result) {
                                Log.e("一键登录", ">>>>>>>code:" + i + (i == 1000 ? "" : ">result:" + result));
                                if (i == 1000) {
                                    String token = "";
                                    try {
                                        Log.e("一键登录", ">>>>>>>token received");
                                        // parseToken catches its own errors, so this catch only
                                        // sees exceptions from login() or showCallBack. In that
                                        // case the raw result is toasted. If the JSON has no
                                        // token, login() still runs with loginToken "".
                                        token = parseToken(result);
                                        loginToken = token;

                                        getPresenter().login();
                                        if (LoginConfigHelper.showCallBack != null) {
                                            LoginConfigHelper.showCallBack.clickDown(LoginConfigHelper.ClickedType.ONEKEY_LOGIN_CLICK);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.showCenter(result);
                                        android.util.Log.e("VVV", "getPhoneNum===================" + e);
                                    }
                                } else {

                                    // In sjj mode, both 1011 and other codes finish the activity.
                                    // Only the codes other than 1011 report LOOK_LOOK first, and
                                    // there is no fallback to another login screen.
                                    if (i == 1011) {  //返回
                                        Log.e("一键登录", ">>>>code:" + i + ">>>>>>>result:" + result);

                                    } else {
                                        if (LoginConfigHelper.showCallBack != null) {
                                            LoginConfigHelper.showCallBack.callBack(LoginConfigHelper.ShowCallBackType.LOOK_LOOK);
                                        }
                                    }
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onOtherLogin() {
                        if (LoginConfigHelper.showCallBack != null) {
                            LoginConfigHelper.showCallBack.callBack(LoginConfigHelper.ShowCallBackType.LOOK_LOOK);
                        }
                        finish();
                    }
                });
            } else {
                showCommonLoginDialog();
            }

        } else {
            // The normal mode uses SYLoginFragmentDialog under the tag "remar". That tag is reused
            // when the dialog is re-shown after the privacy dialog.
            if (!TextUtils.isEmpty(LoginConstants.onekeySYResult)) {
                if (syLoginDialog == null) {
                    syLoginDialog = new SYLoginFragmentDialog();
                }
                syLoginDialog.show(getSupportFragmentManager(), "remar");
                syLoginDialog.setLoginListener(new LoginListener() {
                    @Override
                    public void onOneKeyLogin() {
                        // The handling matches the sjj branch for 1000, but here 1011 finishes and
                        // every other code falls back to showCommonLoginDialog, which in this mode
                        // opens LoginActivity and finishes.
                        OneKeyLoginManager.getInstance().loginAuth(new ErrorListener() {
                            @Override
                            public void onError(int i, String result) {
                                Log.e("一键登录", ">>>>>>>code:" + i + (i == 1000 ? "" : ">result:" + result));
                                if (i == 1000) {
                                    String token = "";
                                    try {
                                        Log.e("一键登录", ">>>>>>>token received");
                                        token = parseToken(result);
                                        loginToken = token;

                                        getPresenter().login();

                                        if (LoginConfigHelper.showCallBack != null) {
                                            LoginConfigHelper.showCallBack.clickDown(LoginConfigHelper.ClickedType.ONEKEY_LOGIN_CLICK);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.showCenter(result);
                                        android.util.Log.e("VVV", "getPhoneNum===================" + e);
                                    }

                                } else if (i == 1011) {  //返回
                                    Log.e("一键登录", ">>>>code:" + i + ">>>>>>>result:" + result);
                                    finish();
                                } else {
                                    showCommonLoginDialog();
                                }

                            }
                        });
                    }

                    @Override
                    public void onPrivacyUnchecked() {
                        // Sequence for an unchecked privacy box: hide the login dialog, wait 200
                        // ms, and show OnekeyPrivaceDialog. Agreeing waits another 200 ms and
                        // re-shows the same login dialog. Disagreeing runs loginAuth directly with
                        // the same result handling.
                        syLoginDialog.dismissAllowingStateLoss();

                        // The Disposable is not kept, so the delayed show runs whether or not this
                        // activity is still alive when the 200 ms elapse.
                        BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 200, new BindingClickHelper.DisposableCallback() {
                            @Override
                            public void getDisposable(Disposable disposable) {

                            }
                        }, new DelayCallback() {
                            @Override
                            public void onDelay(Long aLong) {
                                if (privacyDialog == null) {
                                    privacyDialog = new OnekeyPrivaceDialog();
                                }
                                // The privacy dialog is reused. Its listener is set again after
                                // each show and replaces the previous one.
                                privacyDialog.show(getSupportFragmentManager(), "privacy_sy");
                                privacyDialog.setListener(new PrivacyDialogCallback() {
                                    @Override
                                    public void onAgree() {
                                        privacyDialog.dismissAllowingStateLoss();
                                        BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 200, new BindingClickHelper.DisposableCallback() {
                                            @Override
                                            public void getDisposable(Disposable disposable) {

                                            }
                                        }, new DelayCallback() {
                                            @Override
                                            public void onDelay(Long aLong) {
                                                // The login dialog was only hidden, not cleared, so
                                                // the same instance and its listener come back.
                                                if (syLoginDialog != null) {
                                                    syLoginDialog.show(getSupportFragmentManager(), "remar");
                                                }

                                            }
                                        });
                                    }

                                    @Override
                                    public void onDisagree() {
                                        // This path calls loginAuth without re-showing the login
                                        // dialog. Its code handling (1000 logs in, 1011 finishes,
                                        // others fall back) matches onOneKeyLogin.
                                        OneKeyLoginManager.getInstance().loginAuth(new ErrorListener() {
                                            @Override
                                            public void onError(int i, String result) {
                                                Log.e("一键登录", ">>>>>>>code:" + i + (i == 1000 ? "" : ">result:" + result));
                                                if (i == 1000) {
                                                    String token = "";
                                                    try {
                                                        Log.e("一键登录", ">>>>>>>token received");
                                                        token = parseToken(result);
                                                        loginToken = token;

                                                        getPresenter().login();
                                                        if (LoginConfigHelper.showCallBack != null) {
                                                            LoginConfigHelper.showCallBack.clickDown(LoginConfigHelper.ClickedType.ONEKEY_LOGIN_CLICK);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        ToastUtils.showCenter(result);
                                                        android.util.Log.e("VVV", "getPhoneNum===================" + e);
                                                    }

                                                } else if (i == 1011) {  //返回
                                                    Log.e("一键登录", ">>>>code:" + i + ">>>>>>>result:" + result);
                                                    finish();
                                                } else {
                                                    showCommonLoginDialog();
                                                }

                                            }
                                        });
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onOtherLogin() {
                        // Opens LoginActivity but does not finish, so returning from it lands back
                        // here.
                        openLoginActivity();
                    }

                    @Override
                    public void finish() {
                        // Forwards the dialog's finish request to the activity. The qualifier is
                        // needed because this listener declares its own finish().
                        OneKeyLoginActivity.this.finish();
                    }
                });
            } else {
                // With no stored result, the dialog is skipped entirely, LoginActivity opens and
                // this activity closes.
                openLoginActivity();
                finish();
            }
        }


    }

    /**
     * Returns the "token" field of a JSON string, or "" when the string is not valid JSON or has
     * no such key (optString returns "" for a missing key). For example, {"token":"ab12"} gives
     * "ab12", while a plain message text gives "".
     */
    private String parseToken(String result) {
        String token = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            token = jsonObject.optString("token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    @Override
    public void onFallbackToLogin() {
        openLoginActivity();
    }

    @Override
    public void onIdentityVerify(int type, UserInfoEntity userInfoEntity) {
        Intent intent = new Intent(this, LoginIdentityVerifyActivity.class);
        // The mobile number is trimmed and every inner space is removed before it is passed on.
        // For example, " 138 1234 5678 " becomes "13812345678". The type argument is not used.
        intent.putExtra("phone", userInfoEntity.getMobile().trim().replaceAll(" ", ""));
        startActivity(intent);
    }

    @Override
    public int getLoginMode() {
        return loginMode ;
    }

    private void openLoginActivity() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("fromwhere"))) {
            getIntent().getStringExtra("fromwhere");
        }
        // Starts LoginActivity with an empty "onekey" bundle. It never finishes this activity, so
        // each caller decides whether to call finish() afterwards.
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("onekey", bundle);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread for each LoginSuccessEvent. The event object is never read, which is
     * why onDestroy can call this with null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(LoginSuccessEvent loginSuccessEvent) {
        Log.e("一键登录", "LoginInSuccess 登录成功");
        dismissLoginPage();
    }

    /**
     * 关闭登录页面相关逻辑
     */
    private void dismissLoginPage() {
        // The exception catch covers dialog dismissal and the SDK call, so a failure here is only
        // printed and no delayed finish is scheduled.
        try {
            // Only the sjj common dialog is closed here. The other dialogs are fragments of this
            // activity and go away when it finishes.
            if (commonLoginDialog != null && commonLoginDialog.isVisible()) {
                commonLoginDialog.dismiss();
            }

            // In mode 1 the JVerification page is a separate screen and must be dismissed through
            // the SDK. In mode 2 everything lives in this activity, so finishing it is enough.
            if (loginMode  == 1) {
                JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                    @Override
                    public void onResult(int code, String result) {
                        Log.e("一键登录", "[dismissLoginAuthActivity] code = " + code + " desc = " + result);
                    }
                });
            } else {
                finish();
            }


            // This finish 300 ms later runs in both modes and is the only finish on the mode 1
            // path. In mode 2 it repeats a finish that has already happened.
            BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 300, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable disposable) {

                }
            }, new DelayCallback() {
                @Override
                public void onDelay(Long aLong) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onDismiss() {

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("一键登录", ">>>>Onekey onResume:");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy: first reportExit may cancel the login, then dismissLoginPage
        // closes any remaining dialog or SDK page. As a result, every exit path tears the UI down
        // the same way.
        reportExit();
        LoginInSuccess(null);
        Log.e("一键登录", ">>>>Onekey onDestroy:");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here before the key event reaches the base class, so the key
        // closes this screen even when a dialog or the SDK page has focus in this window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has already started finishing the activity. onDestroy
        // will call reportExit again.
        reportExit();
    }

    @Override
    public String getLoginToken() {
        return loginToken;
    }

    @Override
    public void onLoginSuccess(UserInfoEntity userInfoEntity) {
        try {
            // LoginManager does the post-login work. If it throws, the exception is printed and
            // the success statistic is skipped, and the activity is left to be closed by the
            // LoginSuccessEvent handler.
            LoginManager.getInstance().onLoginSuccess(this, userInfoEntity);
            UmengTJHelper.tjLoginSuccessUmg("一键登录成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDataAfterView() {

    }

}
