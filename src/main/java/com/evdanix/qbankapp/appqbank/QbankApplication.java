package com.evdanix.qbankapp.appqbank;

import android.app.Application;

import com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer;
import com.evdanix.tool_core.helper.ApplicationHolder;

import config.AppConfig;

/**
 * The app's Application (named in the manifest): hands itself to {@link ApplicationHolder} as the
 * fallback, then runs the modules' start-up of
 * {@code com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer}.
 *
 * The start-up order the initializer's fields require: initCoreModules(app) (it starts Fresco, the
 * image loader behind every SimpleDraweeView), initAppInfo(),
 * initLiving(app, channel) (the only step that sets the initializer's application field, which
 * initVideoTransfer and the receivers read), then initLogin(app), initPay, initTormeVel,
 * initIntegral, initOffline, initMockModule, initOciModule, initVideoTransfer, initQbankTransfer,
 * initOnlineConfig(ctx, true).
 */
public class QbankApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHolder.getInstance().setFallbackApplication(this);
        QbankAppInitializer init = QbankAppInitializer.getInstance();
        init.initCoreModules(this);
        init.initAppInfo();
        init.initLiving(this, AppConfig.getChannel());   // sets the application field the rest read
        init.initLogin(this);
        init.initPay(this);
        init.initTormeVel(this);
        init.initIntegral(this);
        init.initOffline(this);
        init.initMockModule(this);
        init.initOciModule();
        init.initVideoTransfer(this);
        init.initQbankTransfer(this);
        init.initOnlineConfig(this, true);
    }
}
