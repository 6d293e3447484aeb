package com.evdanix.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdanix.tool_core.net.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;

/**
 * Base of the tests that reach the server stand-in through the app's own requests: the server and
 * the app's host setting for the class, and running the main looper until an answer is in.
 */
public abstract class ServerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
        LocalServer.install();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    protected static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
