/*
 * Checks that asking for a login code before ticking the agreement goes through the privacy
 * dialog. The test types a phone on LoginActivity and clicks get-code, then waits for the fragment
 * tagged "loginprivacy" and confirms nothing happened yet. After the agree click it checks the
 * started VerifyCodeLoginActivity intent and that one new code row exists. Code rows are counted
 * before and after, so codes already seeded for the phone do not matter.
 */
package duia.duiaapp.login.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.evdanix.qbank.StartedActivities;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.VerifyCodeLoginActivity;

/**
 * The phone entry screen asked for a code before the agreement is ticked: the privacy dialog opens,
 * and agreeing in it ticks the agreement and asks the server stand-in for the code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPrivacyDialogTest extends ServerTest {

    @Test
    public void agreeingInTheDialogSendsTheCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The baseline count lets the later assertions measure only codes this test causes.
        int codes = StubServer.get().store().where("verifyCodes", "phone", "13800000002").size();
        // The screen is started with an empty "onekey" Bundle extra.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("onekey", new Bundle())).setup().get();
        // Clearing started activities ensures any intent seen later comes from the clicks below.
        shadowOf(app).clearNextStartedActivities();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        login.findViewById(R.id.btn_get_verify_code).performClick();
        idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag("loginprivacy") != null);
        LoginPrivacyDialog dialog = (LoginPrivacyDialog) login.getSupportFragmentManager().findFragmentByTag("loginprivacy");
        assertNotNull(dialog);
        idleUntil(() -> dialog.getView() != null);
        // Before agreeing, no screen may start and no code may be issued; both checks run after
        // the dialog's view exists, so pending work has had time to run.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(codes, StubServer.get().store().where("verifyCodes", "phone", "13800000002").size());

        dialog.getView().findViewById(R.id.tv_privacy_agree).performClick();
        // Sending the code and opening the next screen happen after asynchronous work, so the test
        // waits for a started intent.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The next screen must be the code-login screen, carrying the typed phone as its "phone"
        // extra.
        Intent next = StartedActivities.next();
        assertEquals(VerifyCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", next.getStringExtra("phone"));
        // Exactly one new code proves agreeing sent a single request.
        assertEquals(codes + 1, StubServer.get().store().where("verifyCodes", "phone", "13800000002").size());
    }
}
