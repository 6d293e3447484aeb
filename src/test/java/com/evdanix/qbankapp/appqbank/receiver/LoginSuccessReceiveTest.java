package com.evdanix.qbankapp.appqbank.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import com.evdanix.qbankapp.appqbank.ui.user.AQbankSettingActivity;
import com.evdanix.cyleria.dao.TBookRecordEntityDao;
import com.evdanix.cyleria.hepler.DBHelper;
import com.evdanix.cyleria.hepler.TBookRecordHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import manager.LoginManager;

/**
 * The user is logged out elsewhere (the login module's logout, as after a failed token check) while
 * the settings page is open: the app's login receiver takes the logout and closes the settings page,
 * whose actions are for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSuccessReceiveTest extends ServerTest {

    private ActivityController<AQbankSettingActivity> settings;
    private Application utilsApp;

    /**
     * The utility library tracks the activities of the Application it was first asked for (in a
     * whole run, an earlier test's): it is pointed at this test's Application, as in the app's one
     * process, and back afterwards.
     */
    @Before
    public void trackThisApplicationsActivities() {
        utilsApp = Utils.getApp();
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void leave() {
        if (settings != null) {
            settings.pause().stop().destroy();
        }
        signOut1001();
        Utils.init(utilsApp);
    }

    @Test
    public void logoutClosesTheSettingsPage() {
        signIn1001();
        settings = Robolectric.buildActivity(AQbankSettingActivity.class).setup();
        assertFalse(settings.get().isFinishing());

        LoginManager.getInstance().logout(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void signingInBringsBackTheTextbookProgressTheServerKeeps() throws Exception {
        Store store = StubServer.get().store();
        JsonObject kept = new JsonObject();
        kept.addProperty("key", "503:402:9303");
        kept.addProperty("studentId", 503);
        kept.addProperty("classId", 402);
        kept.addProperty("studyTbookId", 9303);
        kept.addProperty("progress", 4);
        kept.addProperty("updateTime", System.currentTimeMillis());
        store.add("classTbookRecords", kept);
        TBookRecordEntityDao local = DBHelper.getInstance().getDaoSession().getTBookRecordEntityDao();
        local.deleteAll();   // the reading records an earlier test kept (the database is the process's)
        try {
            LoginManager.getInstance().onLoginSuccess(null, new Gson().fromJson(
                    store.publicUser(store.login("13800000003", "gang789")), UserInfoEntity.class));
            idleUntil(() -> TBookRecordHelper.getInstance().getRecordListByClassId(402, 503) != null);
            assertEquals(4, TBookRecordHelper.getInstance().getRecordListByClassId(402, 503).get(0).getProgress());
        } finally {
            store.list("classTbookRecords").remove(kept);
            local.deleteAll();
            store.logout(1003);
        }
    }
}
