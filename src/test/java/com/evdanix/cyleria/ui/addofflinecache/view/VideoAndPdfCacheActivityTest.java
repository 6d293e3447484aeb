/*
 * Signs in to a running class, calls TormeVelHelper.jumpAddOfflineCacheActivity from a plain
 * opener activity, and builds VideoAndPdfCacheActivity from the intent the opener recorded, so the
 * page gets exactly the extras the helper put in. The first test checks the storage line and the
 * first chapter loaded from the stub server. The second seeds a stale CourseBean for class 402 and
 * waits until the server load removes it. The third downloads a lesson's courseware from the tab
 * with index 1, then reopens the lesson's sheet and opens the downloaded file. Each test undoes
 * its rows and settings in finally blocks or in signOut.
 */
package com.evdanix.cyleria.ui.addofflinecache.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dao.CourseBeanDao;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.hepler.DBHelper;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.duiadown.SPManager;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.helper.ApplicationHolder;

import java.io.File;

import database.DatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The video and courseware download page as the class helper opens it for a class (the expired class home's cache
 * entry): it shows the phone's storage and loads the class's chapters from the server for the download tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAndPdfCacheActivityTest extends ServerTest {

    @After
    public void signOut() {
        // An empty user entity leaves the next test signed out.
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void showsStorageAndLoadsTheClassChapters() throws Exception {
        ClassListBean bean = signInToRunningClass();
        // The helper is called from the opening page (an activity).
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // Class id 402 is the same id the stale row in the second test uses.
        TormeVelHelper.jumpAddOfflineCacheActivity(opener, 402, bean, null, true);
        // Robolectric records the intent instead of launching it; getNextStartedActivity takes it
        // off the opener's queue.
        Intent opened = shadowOf(opener).getNextStartedActivity();
        assertEquals(VideoAndPdfCacheActivity.class.getName(), opened.getComponent().getClassName());

        VideoAndPdfCacheActivity activity = Robolectric.buildActivity(VideoAndPdfCacheActivity.class, opened)
                .setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tv_storage_info)).getText().toString().startsWith("手机存储："));
        // Chapters stay null until the server's answer arrives, so the test idles until they are
        // set.
        idleUntil(() -> activity.getChapters() != null);
        assertEquals("第一章 会计概述", activity.getChapters().get(0).getChapterName());
    }

    /** Chapters kept in the store from an earlier visit are replaced there by the server's chapters once they load. */
    @Test
    public void theServersChaptersReplaceTheStoredOnes() throws Exception {
        ClassListBean bean = signInToRunningClass();
        // DBHelper's session is process-wide, so the row inserted here is visible to the
        // activity's own store reads.
        CourseBeanDao courses = DBHelper.getInstance().getDaoSession().getCourseBeanDao();
        // Course id 99401 marks the stale row; the test expects the server load to remove it.
        CourseBean stale = new CourseBean();
        stale.setClassId(402);
        stale.setCourseId(99401);
        stale.setCourseName("已下架的课");
        stale.setChapterName("旧的章节");
        stale.setChapterOrder(1);
        courses.insert(stale);
        // The finally block deletes the row even when an assertion fails, so it cannot leak into
        // later tests.
        try {
            Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
            TormeVelHelper.jumpAddOfflineCacheActivity(opener, 402, bean, null, true);
            VideoAndPdfCacheActivity activity = Robolectric.buildActivity(VideoAndPdfCacheActivity.class,
                    shadowOf(opener).getNextStartedActivity()).setup().get();
            // Waits until the first chapter shown is the server's, not the stale stored one.
            idleUntil(() -> activity.getChapters() != null
                    && "第一章 会计概述".equals(activity.getChapters().get(0).getChapterName()));
            // Removal from the store is waited on separately from the chapters being shown.
            idleUntil(() -> courses.queryBuilder().where(CourseBeanDao.Properties.CourseId.eq(99401)).count() == 0);
            assertEquals(0, courses.queryBuilder().where(CourseBeanDao.Properties.CourseId.eq(99401)).count());
        } finally {
            // Deletes by query without clearing greenDAO's cached entities.
            courses.queryBuilder().where(CourseBeanDao.Properties.CourseId.eq(99401)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /** The courseware tab lists the class's lessons with files; a lesson's file downloads to its place, and then opens. */
    @Test
    public void aLessonsCoursewareDownloadsFromTheCoursewareTab() throws Exception {
        // mobile downloads allowed (the app's network watcher reads the phone's network once)
        SPManager.getInstance().putBooleanData(ApplicationHolder.getApplication(), "NET_ALLOW", true);
        ClassListBean bean = signInToRunningClass();
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        TormeVelHelper.jumpAddOfflineCacheActivity(opener, 402, bean, null, true);
        VideoAndPdfCacheActivity activity = Robolectric.buildActivity(VideoAndPdfCacheActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        // Picks the fragment whose index argument is 1, the courseware tab. If several matched,
        // the last one found would win.
        VideoPdfCacheFragment wares = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoPdfCacheFragment && f.getArguments().getInt("index") == 1) {
                wares = (VideoPdfCacheFragment) f;
            }
        }
        VideoPdfCacheFragment tab = wares;
        // The adapter fills only after the server answer, so the test waits for rows before
        // counting them.
        idleUntil(() -> tab.adapter.getCount() > 0);
        assertEquals(1, tab.adapter.getCount());
        ((ListView) tab.getView().findViewById(R.id.lv_video_pdf_cache)).performItemClick(null, 0, 0);
        // Lets the item click open the lesson's courseware sheet.
        idle();
        View dialog = tab.pastPdfDialog.getView();
        layOut(dialog);
        assertNotNull(viewWithText(dialog, "会计的概念与目标 讲义"));
        // The tap starts the download and records a TextDownBean row for course 7291.
        dialog.findViewById(R.id.tv_download).performClick();
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // unique() expects at most one row for the course; greenDAO throws if more than one
        // matches.
        TextDownBean row = dao.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(7291L)).unique();
        File file = new File(row.getFilePath());
        try {
            // 8192 bytes is the size the file reaches when the download completes.
            idleUntil(() -> file.length() == 8192);
            assertEquals(8192, file.length());
            // once downloaded, the lesson's sheet shows the file as 查看 and a tap opens it, with no second download
            idleUntil(() -> dao.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(7291L)).unique().getDownState() == 1);
            // Dismisses the first sheet so the next tap opens a fresh one reflecting the finished
            // download.
            tab.pastPdfDialog.dismiss();
            ((ListView) tab.getView().findViewById(R.id.lv_video_pdf_cache)).performItemClick(null, 0, 0);
            idle();
            View again = tab.pastPdfDialog.getView();
            layOut(again);
            assertEquals("查看", ((TextView) again.findViewById(R.id.tv_download)).getText().toString());
            again.findViewById(R.id.tv_download).performClick();
            idle();
            // Opening passes the stored file path in the filePath extra of the started activity.
            assertEquals(row.getFilePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("filePath"));
            // Still one row, so the tap on 查看 opened the file without recording a second download.
            assertEquals(1, dao.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(7291L)).list().size());
        } finally {
            // Restores NET_ALLOW and deletes the row, so other tests see neither mobile downloads
            // allowed nor this record.
            SPManager.getInstance().putBooleanData(ApplicationHolder.getApplication(), "NET_ALLOW", false);
            dao.delete(row);
        }
    }
}
