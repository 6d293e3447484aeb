/*
 * Tests the two-step forgotten-password flow and its guards against the stub server. The static
 * await helper polls the main looper and is also imported by the password-change test. The main
 * test walks from LoginForgetPasswordActivity to LoginForgetPasswordDoneActivity, passing the
 * phone through the intent, and sets the new password with the code stored for that phone. The
 * other tests cover a number the server refuses and a number too short to enable Next.
 */
package duia.duiaapp.login.ui.getpw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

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

import java.util.List;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.R;

/**
 * Forgotten password from the account login screen: the first step takes the phone number and has
 * the server send a code, then opens the second step with that phone; there the code and a new
 * password reset it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginForgetPasswordActivityTest extends ServerTest {

    private static final String PHONE = "13800000002";

    /** Runs the main looper until done (the password change test waits the same way). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds with a 25 ms sleep each, so roughly five seconds of wall time. It
        // does not fail on timeout; the caller's assertion after it does.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle runs anything the final round's work posted, even when done was already
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoginForgetPasswordActivity open() {
        // As AccountLoginActivity starts it: no extras.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginForgetPasswordActivity.class);
        return Robolectric.buildActivity(LoginForgetPasswordActivity.class, in).setup().get();
    }

    @Test
    public void phoneGetsCodeAndNextStepResetsPassword() throws Exception {
        LoginForgetPasswordActivity first = open();
        Store store = StubServer.get().store();
        int before = store.where("verifyCodes", "phone", PHONE).size();

        Button next = first.findViewById(R.id.btn_forget_pwd_next);
        // Next starts disabled and is enabled by an 11-digit phone; the short-number test shows
        // that 7 digits keep it off.
        assertFalse(next.isEnabled());
        ((EditText) first.findViewById(R.id.et_forget_pwd_phone)).setText(PHONE);
        assertTrue(next.isEnabled());
        next.performClick();

        // The first step finishes itself once the code request succeeds, so finishing is the
        // signal that the send is complete.
        await(first::isFinishing);
        assertTrue(first.isFinishing());
        List<JsonObject> codes = store.where("verifyCodes", "phone", PHONE);
        assertEquals(before + 1, codes.size());
        Intent started = shadowOf(first).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LoginForgetPasswordDoneActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PHONE, started.getStringExtra("phone"));

        LoginForgetPasswordDoneActivity second =
                Robolectric.buildActivity(LoginForgetPasswordDoneActivity.class, started).setup().get();
        // The newest row, the last in the list, holds the code just sent.
        String code = Store.str(codes.get(codes.size() - 1), "code");
        ((EditText) second.findViewById(R.id.et_update_pwd_ver)).setText(code);
        ((EditText) second.findViewById(R.id.et_update_new_pwd)).setText("resetPass9!");
        second.findViewById(R.id.btn_update_pwd_Done).performClick();

        await(second::isFinishing);
        assertTrue(second.isFinishing());
        Request reset = StubServer.get().lastRequest("users/forgetPassWord");
        assertNotNull(reset);
        assertEquals(PHONE, reset.param("phone"));
        // A non-null login with the new password shows the store really changed it.
        assertNotNull(store.login(PHONE, "resetPass9!"));
    }

    @Test
    public void numberTheServerRefusesKeepsTheFirstStep() throws Exception {
        LoginForgetPasswordActivity activity = open();
        Store store = StubServer.get().store();
        // The test counts requests instead of code rows because a refused number stores no code.
        int sent = codeRequests();

        ((EditText) activity.findViewById(R.id.et_forget_pwd_phone)).setText("23800000002");
        activity.findViewById(R.id.btn_forget_pwd_next).performClick();
        // The test waits for the request to be recorded, since no code row or new screen will
        // appear to wait on.
        await(() -> codeRequests() > sent);

        assertEquals(sent + 1, codeRequests());
        assertTrue(store.where("verifyCodes", "phone", "23800000002").isEmpty());
        // After a refusal the first step stays open and starts nothing.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shortNumberCannotAskForACode() {
        LoginForgetPasswordActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_forget_pwd_phone)).setText("1380000");
        assertFalse(activity.findViewById(R.id.btn_forget_pwd_next).isEnabled());
    }

    /**
     * Counts every recorded request whose path ends in phone/sendVerifyCode, whether the server
     * accepted it or not.
     */
    private static int codeRequests() {
        int n = 0;
        for (Request r : StubServer.get().requests()) {
            if (r.path().endsWith("phone/sendVerifyCode")) {
                n++;
            }
        }
        return n;
    }
}
