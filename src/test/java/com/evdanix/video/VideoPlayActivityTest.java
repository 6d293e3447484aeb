package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.videotransfer.VideoTransferHelper;

import app.util3.AppContext;
import app.util3.VideoIntentUtils;
import duia.living.sdk.LivingRooms;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The player opened for a lecture of the server's course 301 the way the class report opens it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest extends ServerTest {
    @Test
    public void opensTheLectureInItsCourseList() throws Exception {
        VideoPlayActivity activity = openLecture602().get();
        for (int i = 0; i < 60 && StubServer.get().lastRequest("video/getVideoUrl") == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        // chapter row (its first lecture), then the chapter's two lectures; the second one plays
        assertEquals(Arrays.asList("第1章：第一章 会计概述"), activity.lecturePage.chapterNames);
        assertEquals(3, activity.lecturePage.lectures.size());
        assertEquals(602L, activity.lecturePage.lectures.get(activity.lecturePage.currentIndex).id);
        assertEquals("1.2 会计的职能", activity.lecturePage.lectures.get(2).lectureName);
        assertEquals(602L, activity.lectureId);
        assertEquals("602", StubServer.get().lastRequest("video/getVideoUrl").param("lectureId"));
    }

    /** A live room opened after one player was closed and another opened: only the open one is closed for it. */
    @Test
    public void liveRoomClosesThePlayerStillOpenNotOneClosedBefore() throws Exception {
        ActivityController<VideoPlayActivity> closed = openLecture602();
        closed.pause().stop().destroy();
        ActivityController<VideoPlayActivity> open = openLecture602();
        try {
            LivingRooms.enterOpenClassRoom();
            assertTrue(open.get().isFinishing());
            assertFalse(closed.get().isFinishing());
        } finally {
            LivingRooms.leaveAll();
            open.pause().stop().destroy();
        }
    }

    private static ActivityController<VideoPlayActivity> openLecture602() {
        Application app = RuntimeEnvironment.getApplication();
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 301, 602, 401, 2);
        // the opener starts it from AppContext's Application, which an earlier test class may have
        // fixed to its own: the same Intent (VideoManager.playLecture's) from this test's Application
        if (AppContext.getApplication() != app) {
            VideoIntentUtils.startVideoActivityById(app, VideoPlayActivity.class, 602, null, 0);
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(VideoPlayActivity.class, started).setup();
    }
}
