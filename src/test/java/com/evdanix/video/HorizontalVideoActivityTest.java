/*
 * Starts the landscape player through Robolectric against the local server. One test checks that
 * the landvideo scheme resolves to this activity and that the player asks for lecture 602's
 * address and gives the returned file to its ijk player. Another checks that pausing sends a class
 * record carrying the length passed in the extras. A third checks that with no network the player
 * shows a retry message. Server replies come on other threads, so the tests mix main-looper idling
 * with real sleeps.
 */
package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.evdanix.video.ijk.LandIjkVideoView;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The landscape player as the class report opens a recorded lecture (the landvideo scheme): it
 * asks the server for the lecture's address and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class HorizontalVideoActivityTest extends ServerTest {
    @Test
    public void aLectureOfTheClassReportStreamsFromItsAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An implicit VIEW Intent on the scheme, the way the class report starts the player.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("landvideo://" + app.getPackageName() + ".duiavideo"));
        intent.putExtra("classId", 401);
        intent.putExtra("courseId", 301);
        intent.putExtra("type", 1);
        intent.putExtra("courseName", "1.2 会计的职能");
        intent.putExtra("chapterName", "第一章 会计概述");
        intent.putExtra("lectureId", "602");
        intent.putExtra("player_type", "1");
        // The manifest must resolve the scheme to this activity. After that check the class is set
        // explicitly, because buildActivity needs a concrete class.
        assertEquals(HorizontalVideoActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClassName(app, HorizontalVideoActivity.class.getName());

        HorizontalVideoActivity player = Robolectric.buildActivity(HorizontalVideoActivity.class, intent).setup().get();
        // Polls up to 60 rounds, each idling 100 ms of looper time and sleeping 50 ms of real time
        // so the server thread can answer, until the address request arrives.
        for (int i = 0; i < 60 && StubServer.get().lastRequest("video/getVideoUrl") == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Ten more rounds let the response reach the main thread and the player set its data
        // source.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("602", StubServer.get().lastRequest("video/getVideoUrl").param("lectureId"));
        LandIjkVideoView view = player.findViewById(R.id.video_view);
        // mediaPlayer is private, so reflection reads the player the view created.
        Field field = LandIjkVideoView.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        IjkMediaPlayer media = (IjkMediaPlayer) field.get(view);
        assertNotNull(media);
        // The assertion message shows the actual data source if the suffix does not match.
        assertTrue(media.getDataSource(), media.getDataSource().endsWith("/media/video602.mp4"));
    }

    /** A class lesson played to its end: the record the player sends as it pauses carries the lesson's length. */
    @Test
    public void theClassRecordOfALessonCarriesItsLength() throws Exception {
        // Signs in user 1001 for the record. The finally block signs out again, so later tests do
        // not run signed in.
        signIn1001();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the extras the class schedule's lesson list gives the player (an int length of 21:00)
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("landvideo://" + app.getPackageName() + ".duiavideo"));
            intent.putExtra("studentId", 9102);
            intent.putExtra("userId", 1001);
            intent.putExtra("classId", 4902);
            intent.putExtra("courseId", 77002);
            intent.putExtra("type", 1);
            // 1260 seconds is the 21:00 length, with maximum progress equal to it, so the lesson
            // counts as played to its end.
            intent.putExtra("lastVideoLength", 1260);
            intent.putExtra("lastMaxProgress", 1260);
            intent.putExtra("isFinish", 1);
            intent.putExtra("lectureId", "602");
            intent.putExtra("player_type", "1");
            intent.setClassName(app, HorizontalVideoActivity.class.getName());

            // pause is the step that sends the record, and the activity is never resumed again.
            Robolectric.buildActivity(HorizontalVideoActivity.class, intent).setup().pause();
            Store store = StubServer.get().store();
            // The record is stored on the server's thread, so this waits until a row for student
            // 9102 appears.
            idleUntil(() -> !store.where("classVideoRecords", "studentId", 9102).isEmpty());

            JsonObject kept = store.where("classVideoRecords", "studentId", 9102).get(0);
            // Store.num reads the field with 0 as the fallback, so a missing field fails as 0 and
            // not 1260.
            assertEquals(1260, Store.num(kept, "videoLength", 0));
            assertEquals(1260, Store.num(kept, "maxProgress", 0));
        } finally {
            signOut1001();
        }
    }

    /** Opened without a network, the player shows '视频加载失败，点击重试'. */
    @Test
    public void withoutANetworkThePlayerOffersARetry() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the active network, so the player sees no connection when it starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, HorizontalVideoActivity.class);
        intent.putExtra("courseId", 301);
        intent.putExtra("type", 1);
        intent.putExtra("lectureId", "602");
        intent.putExtra("player_type", "1");

        HorizontalVideoActivity player = Robolectric.buildActivity(HorizontalVideoActivity.class, intent).setup().get();
        // Idles one second of looper time for the player to reach its error state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LandIjkVideoView view = player.findViewById(R.id.video_view);
        assertEquals("视频加载失败，点击重试", view.getMessage());
    }
}
