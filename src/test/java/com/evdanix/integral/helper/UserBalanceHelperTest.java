package com.evdanix.integral.helper;

import static org.junit.Assert.assertEquals;

import com.evdanix.module_frame.integral.IntegralSignStateListener;
import com.evdanix.module_frame.integral.IntegralUserBalanceListener;
import com.evdanix.stubserver.StubServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The wallet call of the points module against the local server: the sealed request of the user whose
 * session is open gets the balance of the stored changes (incomes less the withdrawals that did not fail).
 */
@RunWith(RobolectricTestRunner.class)
public class UserBalanceHelperTest {

    @Before
    public void login() {
        StubServer.start();
        StubServer.get().store().login("13800000001", "abc123");
    }

    @After
    public void logout() {
        StubServer.get().store().logout(1001);
    }

    @Test
    public void walletIsTheBalanceOfTheStoredChanges() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        UserBalanceHelper.userWallet(new IntegralUserBalanceListener() {
            @Override
            public void userBalanceInfo(int allowed, float money, int black, float minWithdraw) {
                result.set(allowed + " " + money + " " + black + " " + minWithdraw);
            }

            @Override
            public void signErroOrException(IntegralSignStateListener.StateInfo state, String info) {
                result.set(state + " " + info);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // 20 + 8.5 in, 10 and 3 withdrawn, the failed 5 back: 15.5 (at least the minimum 10: allowed)
        assertEquals("1 15.5 0 10.0", result.get());
    }
}
