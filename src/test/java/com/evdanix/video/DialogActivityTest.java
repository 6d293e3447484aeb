/*
 * Opens the mobile-network prompt activity and checks that each button stores the user's choice
 * under isgoonvideo and closes the activity. The continue button stores true and also hides the
 * popup, and the wifi button stores false. Each test resets the stored value afterwards.
 */
package com.evdanix.video;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util3.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /** The answer goes again, as a new user has none (the preferences stay cached for the whole run). */
    @After
    public void forgetTheAnswer() {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isgoonvideo", false);
    }

    private DialogActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class);
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        // The popup is shown through the main looper, so idling is needed before its content view
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void continuingOnTheMobileNetworkIsRemembered() {
        DialogActivity activity = open();
        View prompt = activity.popupWindow.getContentView();
        assertEquals("流量提醒", ((TextView) prompt.findViewById(R.id.runoff_title)).getText().toString());
        assertEquals("继续缓存", ((TextView) prompt.findViewById(R.id.tv_goon)).getText().toString());

        prompt.findViewById(R.id.tv_goon).performClick();

        assertTrue(SpUtils.getBoolean(activity, "isgoonvideo", false));
        assertFalse(activity.popupWindow.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waitingForWifiIsRemembered() {
        DialogActivity activity = open();
        // Sets true first, so the wifi button is shown to write false rather than leave the
        // default in place.
        SpUtils.putBoolean(activity, "isgoonvideo", true);
        View prompt = activity.popupWindow.getContentView();

        prompt.findViewById(R.id.tv_wifistate).performClick();

        assertFalse(SpUtils.getBoolean(activity, "isgoonvideo", true));
        assertTrue(activity.isFinishing());
    }
}
