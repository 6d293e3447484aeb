package duia.duiaapp.login.ui.userlogin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.Request;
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

import java.util.List;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import duia.duiaapp.login.ui.userinfo.view.DuiaAuthLoginActivity;
import duia.duiaapp.login.core.helper.LoginOnlineHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * SMS-code login as the me tab opens it for a user who is not logged in: the head picture opens the
 * login screen, which tries one-key login (the start found the server's switch on); the carrier does not
 * verify the number, so it falls back to the phone entry screen, whose button asks the server stand-in for
 * a code, and the code screen logs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeLoginActivityTest extends ServerTest {

    private org.robolectric.android.controller.ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void logout() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        signOut1001();
        LoginOnlineHelper.getInstance().setOpenOnekeyLoginStatus(0);
        LoginOnlineHelper.getInstance().isSYOrJp(1);
    }

    @Test
    public void codeSentToThePhoneLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        idleUntil(() -> LoginOnlineHelper.getInstance().isOpenOnekeyLogin()); // the start's switch, seeded on
        AQbankMainActivity main = (mainScreen = Robolectric.buildActivity(AQbankMainActivity.class,
                new Intent(app, AQbankMainActivity.class))).setup().get();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_me).performClick();
        idleUntil(() -> main.findViewById(com.evdanix.qbankapp.appqbank.R.id.iv_head) != null);
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.iv_head).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Intent oneKey = shadowOf(app).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), oneKey.getComponent().getClassName());
        assertTrue(login.isFinishing());
        OneKeyLoginActivity carrier = Robolectric.buildActivity(OneKeyLoginActivity.class, oneKey).setup().get();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(carrier.isFinishing());
        VerifyCodeLoginActivity verify = codeScreen(back, "13800000001");
        assertFalse(verify.findViewById(R.id.iv_verify_clean).isShown()); // no clear cross over the empty code field
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(lastCode("13800000001"));
        verify.findViewById(R.id.btn_verity_login).performClick();
        idleUntil(() -> LoginUserInfoHelper.getInstance().isLogin());

        assertTrue(LoginUserInfoHelper.getInstance().isLogin());
        assertEquals("13800000001", LoginUserInfoHelper.getInstance().getUserMobile());
        assertTrue(verify.isFinishing());
    }

    /** On the one-key screen of the quick-login scheme, the login sheet shown twice in a row is added once. */
    @Test
    public void loginSheetShownTwiceInARowIsAddedOnce() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), OneKeyLoginActivity.class).putExtra("sjjFastLogin", "sjjFastLogin");
        OneKeyLoginActivity carrier = Robolectric.buildActivity(OneKeyLoginActivity.class, in).setup().get();
        CommonLoginSJJFragmentDialog sheet = new CommonLoginSJJFragmentDialog();
        sheet.show(carrier.getSupportFragmentManager(), "remark_again");
        sheet.show(carrier.getSupportFragmentManager(), "remark_again");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(sheet.isAdded());
    }

    /** A number not yet registered becomes a new user with its code: the app sends the register statistic. */
    @Test
    public void newNumbersCodeLoginSendsTheRegisterStatistic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Request before = StubServer.get().lastRequest("track/v1/000000001/register");
        Intent in = new Intent(app, LoginActivity.class).putExtra("onekey", new Bundle());
        VerifyCodeLoginActivity verify = codeScreen(in, "13900000077");
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(lastCode("13900000077"));
        verify.findViewById(R.id.btn_verity_login).performClick();
        idleUntil(() -> StubServer.get().lastRequest("track/v1/000000001/register") != before);
        assertEquals("13900000077", LoginUserInfoHelper.getInstance().getUserMobile());
        assertNotSame(before, StubServer.get().lastRequest("track/v1/000000001/register"));
    }

    /**
     * An account that keeps its devices stops the code login on this device (state -4): the identity
     * screen sends the check on to the device screen, whose code logs in and adds this device.
     */
    @Test
    public void newDeviceIsCheckedThenLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent in = new Intent(app, LoginActivity.class).putExtra("onekey", new android.os.Bundle());
        VerifyCodeLoginActivity verify = codeScreen(in, "13800000004");
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(lastCode("13800000004"));
        verify.findViewById(R.id.btn_verity_login).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent identity = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginIdentityVerifyActivity.class.getName(), identity.getComponent().getClassName());
        assertEquals("13800000004", identity.getStringExtra("phone"));
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());

        LoginIdentityVerifyActivity check = Robolectric.buildActivity(LoginIdentityVerifyActivity.class, identity).setup().get();
        check.findViewById(R.id.tv_login_status_verify).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent deviceScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceVerifyActivity.class.getName(), deviceScreen.getComponent().getClassName());

        DeviceVerifyActivity device = Robolectric.buildActivity(DeviceVerifyActivity.class, deviceScreen).setup().get();
        ((EditText) device.findViewById(R.id.et_verify_code)).setText(lastCode("13800000004"));
        device.findViewById(R.id.btn_verity_login).performClick();
        idleUntil(() -> LoginUserInfoHelper.getInstance().isLogin());

        assertTrue(LoginUserInfoHelper.getInstance().isLogin());
        assertEquals("13800000004", LoginUserInfoHelper.getInstance().getUserMobile());
        JsonObject user = StubServer.get().store().find("users", "mobile", "13800000004");
        assertEquals(2, user.getAsJsonArray("devices").size());
        StubServer.get().store().logout(1004);
    }

    /**
     * Another app asks to sign in with this account (scheme bundle DUIA_AUTH_LOGIN) while a user is
     * logged in: the login screen hands over to the authorise prompt, whose button tells the asking
     * app by its broadcast.
     */
    @Test
    public void authorisedLoginTellsTheAskingApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setUsername("zhangsan");
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        Bundle scheme = new Bundle();
        scheme.putString("DUIA_AUTH_LOGIN", "1");
        scheme.putString("DUIA_AUTH_BROADCAST", "com.example.partner");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)
                    .putExtra("onekey", new Bundle()).putExtra("scheme", scheme)).setup().get();
            Intent prompt = shadowOf(app).getNextStartedActivity();
            assertEquals(DuiaAuthLoginActivity.class.getName(), prompt.getComponent().getClassName());
            assertTrue(login.isFinishing());

            DuiaAuthLoginActivity auth = Robolectric.buildActivity(DuiaAuthLoginActivity.class, prompt).setup().get();
            assertEquals("z***n", ((TextView) auth.findViewById(R.id.tv_name)).getText().toString());
            auth.findViewById(R.id.tv_auth_login).performClick();
            assertTrue(shadowOf(app).getBroadcastIntents().stream()
                    .anyMatch(b -> "com.example.partner.duiaAuthLogin".equals(b.getAction())));
            assertTrue(auth.isFinishing());
        } finally {
            LoginIntentHelper.getInstance().setBundle(new Bundle());
        }
    }

    /** The phone entry screen asks for a code for the number and opens the code screen. */
    private static VerifyCodeLoginActivity codeScreen(Intent loginIntent, String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertFalse(login.findViewById(R.id.iv_phone_clean).isShown()); // nor over the empty phone field
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.iv_verify_read_state).performClick();
        login.findViewById(R.id.btn_get_verify_code).performClick();
        idleUntil(() -> {
            Intent i = shadowOf(app).peekNextStartedActivity();
            return i != null && VerifyCodeLoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
        Intent codeScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyCodeLoginActivity.class.getName(), codeScreen.getComponent().getClassName());
        assertEquals(phone, codeScreen.getStringExtra("phone"));
        return Robolectric.buildActivity(VerifyCodeLoginActivity.class, codeScreen).setup().get();
    }

    private static String lastCode(String phone) {
        List<JsonObject> codes = StubServer.get().store().where("verifyCodes", "phone", phone);
        return Store.str(codes.get(codes.size() - 1), "code");
    }
}
