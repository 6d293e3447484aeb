package com.evdanix.qbank;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The local broadcast manager is one object for the whole run, while every test makes a new
 * Application that registers the app's receivers on it again. Reset after a test: its receivers and
 * the broadcasts it left undelivered (the looper's message is dropped between tests, the list is not)
 * go, so the next test's broadcasts reach only the next Application's receivers.
 */
public final class LocalBroadcasts {

    private LocalBroadcasts() {
    }

    public static void reset() {
        LocalBroadcastManager manager = ReflectionHelpers.getStaticField(LocalBroadcastManager.class, "mInstance");
        if (manager == null) {
            return;
        }
        HashMap<?, ?> receivers = ReflectionHelpers.getField(manager, "mReceivers");
        synchronized (receivers) {
            receivers.clear();
            ((HashMap<?, ?>) ReflectionHelpers.getField(manager, "mActions")).clear();
            ((ArrayList<?>) ReflectionHelpers.getField(manager, "mPendingBroadcasts")).clear();
        }
    }
}
