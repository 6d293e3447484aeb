/*
 * Fakes a connected mobile-data network, opens the video screen for video qv5001 and waits until
 * the screen holds a play URL. It then taps play, expects the not-on-Wi-Fi dialog, and taps its
 * play-on-mobile choice. The network that was active before is saved in a field before the fake
 * goes in, and put back after the test. The dialog and the URL are private activity fields, so
 * they are read by reflection.
 */
package com.evdanix.qbank.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.answer.QbankVideoActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A question's video analysis on mobile data: the play button asks first in the not-on-Wi-Fi dialog;
 * "play anyway" closes it and starts the player with the video the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutAlertDialogTest extends ServerTest {

    /**
     * Active network from before the test, restored in leave(); it may be null if none was active,
     * and that null is restored as is.
     */
    private NetworkInfo before;

    /**
     * Setting, reading and restoring all go through this one lookup, so they act on the same
     * manager, the one ApplicationHolder's Application gives.
     */
    private static ConnectivityManager heldConnectivity() {
        return (ConnectivityManager) ApplicationHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @After
    public void leave() {
        shadowOf(heldConnectivity()).setActiveNetworkInfo(before);
    }

    @Test
    public void mobileDataAsksBeforePlaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        before = heldConnectivity().getActiveNetworkInfo();
        // A connected TYPE_MOBILE network is the case in which play has to ask first.
        shadowOf(heldConnectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        QbankVideoActivity activity = Robolectric.buildActivity(QbankVideoActivity.class,
                new Intent(app, QbankVideoActivity.class).putExtra("videoId", "qv5001")).setup().get();
        // pathUrl must be neither null nor empty before play is tapped, so the video's address has
        // been set.
        idleUntil(() -> ReflectionHelpers.getField(activity, "pathUrl") != null
                && !"".equals(ReflectionHelpers.getField(activity, "pathUrl")));

        View play = activity.findViewById(R.id.recodefinidh_starplay);
        play.performClick();
        LayoutAlertDialog dialog = ReflectionHelpers.getField(activity, "notWifiDialog");
        assertTrue(dialog.isShowing());

        // After the play-on-mobile choice, the dialog must be closed and the play button GONE.
        dialog.contentView.findViewById(R.id.text_againplay4g).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, play.getVisibility());
    }
}
