/*
 * Exercises the courseware tab of class 412's cache manager, with TextDownBean rows written
 * straight into the DAO by a helper. One test deletes a picked courseware in edit mode and checks
 * that its file and record go while its sibling stays and takes over the chapter header. Another
 * shows that a record set to downState 0 with a queued DownloadDb task for the same file is not
 * listed and keeps its state. The last shows that a downState 0 record of another chapter with no
 * task is listed exactly once under its own chapter title. Each test removes the records it made,
 * the second and third in finally blocks.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import static com.evdanix.stubserver.ServerTest.viewWithText;
import static com.evdanix.stubserver.ServerTest.idle;
import static com.evdanix.stubserver.ServerTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.shizhefei.view.indicator.FixedIndicatorView;

import java.io.File;
import java.io.FileOutputStream;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import database.DatabaseManager;
import support.DownloadDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A class's cache manager, courseware tab: "edit", a picked courseware and "delete" take the
 * courseware's row and file away while the class's other courseware stays and heads the chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCwareFragmentTest {

    @Test
    public void aPickedCoursewareIsDeletedWithItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // 7401 is the one the test deletes and 7402 the one that must stay; both have chapter
        // order 2 and the same chapter name, so only the first row shows the header at first.
        TextDownBean picked = courseware(app, dao, 7401, "2.1 资产的确认");
        TextDownBean kept = courseware(app, dao, 7402, "2.2 负债的确认");

        // the extras the finished tab gives a class row
        Intent open = new Intent(app, MyClassCacheActivity.class);
        // classId goes in as the String "412", while the helper stores the records with the int
        // class id 412.
        open.putExtra("classId", "412");
        MyClassCacheActivity manager = Robolectric.buildActivity(MyClassCacheActivity.class, open).setup().get();
        idle();
        // the courseware tab, the title's "edit", the courseware's row, "delete"
        FixedIndicatorView tabs = manager.findViewById(R.id.view_indicator);
        // (a tap on the tab's text lands on the tab, its parent)
        ((View) viewWithText(tabs, "课件").getParent()).performClick();
        // Runs the work the tab tap queued before the tab's fragment view is looked up.
        idle();
        ListView wares = fragment(manager, MyCwareFragment.class).getView().findViewById(R.id.lv_download);
        // the chapter's title heads its first courseware
        assertEquals("第二章 会计要素", chapter(wares, "2.1 资产的确认"));
        assertNull(chapter(wares, "2.2 负债的确认"));
        // Edit is found by its offline_cache_modify text within the title view; idle() runs the
        // queued work before a row is picked.
        viewWithText(manager.findViewById(R.id.title_view), manager.getString(R.string.offline_cache_modify)).performClick();
        idle();
        // Picked through the ListView's performItemClick, so the list's item click listener
        // receives the row and its position.
        click(wares, "2.1 资产的确认");
        manager.findViewById(R.id.tv_delete).performClick();
        // One idle() and no polling: the asserts below need the delete done once the main looper
        // has run its queued work.
        idle();

        assertFalse(new File(picked.getFilePath()).exists());
        // unique() returns null when no record has the picked file path, which is what the delete
        // must leave.
        assertNull(dao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(picked.getFilePath())).unique());
        assertFalse(listed(wares, "2.1 资产的确认"));
        assertTrue(new File(kept.getFilePath()).exists());
        assertNotNull(dao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(kept.getFilePath())).unique());
        assertTrue(listed(wares, "2.2 负债的确认"));
        // the title passes to the chapter's next courseware
        assertEquals("第二章 会计要素", chapter(wares, "2.2 负债的确认"));
        // Only the kept record is left to remove, since the test itself deleted the picked one.
        dao.delete(kept);
    }

    /** A courseware whose download is still queued is not among the class's cached courseware. */
    @Test
    public void aCoursewareStillDownloadingIsNotListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        TextDownBean queued = courseware(app, dao, 7403, "2.3 收入的确认");
        // Lowered from the helper's downState 1 to 0 and written back, with a matching type-0 task
        // for the same file path stored below.
        queued.setDownState(0);
        dao.update(queued);
        TextDownTaskInfo task = new TextDownTaskInfo();
        task.setDownUrl("http://file.eduapp.example/files/courseware7403.pdf");
        task.setDownType(0);
        task.setClassId(412);
        task.setTitle("2.3 收入的确认");
        task.setFilePath(queued.getFilePath());
        task.setState(2);
        DownloadDb.getInstance().update(task);
        try {
            Intent open = new Intent(app, MyClassCacheActivity.class);
            open.putExtra("classId", "412");
            MyClassCacheActivity manager = Robolectric.buildActivity(MyClassCacheActivity.class, open).setup().get();
            // The list is read right after setup, with no idle() as in the first test.
            ListView wares = fragment(manager, MyCwareFragment.class).getView().findViewById(R.id.lv_download);

            assertFalse(listed(wares, "2.3 收入的确认"));
            // The record's downState is still 0 after the tab was built, so opening the tab did
            // not rewrite it.
            assertEquals(0, dao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(queued.getFilePath())).unique().getDownState());
        } finally {
            DownloadDb.getInstance().delete(task);
            dao.delete(queued);
        }
    }

    /**
     * A courseware whose download ended with no task left in the queue, of a chapter the class's
     * other courseware do not cover, is listed once.
     */
    @Test
    public void aFinishedCoursewareOfAnotherChapterIsListedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        TextDownBean listed = courseware(app, dao, 7404, "2.4 费用的确认");
        // 7405 is moved to chapter order 3 with its own chapter name and downState 0, and gets no
        // DownloadDb task; 7404 keeps chapter 2 and downState 1.
        TextDownBean finished = courseware(app, dao, 7405, "3.1 利润的构成");
        finished.setChapterOrder(3);
        finished.setChapterName("第三章 利润");
        finished.setDownState(0);
        dao.update(finished);
        try {
            Intent open = new Intent(app, MyClassCacheActivity.class);
            open.putExtra("classId", "412");
            MyClassCacheActivity manager = Robolectric.buildActivity(MyClassCacheActivity.class, open).setup().get();
            ListView wares = fragment(manager, MyCwareFragment.class).getView().findViewById(R.id.lv_download);

            // rows() counts the matches, so a duplicated row fails here where listed() would still
            // pass.
            assertEquals(1, rows(wares, "3.1 利润的构成"));
            assertEquals("第三章 利润", chapter(wares, "3.1 利润的构成"));
        } finally {
            dao.delete(listed);
            dao.delete(finished);
        }
    }

    /**
     * Writes a small file starting with a PDF header at offline/412/ware<id>.pdf under the files
     * dir and inserts or replaces a TextDownBean for it in class 412, chapter order 2, with
     * downType 0 and downState 1. For id 7401 the file name is ware7401.pdf. The bean is returned
     * so callers can change and update it or delete it afterwards.
     */
    private static TextDownBean courseware(Application app, TextDownBeanDao dao, int id, String name) throws Exception {
        File file = new File(app.getFilesDir(), "offline/412/ware" + id + ".pdf");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));
        }
        TextDownBean ware = new TextDownBean();
        ware.setCourseId(id);
        ware.setClassId(412);
        ware.setChapterOrder(2);
        ware.setChapterName("第二章 会计要素");
        ware.setCourseName(name);
        ware.setDownType(0);
        ware.setDownState(1);
        ware.setFileName("ware" + id + ".pdf");
        ware.setFilePath(file.getPath());
        dao.insertOrReplace(ware);
        return ware;
    }

    /**
     * Stops at the first row whose tv_course_name equals text and throws AssertionError when no
     * row shows it.
     */
    private static void click(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView view = row.findViewById(R.id.tv_course_name);
            if (view != null && text.equals(view.getText().toString())) {
                list.performItemClick(row, i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The chapter title shown above the row of the courseware, or null. */
    private static String chapter(ListView list, String text) {
        // The casts expect every row to have tv_course_name and tv_chapter_name; the header counts
        // only when ll_chapter_layout is VISIBLE, so GONE and INVISIBLE both give null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.tv_course_name)).getText().toString())) {
                return row.findViewById(R.id.ll_chapter_layout).getVisibility() == View.VISIBLE
                        ? ((TextView) row.findViewById(R.id.tv_chapter_name)).getText().toString() : null;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Counts every row whose tv_course_name equals text; rows without that view are skipped, and
     * an empty adapter gives 0.
     */
    private static int rows(ListView list, String text) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView view = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_course_name);
            if (view != null && text.equals(view.getText().toString())) {
                rows++;
            }
        }
        return rows;
    }

    private static boolean listed(ListView list, String text) {
        return rows(list, text) > 0;
    }
}
