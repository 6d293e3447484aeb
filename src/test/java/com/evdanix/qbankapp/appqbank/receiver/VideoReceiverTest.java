package com.evdanix.qbankapp.appqbank.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evdanix.qbank.StartedActivities;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util3.VideoManager;

/**
 * A tap on the video player's web advert: the video module hands it to the app's video receiver
 * (the local broadcast whose action the app gave the video module at start-up), which opens the
 * advert's page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoReceiverTest {

    @Test
    public void webAdvertOpensItsPage() {
        StartedActivities.clear();

        VideoManager.getInstance().broadcastAdBanner(7, "https://m.example/ad/31");
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = StartedActivities.next();
        assertNotNull(page);
        assertEquals(NormalWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example/ad/31", page.getStringExtra("url"));
    }
}
