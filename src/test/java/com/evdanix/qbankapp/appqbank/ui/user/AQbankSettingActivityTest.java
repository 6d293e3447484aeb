package com.evdanix.qbankapp.appqbank.ui.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Logout from the settings screen as the me tab opens it: confirming the dialog clears the user store
 * and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AQbankSettingActivityTest extends ServerTest {

    @After
    public void logout() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        StubServer.get().store().logout(1001);
    }

    @Test
    public void confirmedLogoutClearsTheUserStore() throws Exception {
        Store store = StubServer.get().store();
        LoginUserInfoHelper.getInstance().insertDBUserInfo(new Gson().fromJson(
                store.publicUser(store.login("13800000001", "abc123")), UserInfoEntity.class));
        assertTrue(LoginUserInfoHelper.getInstance().isLogin());
        AQbankSettingActivity activity = Robolectric.buildActivity(AQbankSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AQbankSettingActivity.class)).setup().get();

        activity.findViewById(R.id.aqbank_setting_tv_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) dialog = (DialogFragment) f;
        }
        dialog.getView().findViewById(R.id.tv_action_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }
}
