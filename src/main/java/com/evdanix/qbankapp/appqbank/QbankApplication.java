package com.evdanix.qbankapp.appqbank;

import android.app.Application;
import android.content.IntentFilter;
import android.content.res.Configuration;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.module_frame.cyleria.CourseRecordReceiver;
import com.evdanix.qbankapp.appqbank.receiver.CourseReceiver;
import com.evdanix.qbankapp.appqbank.receiver.FlashSaleReceiver;
import com.evdanix.qbankapp.appqbank.receiver.LoginSuccessReceive;
import com.evdanix.qbankapp.appqbank.receiver.OpenCourseReceiver;
import com.evdanix.qbankapp.appqbank.receiver.QbankReceiver;
import com.evdanix.qbankapp.appqbank.receiver.SSXPosterReceiver;
import com.evdanix.qbankapp.appqbank.receiver.VideoReceiver;
import com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer;
import com.evdanix.tool_core.helper.ApplicationHolder;

import config.AppConfig;

/**
 * The app's Application (named in the manifest): hands itself to {@link ApplicationHolder} as the
 * fallback, then runs the modules' start-up of
 * {@code com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer}.
 *
 * The start-up order the initializer's fields require: onPreCreate(app), initCoreModules(app) (it
 * starts Fresco, the image loader behind every SimpleDraweeView, and the unique id the statistics
 * read), initAppInfo(), initBugly(), initMobSdk(app, "", "") (no share-SDK key is named in the
 * code or the config), initTongji(app, debug), initLiving(app, channel) (the only step that sets
 * the initializer's application field, which initVideoTransfer and the receivers read), then
 * initLogin(app), initPay, initTormeVel, initIntegral, initOffline, initMockModule, initOciModule,
 * initVideoTransfer, initQbankTransfer, initUserModule(ctx, true), initOnlineConfig(ctx, true),
 * fetchOnlineConfig(ctx, ""), onPostCreate(app), onAppStart(app); onConfigChanged and
 * onLowMemory follow the Application's own calls.
 *
 * Not run: initXlog (its System.loadLibrary of the native log libraries throws
 * UnsatisfiedLinkError on the host, an Error its catch does not take); initQbankSdk (its launch
 * holder reports the first shown screen as ready and the call-back then opens the main screen's
 * home tab over the exam-type picker, skipping the first-run choice).
 */
public class QbankApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHolder.getInstance().setFallbackApplication(this);
        QbankAppInitializer init = QbankAppInitializer.getInstance();
        init.onPreCreate(this);
        init.initCoreModules(this);
        init.initAppInfo();
        init.initBugly();
        init.initMobSdk(this, "", "");
        init.initTongji(this, AppConfig.isDebug());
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
        init.initUserModule(this, true);
        init.initOnlineConfig(this, true);
        init.fetchOnlineConfig(this, "");
        // The question bank's actions (login, consult, share, mock exams, ...) come as local
        // broadcasts of <package>.QBANK_ACTION, the video player's as <package>.videoReceiver.action,
        // the login module's login and logout as <package>.loginSuccess and its logout action;
        // the manifest entries do not receive local broadcasts. The players' watch records come as
        // <package>.intent.record and go to the class module's record receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(new QbankReceiver(),
                new IntentFilter(getPackageName() + ".QBANK_ACTION"));
        LocalBroadcastManager.getInstance(this).registerReceiver(new VideoReceiver(),
                new IntentFilter(getPackageName() + ".videoReceiver.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(new CourseRecordReceiver(),
                new IntentFilter(getPackageName() + ".intent.record"));
        // Poster taps, open-class shares and flash-sale jumps are local broadcasts too.
        LocalBroadcastManager.getInstance(this).registerReceiver(new SSXPosterReceiver(),
                new IntentFilter("POSTER_CLICK_ACTION"));
        LocalBroadcastManager.getInstance(this).registerReceiver(new OpenCourseReceiver(),
                new IntentFilter(getPackageName() + ".opencourse.share"));
        IntentFilter flashSale = new IntentFilter("FLASH_HOME_ACTION");
        flashSale.addAction("FLASH_GOODS_DETAIL_ACTION");
        flashSale.addAction("FLASH_PAID_USER_JUMP_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(new FlashSaleReceiver(), flashSale);
        // The course module's taps (the half-screen course suggestion's buy button) too.
        LocalBroadcastManager.getInstance(this).registerReceiver(new CourseReceiver(),
                new IntentFilter("COURSE_ACTION"));
        IntentFilter login = new IntentFilter(getPackageName() + ".loginSuccess");
        login.addAction("duia.login.outside.logout.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(new LoginSuccessReceive(), login);
        init.onPostCreate(this);
        init.onAppStart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QbankAppInitializer.getInstance().onConfigChanged(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        QbankAppInitializer.getInstance().onLowMemory(this);
    }
}
