// Stand-in for the analytics SDK's MobclickAgent (com.umeng.analytics; the served AAR's bytecode does
// not pass verification on the test JVM): page and event statistics are kept in memory only, so the
// app runs without sending anything.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> map) {
        EVENTS.add(eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        EVENTS.add(eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, ?> map, int value) {
        EVENTS.add(eventId);
    }

    /** Ids of the events recorded so far in this process. */
    public static List<String> recordedEvents() {
        return new ArrayList<>(EVENTS);
    }
}
