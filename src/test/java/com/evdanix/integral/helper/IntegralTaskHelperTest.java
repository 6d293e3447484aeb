package com.evdanix.integral.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralCheckTaskListener;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A points task done as the live room reports it (task 4, sharing): the app's task check completes it
 * on the server stand-in and the user's points grow by the task's award.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralTaskHelperTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void doneTaskAddsItsPoints() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        int before = store.points(1001);
        AtomicReference<String> result = new AtomicReference<>();
        IntegralAExportHelper.getInstance().checkCompleteTask(4, new IntegralCheckTaskListener() {
            @Override
            public void onSuccess() {
                result.set("done");
            }

            @Override
            public void onError() {
                result.set("error");
            }
        });
        idleUntil(() -> result.get() != null);
        assertEquals("done", result.get());
        assertEquals(before + 8, store.points(1001));
    }

    /**
     * A lesson's timed task started less than five minutes after another's (task 8, then task 13)
     * is still reported when its own five minutes are up.
     */
    @Test
    public void aTimedTaskStartedDuringAnotherIsReported() throws Exception {
        signIn1001();
        int before = reports(13);
        try {
            IntegralAExportHelper.getInstance().createTimerTask(8);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            IntegralAExportHelper.getInstance().createTimerTask(13);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            idleUntil(() -> reports(13) > before);
            assertEquals(before + 1, reports(13));
        } finally {
            IntegralAExportHelper.getInstance().removeTimerTask();
        }
    }

    private static int reports(int taskId) {
        int n = 0;
        for (Request r : StubServer.get().requests()) {
            n += r.path().endsWith("integral/task/complete") && r.longParam("taskId", 0) == taskId ? 1 : 0;
        }
        return n;
    }
}
