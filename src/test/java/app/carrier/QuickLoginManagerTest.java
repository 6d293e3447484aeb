/*
 * Robolectric tests of the carrier one-tap login. Every test inits the manager with an app key
 * before it calls login. The shared helper keeps only the first callback result and waits up to 15
 * seconds for it. One test leaves the phone-state permission ungranted, and the others grant it. A
 * separate test counts every callback to check that a login answers exactly once.
 */
package app.carrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.error.ErrorCodes;
import cuapi.CuCallback;
import cuapi.CuResult;

/**
 * The carrier one-tap login as the verification SDK drives it (init with the app key, then login
 * with a callback and a timeout): without the phone permission it answers "no permission"; with it,
 * no carrier can verify the number here, so the answer is a failure without a token.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginManagerTest {

    private static CuResult login() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Init must come before getInstance().login, because the manager takes the app key from
        // it.
        QuickLoginManager.init(app, "quick-login-app-key");
        final AtomicReference<CuResult> first = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        QuickLoginManager.getInstance().login(new CuCallback() {
            @Override
            public void onResult(CuResult result) {
                // compareAndSet keeps the first result, so a later callback can neither replace it
                // nor count the latch down again.
                if (first.compareAndSet(null, result)) {
                    latch.countDown();
                }
            }
        }, 5000);
        // Fifteen seconds is three times the 5000 ms login timeout. If await returns false, the
        // test fails with this message.
        assertTrue("the login answers", latch.await(15, TimeUnit.SECONDS));
        return first.get();
    }

    @Test
    public void withoutThePhonePermissionTheLoginAnswersNoPermission() throws Exception {
        // No permission is granted in this test, so the manager must answer without reaching a
        // carrier.
        CuResult result = login();
        assertNotNull(result);
        assertEquals(ErrorCodes.NO_PERMISSION.getCode(), result.getCode());
        assertNull(result.getAccessCode());
    }

    @Test
    public void aLoginAnswersOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QuickLoginManager.init(RuntimeEnvironment.getApplication(), "quick-login-app-key");
        final AtomicInteger answers = new AtomicInteger();
        // This callback counts every answer, unlike the helper, which keeps only the first.
        QuickLoginManager.getInstance().login(new CuCallback() {
            @Override
            public void onResult(CuResult result) {
                answers.incrementAndGet();
            }
        }, 2000);
        // Sleeping 8 s is four times the 2000 ms timeout, so a second answer sent when the timeout
        // runs out would be counted.
        Thread.sleep(8000);
        assertEquals(1, answers.get());
    }

    @Test
    public void withThePermissionTheNumberIsNotVerified() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CuResult result = login();
        assertNotNull(result);
        // Any failure code passes. Only the success code is ruled out.
        assertNotEquals(ErrorCodes.SUCCESS.getCode(), result.getCode());
        assertNull(result.getAccessCode());
        assertNull(result.getPhoneNum());
    }
}
