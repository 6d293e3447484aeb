/*
 * Signs user 1001 in, opens lecture 603 of course 302 and waits for the stub server to get the
 * lecture's address request. It then taps the study button and pauses the player, which is what
 * leaves a watch record behind. A learning record screen is built afterwards and its list is
 * polled until an entry for lecture 603 appears, and that entry's title is checked. The @After
 * step signs out and deletes that lecture's records and course 302's row, so each run starts with
 * neither.
 */
package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.ui.learningrecord.LearningRecordActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.UploadBean;

import app.util3.AppContext;
import app.util3.VideoIntentUtils;
import gartanix.GartaNixAdapter;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The watch record the player keeps for a lesson of a course the user opens for the first time. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayWatchRecordTest extends ServerTest {
    /**
     * A course opened for the first time: its lectures come from the server as the player opens,
     * and the watch record kept as the user leaves the lesson carries the course's title, so the
     * learning history's video tab lists it.
     */
    @Test
    public void aFirstOpenedCoursesWatchRecordShowsInTheLearningHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 302, 603, 2, 2);
        // When AppContext holds another Application, the helper's start is recorded there, so the
        // same lecture is started again from this test's Application to make
        // getNextStartedActivity below return it.
        if (AppContext.getApplication() != app) {
            VideoIntentUtils.startVideoActivityById(app, VideoPlayActivity.class, 603, null, 0);
        }
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        idleUntil(() -> StubServer.get().lastRequest("video/getVideoUrl") != null);
        // "开始学习", then the user leaves the lesson
        player.get().findViewById(R.id.bt_study).performClick();
        player.pause();

        LearningRecordActivity history = Robolectric.buildActivity(LearningRecordActivity.class,
                new Intent(app, LearningRecordActivity.class)).setup().get();
        ViewPager pager = history.findViewById(com.evdanix.cyleria.R.id.viewPager);
        // Index 1 is the pager's second page; the second of looper time lets the pager build that
        // page before getChildAt(1) reads its list.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView records = pager.getChildAt(1).findViewById(com.evdanix.cyleria.R.id.rv_learning_record);
        // A one-element array lets the lambda hand back the match, since captured locals must be
        // effectively final.
        UploadBean[] watched = new UploadBean[1];
        idleUntil(() -> {
            if (records.getAdapter() == null) return false;
            // Every poll rescans the adapter's whole data, and a later item with lecture 603
            // replaces an earlier one.
            for (Object item : ((GartaNixAdapter) records.getAdapter()).getData()) {
                if (((UploadBean) item).getLectureId() == 603) watched[0] = (UploadBean) item;
            }
            return watched[0] != null;
        });
        assertNotNull(watched[0]);
        assertEquals("综合素质 串讲班", watched[0].getTitle());
    }

    @After
    public void forget() {
        signOut1001();
        // Deletes lecture 603's watch records and course 302's row, which the player stored while
        // the course was opened for the first time.
        SQLiteHelper.getHelper(RuntimeEnvironment.getApplication()).getDaoSession().getUploadBeanDao().queryBuilder()
                .where(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(603L)).buildDelete().executeDeleteWithoutDetachingEntities();
        SQLiteHelper.getHelper(RuntimeEnvironment.getApplication()).getDaoSession().getCourseDao().deleteByKey(302L);
    }
}
