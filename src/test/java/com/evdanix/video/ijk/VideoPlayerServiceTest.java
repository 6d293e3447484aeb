/*
 * Opens VideoPlayActivity for lecture 602 from the intent that VideoTransferHelper or
 * VideoIntentUtils starts, then lets the player settle. It toggles the background-play control and
 * drives the activity through stop and restart. After each lifecycle step, the notification with
 * id 0x7d00 is read from the NotificationManager of the Application held by AppContext.
 */
package com.evdanix.video.ijk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.videotransfer.VideoTransferHelper;

import java.util.concurrent.TimeUnit;

import app.util3.AppContext;
import app.util3.VideoIntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Background play in the lecture player: turned on in the player's controls, leaving the screen
 * shows the ongoing "playing in the background" notification, coming back removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerServiceTest extends ServerTest {
    @Test
    public void leavingThePlayerWithBackgroundPlayShowsTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 301, 602, 401, 2);
        // When AppContext holds a different Application from the test's, the player is started
        // directly by lecture 602, so an intent is recorded on the test's Application.
        if (AppContext.getApplication() != app) {
            VideoIntentUtils.startVideoActivityById(app, VideoPlayActivity.class, 602, null, 0);
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, started).setup();
        // Gives the player about 2 s of main-looper time, in 20 steps of 100 ms, each with a 20 ms
        // sleep for background threads.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        MyIjkVideoView view = player.get().findViewById(R.id.video_view);
        // the notifications of the Application the player module runs in
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                AppContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        view.findViewById(R.id.rl_playbackgroud).performClick();
        // The first click turns background play on for index 0.
        assertTrue(VideoPlayerService.isBackgroundPlay(0));
        // Leaving the screen means pause then stop, which is when the notification is expected.
        player.pause().stop();

        Notification shown = notifications.getNotification(0x7d00);
        assertEquals("视频正在后台播放", shadowOf(shown).getContentTitle().toString());
        // FLAG_ONGOING_EVENT is set, so the notification is shown as ongoing.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Coming back means restart then resume; posted work is drained before the notification is
        // checked again.
        player.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(null, notifications.getNotification(0x7d00));

        // turned off again: leaving the screen shows nothing
        view.findViewById(R.id.rl_playbackgroud).performClick();
        assertFalse(VideoPlayerService.isBackgroundPlay(0));
        player.pause().stop();
        assertEquals(null, notifications.getNotification(0x7d00));
        // Destroys the player at the end of the test.
        player.destroy();
    }
}
