/*
 * Tests LoginUpdatePwdActivity opened with the user's phone extra. The screen's countdown label
 * asks the stub server for a code, then turns unclickable while counting. The latest stored code
 * plus a new password enable Done and reset the password. The tests compare the stored user's
 * password and the number of users/forgetPassWord requests to tell success from refusal. The await
 * helper is reused from the forgotten-password test.
 */
package duia.duiaapp.login.ui.getpw;

import static duia.duiaapp.login.ui.getpw.LoginForgetPasswordActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivityTest;

/**
 * Change of password from the account screen: the screen opens with the user's phone (as
 * UserInfoActivity starts it), asks the server for a code, and with that code sets the new password,
 * which then logs in while the old one no longer does.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUpdatePwdActivityTest extends ServerTest {

    /**
     * This phone must belong to a seeded user, since the tests read and compare that user's stored
     * password.
     */
    private static final String PHONE = "13800000001";

    /**
     * Returns the controller after setup, with the phone in the intent just as the account screen
     * passes it.
     */
    private static ActivityController<LoginUpdatePwdActivity> open() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginUpdatePwdActivity.class);
        in.putExtra("phone", PHONE);
        return Robolectric.buildActivity(LoginUpdatePwdActivity.class, in).setup();
    }

    @Test
    public void codeFromServerSetsTheNewPassword() throws Exception {
        LoginUpdatePwdActivity activity = open().get();
        Store store = StubServer.get().store();
        int before = store.where("verifyCodes", "phone", PHONE).size();

        // A click on the countdown label is what requests the code; nothing is sent until then.
        activity.findViewById(R.id.tv_update_pwd_count_down).performClick();
        await(() -> store.where("verifyCodes", "phone", PHONE).size() > before);
        List<JsonObject> codes = store.where("verifyCodes", "phone", PHONE);
        assertEquals(before + 1, codes.size());
        String code = Store.str(codes.get(codes.size() - 1), "code");
        // Once the code is sent, the label stops being clickable and its text starts with "重新获取"
        // followed by the remaining count.
        await(() -> !activity.findViewById(R.id.tv_update_pwd_count_down).isClickable());
        assertTrue(((TextView) activity.findViewById(R.id.tv_update_pwd_count_down)).getText().toString().startsWith("重新获取"));

        Button done = activity.findViewById(R.id.btn_update_pwd_Done);
        // Done stays disabled until both the code and the new password fields hold text.
        assertFalse(done.isEnabled());
        ((EditText) activity.findViewById(R.id.et_update_pwd_ver)).setText(code);
        ((EditText) activity.findViewById(R.id.et_update_new_pwd)).setText("newPass1!");
        assertTrue(done.isEnabled());
        done.performClick();

        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        Request reset = StubServer.get().lastRequest("users/forgetPassWord");
        assertNotNull(reset);
        assertEquals(PHONE, reset.param("phone"));
        // The stub server keeps the password as sent, so the new value can be compared directly.
        assertEquals("newPass1!", Store.str(store.find("users", "mobile", PHONE), "password"));
        assertNotNull(store.login(PHONE, "newPass1!"));
    }

    @Test
    public void wrongCodeLeavesThePasswordAndTheScreen() throws Exception {
        LoginUpdatePwdActivity activity = open().get();
        Store store = StubServer.get().store();
        String password = Store.str(store.find("users", "mobile", PHONE), "password");
        int sent = store.where("verifyCodes", "phone", PHONE).size();
        activity.findViewById(R.id.tv_update_pwd_count_down).performClick();
        await(() -> store.where("verifyCodes", "phone", PHONE).size() > sent);
        List<JsonObject> codes = store.where("verifyCodes", "phone", PHONE);
        String code = Store.str(codes.get(codes.size() - 1), "code");
        // Guarantees a code that differs from the issued one: if the issued code is "000000", the
        // test uses "111111" instead.
        String wrong = code.equals("000000") ? "111111" : "000000";
        int resets = resets();

        ((EditText) activity.findViewById(R.id.et_update_pwd_ver)).setText(wrong);
        ((EditText) activity.findViewById(R.id.et_update_new_pwd)).setText("otherPass2!");
        activity.findViewById(R.id.btn_update_pwd_Done).performClick();
        // A wrong code changes nothing visible, so the test waits for the reset request itself to
        // be recorded.
        await(() -> resets() > resets);

        assertEquals(resets + 1, resets());
        assertFalse(activity.isFinishing());
        // The refused reset leaves the stored password exactly as read before.
        assertEquals(password, Store.str(store.find("users", "mobile", PHONE), "password"));
    }

    /** "newpass123" has no symbol: it is refused with the rule's message and nothing is sent. */
    @Test
    public void passwordWithoutASymbolIsRefusedWithTheRule() throws Exception {
        LoginUpdatePwdActivity activity = open().get();
        int resets = resets();
        ((EditText) activity.findViewById(R.id.et_update_pwd_ver)).setText("123456");
        ((EditText) activity.findViewById(R.id.et_update_new_pwd)).setText("newpass123");
        activity.findViewById(R.id.btn_update_pwd_Done).performClick();
        // The check is local, so running pending main-thread work is enough before asserting.
        idle();

        // The toast text states the rule: 8 to 20 characters with letters, digits and one of the
        // listed symbols.
        assertEquals("密码需为8-20位，须同时包含字母、数字和符号(!@$#*_.?)", AccountLoginActivityTest.toast());
        // An unchanged request count shows nothing reached the server.
        assertEquals(resets, resets());
        assertFalse(activity.isFinishing());
    }

    /**
     * Counts users/forgetPassWord requests, both accepted and refused, so a refusal can still be
     * waited on.
     */
    private static int resets() {
        int n = 0;
        for (Request r : StubServer.get().requests()) {
            if (r.path().endsWith("users/forgetPassWord")) {
                n++;
            }
        }
        return n;
    }
}
