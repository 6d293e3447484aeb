package com.evdanix.qbankapp.appqbank.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.evdanix.qbankapp.appqbank.ui.user.AQbankSettingActivity;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import manager.LoginManager;

/**
 * The user is logged out elsewhere (the login module's logout, as after a failed token check) while
 * the settings page is open: the app's login receiver takes the logout and closes the settings page,
 * whose actions are for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSuccessReceiveTest extends ServerTest {

    private ActivityController<AQbankSettingActivity> settings;

    /**
     * ActivityUtils knows the activities of the Application its Utils were set up with (in the app,
     * the one Application; in a run of several test classes, an earlier test's): set it up with this
     * test's, whose activities the receiver is to close.
     */
    @Before
    public void trackThisTestsActivities() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void leave() {
        if (settings != null) {
            settings.pause().stop().destroy();
        }
        signOut1001();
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
}
