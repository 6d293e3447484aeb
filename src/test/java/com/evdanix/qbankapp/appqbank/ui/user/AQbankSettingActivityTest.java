package com.evdanix.qbankapp.appqbank.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

/**
 * Logout from the settings screen as the me tab opens it: 退出登录 shows its word with a size, tapping
 * it asks to confirm, and confirming the dialog clears the user store and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AQbankSettingActivityTest extends ServerTest {

    @After
    public void logout() {
        // Runs after each test, pass or fail, so the next test does not start signed in.
        signOut1001();
    }

    @Test
    public void logoutShowsItsWordAndConfirmedLogoutClearsTheUserStore() throws Exception {
        signIn1001();
        assertTrue(LoginUserInfoHelper.getInstance().isLogin());
        AQbankSettingActivity activity = Robolectric.buildActivity(AQbankSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AQbankSettingActivity.class)).setup().get();

        // Drains posted main-thread work before the logout row's text, visibility and size are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView logout = activity.findViewById(R.id.aqbank_setting_tv_logout);
        assertEquals("退出登录", logout.getText().toString());
        assertTrue(logout.isShown() && logout.getWidth() > 0 && logout.getHeight() > 0);

        logout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = dialog(activity);
        assertEquals("确定要退出吗", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        // The click alone only opens the dialog; the user stays signed in until it is confirmed.
        assertTrue(LoginUserInfoHelper.getInstance().isLogin());
        dialog.getView().findViewById(R.id.tv_action_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }

    /**
     * The WeChat row of a bound account asks to unbind it; once unbound, the row starts binding,
     * which the WeChat client stand-in answers as not installed, so nothing is bound.
     */
    @Test
    public void weChatRowUnbindsThenFindsNoWeChatToBind() throws Exception {
        // Adds WeChat fields to user 1001's stored record before signing in, so the screen loads
        // the account as bound.
        Store store = StubServer.get().store();
        JsonObject account = store.byId("users", 1001);
        account.addProperty("wechatUnionId", "union-1001");
        account.addProperty("wechatOpenId", "open-1001");
        account.addProperty("wechatNickName", "小张");
        signIn1001();
        AQbankSettingActivity activity = Robolectric.buildActivity(AQbankSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AQbankSettingActivity.class)).setup().get();
        TextView state = activity.findViewById(R.id.aqbank_setting_tv_binding_state);
        String bound = activity.getString(duia.duiaapp.login.R.string.me_setting_bindings);
        String unbound = activity.getString(duia.duiaapp.login.R.string.me_setting_unbind);
        // The binding label is set once the account loads, so the test polls for it rather than
        // reading it at once.
        idleUntil(() -> bound.equals(state.getText().toString()));
        assertEquals(bound, state.getText().toString());

        activity.findViewById(R.id.aqbank_setting_cl_wechat_binding).performClick();
        idleUntil(() -> dialog(activity) != null);
        // In this dialog the left action is the one that unbinds.
        dialog(activity).getView().findViewById(R.id.tv_action_left).performClick();
        idleUntil(() -> unbound.equals(state.getText().toString()));
        assertEquals(unbound, state.getText().toString());
        // The unbind must have removed the union id from the same record seeded above.
        assertFalse(account.has("wechatUnionId"));

        Thread.sleep(1100); // the row takes one tap a second
        // Counted after the pause, so the checks below measure only the toast from the next tap.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.aqbank_setting_cl_wechat_binding).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(unbound, state.getText().toString());
        // No bind request reached the server and no activity was started, so the failed bind left
        // the account unbound.
        assertNull(StubServer.get().lastRequest("users/bindWechat"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Returns the first fragment that is a DialogFragment with a created view, or null, which lets
     * callers poll until the dialog shows.
     */
    private static DialogFragment dialog(AQbankSettingActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) return (DialogFragment) f;
        }
        return null;
    }
}
