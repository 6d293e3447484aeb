package com.evdanix.qbankapp.appqbank;

import android.app.Application;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.qbankapp.appqbank.receiver.QbankReceiver;
import com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.facebook.drawee.backends.pipeline.Fresco;

import config.AppConfig;

/**
 * The app's Application (named in the manifest): hands itself to {@link ApplicationHolder} as the
 * fallback, then runs the modules' start-up of
 * {@code com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer}.
 *
 * The start-up order the initializer's fields require: initCoreModules(app), initAppInfo(),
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
        // the image loader behind every SimpleDraweeView (only the live screens start it themselves)
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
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
        // The question bank's actions (login, consult, share, mock exams, ...) come as local
        // broadcasts of <package>.QBANK_ACTION, which the manifest entry does not receive.
        LocalBroadcastManager.getInstance(this).registerReceiver(new QbankReceiver(),
                new IntentFilter(getPackageName() + ".QBANK_ACTION"));
    }
}
