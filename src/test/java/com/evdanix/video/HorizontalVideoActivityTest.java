package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.video.ijk.LandIjkVideoView;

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
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("landvideo://" + app.getPackageName() + ".duiavideo"));
        intent.putExtra("classId", 401);
        intent.putExtra("courseId", 301);
        intent.putExtra("type", 1);
        intent.putExtra("courseName", "1.2 会计的职能");
        intent.putExtra("chapterName", "第一章 会计概述");
        intent.putExtra("lectureId", "602");
        intent.putExtra("player_type", "1");
        assertEquals(HorizontalVideoActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClassName(app, HorizontalVideoActivity.class.getName());

        HorizontalVideoActivity player = Robolectric.buildActivity(HorizontalVideoActivity.class, intent).setup().get();
        for (int i = 0; i < 60 && StubServer.get().lastRequest("video/getVideoUrl") == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("602", StubServer.get().lastRequest("video/getVideoUrl").param("lectureId"));
        LandIjkVideoView view = player.findViewById(R.id.video_view);
        Field field = LandIjkVideoView.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        IjkMediaPlayer media = (IjkMediaPlayer) field.get(view);
        assertNotNull(media);
        assertTrue(media.getDataSource(), media.getDataSource().endsWith("/media/video602.mp4"));
    }
}
