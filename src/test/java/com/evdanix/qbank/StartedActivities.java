package com.evdanix.qbank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * The next activity the app started. The question bank starts screens from the Application that
 * app.player2.ApplicationHolder keeps (looked up once a process); when another test class of the
 * same run made it, its starts are recorded by that Application's own instrumentation.
 */
public final class StartedActivities {

    private StartedActivities() {
    }

    public static Intent next() {
        Application current = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(current).getNextStartedActivity();
        Application held = app.player2.ApplicationHolder.getApplication();
        if (intent != null || held == null || held == current) {
            return intent;
        }
        Object thread = ReflectionHelpers.getField(held.getBaseContext(), "mMainThread");
        Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
        ShadowInstrumentation shadow = Shadow.extract(instrumentation);
        return ReflectionHelpers.callInstanceMethod(shadow, "getNextStartedActivity");
    }
}
