package com.evdanix.qbank;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.util.ReflectionHelpers;


/**
 * The local broadcast manager is one object for the whole run, while every test makes a new
 * Application that registers the app's receivers on it again. Dropped after a test (with its
 * receivers and the broadcasts it left undelivered), so the next test's Application makes its own,
 * as a new process would.
 */
public final class LocalBroadcasts {

    private LocalBroadcasts() {
    }

    public static void reset() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }
}
