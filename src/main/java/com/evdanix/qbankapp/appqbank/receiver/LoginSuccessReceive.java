/*
 * Reacts to login-related broadcasts. The logout action clears the stored user info, runs the
 * logout route, quits the video transfer login and closes the settings screen. Every other action
 * takes the login path: the login-success steps run only for this package's ".loginSuccess" action
 * with a logged-in user, while the mini program guide request, reload event, live SDK hand-off and
 * register statistics are considered for every non-logout broadcast this receiver gets.
 */
package com.evdanix.qbankapp.appqbank.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.qbankapp.appqbank.ui.user.AQbankSettingActivity;
import com.evdanix.qbankapp.appqbank.utils.LoginRouteHelper;
import com.evdanix.qbankapp.appqbank.utils.GuideMiniProgramHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.helper.PerfectWeixinHelper;
import duia.living.sdk.core.helper.common.LivingLoginHelper;

import session.UserSession;

import pay.jsbridge.ReloadEvent;

public class LoginSuccessReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("duia.login.outside.logout.success".equals(intent.getAction())){
            LoginUserInfoHelper.getInstance().resetUserInfo();
            LoginRouteHelper.onLogout(context);
            VideoTransferHelper.getInstance().quitLogin();
            // Passes the settings activity class to ActivityUtils.finishActivity after the user info is reset and the
            // logout route has run.
            ActivityUtils.finishActivity(AQbankSettingActivity.class);
            Log.d("LoginSuccessReceive","用户注销成功！");
        }else {
            // The expected action is built from the running package name, so only this app's
            // success broadcast matches, and the user must also be logged in.
            if((context.getPackageName()+".loginSuccess").equals(intent.getAction())&&LoginUserInfoHelper.getInstance().isLogin()){
                LoginRouteHelper.onLoginSuccess(context);
                VideoTransferHelper.getInstance().login(false);
                TormeVelFrameHelper.syncCourseRecord();
            }
            // Read before the scheme check; a config value that is absent (null) does not block
            // the guide request, since only the exact string "false" does.
            String fastLogin=OnlineConfigManager.getInstance().getConfigValue(context,"isLoginJumpWX");
            // The guide config request also needs the "scheme" bundle to carry sjjFastLogin with
            // the value "sjjFastLogin".
            if (intent.getBundleExtra("scheme")!=null&&intent.getBundleExtra("scheme").getString("sjjFastLogin")!=null&&intent.getBundleExtra("scheme").getString("sjjFastLogin").equals("sjjFastLogin")&&!"false".equals(fastLogin)){
                GuideMiniProgramHelper.requestGuideConfig(context,1);
            }
            // A reload is posted only when StringUtils.isEmpty rejects the stored qbankTabType, which defaults
            // to "".
            if (!StringUtils.isEmpty(LoginIntentHelper.getInstance().getBundle().getString("qbankTabType", ""))) {
                EventBusHelper.post(new ReloadEvent());
            }

            // Hands the intent with the current token, user id, username and avatar URL to the
            // live SDK; this runs even when the login-success branch above was skipped.
            LivingLoginHelper.livingToLoginSuccess(intent,
                    UserSession.getUserToken()
                    , LoginUserInfoHelper.getInstance().getUserId()
                    , LoginUserInfoHelper.getInstance().getUserInfo().getUsername()
                    , LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl());
            // Registration statistics are sent only while the static is_register_login flag is
            // set.
            if (LoginConstants.is_register_login) {
                PerfectWeixinHelper.registerTongji();
            }
        }
    }
}
