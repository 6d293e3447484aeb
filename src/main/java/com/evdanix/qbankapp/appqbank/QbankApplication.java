package com.evdanix.qbankapp.appqbank;

import android.app.Application;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * The app's Application (named in the manifest): hands itself to {@link ApplicationHolder} as the
 * fallback, then runs the modules' start-up of
 * {@code com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer}.
 *
 * The start-up order the initializer's fields require: initCoreModules(app), initAppInfo(),
 * initLiving(app, channel) (the only step that sets the initializer's application field, which
 * initVideoTransfer and the receivers read), then initLogin(app), initPay, initTormeVel,
 * initIntegral, initOffline, initMockModule, initOciModule, initVideoTransfer, initQbankTransfer,
 * initOnlineConfig(ctx, true). Steps whose code is not in the build yet are left out (README, "Start").
 */
public class QbankApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHolder.getInstance().setFallbackApplication(this);
    }
}
