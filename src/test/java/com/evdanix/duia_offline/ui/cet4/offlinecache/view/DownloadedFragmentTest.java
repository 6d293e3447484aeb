/*
 * Opens the offline cache home through its deep link and checks the class list of its downloaded
 * tab, which is built from the download data and the database. The first test queues a recording
 * task whose file exists on disk, enters edit mode, picks the class row and deletes it, then polls
 * until the task map and the list both drop the class. The second test inserts two database rows
 * for class 415 directly and reads the count that class's row shows, deleting the rows afterwards.
 * The helpers find rows by name through the list adapter and find the fragment once the main
 * looper has run.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import static com.evdanix.stubserver.ServerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import database.DatabaseManager;

/**
 * Editing the finished tab of the offline cache: a picked class is deleted with its recordings.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadedFragmentTest {

    @Test
    public void aPickedClassIsDeletedWithItsRecordings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "offline/407/604.mp4");
        // Both the folder and a 1024-byte file are created so the task points at a recording that
        // really exists on disk.
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        DownTaskEntity task = new DownTaskEntity();
        task.setSkuId("1");
        task.setClassID("407");
        task.setClassName("初级会计 删除班");
        task.setVideoId("604");
        task.setCourseName("3.1 资产");
        task.setDownType(99);
        task.setStatus(400);
        task.setDownUrl("604");
        task.setFileName("604.mp4");
        task.setFilePath(video.getPath());
        // The download module is initialised before the task is added, the same order the other
        // download tests use.
        OfflineFrameHelper.initDown();
        DuiaDownData.addDown(task);

        // The intent carries the scheme URI "<package name>://offline_home", so the activity is
        // opened as a link would open it.
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://offline_home"));
        OfflineCacheActivity home = Robolectric.buildActivity(OfflineCacheActivity.class, scheme).setup().get();
        ListView classes = fragment(home).getView().findViewById(R.id.lv_download);
        // the title's "edit" (what its right text does), the class's row, "delete"
        home.enterEditMode();
        // The looper runs here so edit mode takes effect before the row is clicked.
        idle();
        row(classes, "初级会计 删除班").findViewById(R.id.rl_content_layout).performClick();
        home.findViewById(R.id.tv_delete).performClick();
        // the list reloads once the io thread has deleted the class's tasks
        for (int i = 0; i < 50 && (DuiaDownData.getDownTasks().containsKey("604.mp4") || listed(classes, "初级会计 删除班")); i++) {
            idle();
            Thread.sleep(50);
        }
        // A last idle runs any list reload posted after the final check.
        idle();

        assertFalse(DuiaDownData.getDownTasks().containsKey("604.mp4"));
        assertFalse(listed(classes, "初级会计 删除班"));
    }

    /** A class whose finished course and textbook were still marked pending counts both files. */
    @Test
    public void aPendingClassCountsItsCourseAndTextbook() throws Exception {
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        TextDownBean course = pending(dao, 0, "course");
        TextDownBean textbook = pending(dao, 1, "textbook");
        // The finally block deletes both rows, so class 415 does not stay in the shared database
        // for later tests.
        try {
            Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse(RuntimeEnvironment.getApplication().getPackageName() + "://offline_home"));
            OfflineCacheActivity home = Robolectric.buildActivity(OfflineCacheActivity.class, scheme).setup().get();
            ListView classes = fragment(home).getView().findViewById(R.id.lv_download);

            TextView detail = row(classes, "初级会计 待整理班").findViewById(R.id.tv_cache_detail);
            assertEquals("已缓存：2个文件", detail.getText().toString());
        } finally {
            dao.delete(course);
            dao.delete(textbook);
        }
    }

    /** A finished download of class 415 still recorded as pending (no queued task has its path). */
    private static TextDownBean pending(TextDownBeanDao dao, int downType, String name) {
        TextDownBean bean = new TextDownBean();
        bean.setClassId(415);
        bean.setClassType(9415);
        bean.setClassName("初级会计 待整理班");
        bean.setDownType(downType);
        bean.setDownState(0);
        // Only the path is stored; no file is written there.
        bean.setFilePath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline/415/" + name + ".pdf").getPath());
        dao.insertOrReplace(bean);
        return bean;
    }

    private static boolean listed(ListView list, String text) {
        boolean listed = false;
        // Each getView call with a null convert view builds a new row from the adapter's data, so
        // this checks the data whether or not the list has been laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_classname);
            // Rows without a class-name view are skipped, and the loop keeps going after a match.
            listed |= name != null && text.equals(name.getText().toString());
        }
        return listed;
    }

    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView view = row.findViewById(R.id.tv_classname);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        // Failing with the name makes a missing class show up plainly in the test report.
        throw new AssertionError("no row " + text);
    }

    private static DownloadedFragment fragment(OfflineCacheActivity activity) {
        // The looper runs first so the activity has attached its fragments before the search.
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadedFragment) {
                return (DownloadedFragment) f;
            }
        }
        throw new AssertionError("no DownloadedFragment");
    }
}
