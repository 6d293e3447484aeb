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
 * The next activity the app started. The question bank starts screens from the Application its
 * ApplicationHolders keep (looked up once a process); when another test class of the same run made
 * it, its starts are recorded by that Application's own instrumentation.
 */
public final class StartedActivities {

    private StartedActivities() {
    }

    public static Intent next() {
        Application current = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(current).getNextStartedActivity();
        Application[] held = {app.player2.ApplicationHolder.getApplication(),
                com.evdanix.tool_core.helper.ApplicationHolder.getApplication(),
                app.util3.AppContext.getApplication()};
        for (Application other : held) {
            if (intent != null) {
                break;
            }
            if (other == null || other == current) {
                continue;
            }
            Object thread = ReflectionHelpers.getField(other.getBaseContext(), "mMainThread");
            Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
            ShadowInstrumentation shadow = Shadow.extract(instrumentation);
            intent = ReflectionHelpers.callInstanceMethod(shadow, "getNextStartedActivity");
        }
        return intent;
    }

    /** Drops what was started so far (screens other tests or the start-up opened). */
    public static void clear() {
        for (int i = 0; i < 100 && next() != null; i++) {
            // drained
        }
    }
}
