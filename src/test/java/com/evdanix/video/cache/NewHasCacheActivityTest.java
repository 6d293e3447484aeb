/*
 * Checks the cached-video screen against records written straight into the download database. Each
 * test saves DownLoadVideo records with the DAO, starts NewHasCacheActivity with a course id in
 * its intent, drains the main looper, then reads rows by inflating each adapter position. The
 * first test counts video rows when one record is finished and one is not. The second enters edit
 * mode, picks one row and deletes it through the confirm popup, then checks the disk, the database
 * and the list. Both helpers recognise a video row by the presence of the tv_newhascacheitem_video
 * view.
 */
package com.evdanix.video.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Intent;
import android.widget.ListView;

import com.evdanix.video.R;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.bean.DownLoadVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cached videos of a course as the cache list opens them: a finished download stored in the
 * download database is a row; one still downloading is not.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHasCacheActivityTest {

    /**
     * Builds a record for course 301 whose title and file path follow the id: id 7001 gives the
     * title "第7001讲" and the path /sdcard/video/7001.mp4. The state is the download-state string,
     * "true" for a finished download in these tests.
     */
    private static DownLoadVideo video(long id, String state) {
        DownLoadVideo v = new DownLoadVideo();
        v.setDuiaId(id);
        v.setCourseId(301);
        v.setTitle("第" + id + "讲");
        v.setDownloadState(state);
        v.setFilePath("/sdcard/video/" + id + ".mp4");
        return v;
    }

    @Test
    public void listsTheCoursesFinishedDownloads() {
        DownLoadVideoDao dao = new DownLoadVideoDao(RuntimeEnvironment.getApplication());
        // Both records are under course 301, the course the intent asks for, so only the state
        // string decides which one is listed.
        dao.add(video(7001, "true"));
        dao.add(video(7002, "false"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHasCacheActivity.class);
        intent.putExtra("diccodeId", 0);
        intent.putExtra("courseId", 301);
        intent.putExtra("skuId", 1);
        NewHasCacheActivity activity = Robolectric.buildActivity(NewHasCacheActivity.class, intent).setup().get();
        // Runs the work posted to the main looper during setup before the list is read.
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(R.id.lv_newcache);
        // (a chapter title row comes first when the player shows chapter names)
        assertEquals(1, count(list, R.id.tv_newhascacheitem_video));
    }

    /** Edit, pick a cached video, delete: its file and its record go, the other video stays. */
    @Test
    public void aPickedVideoIsDeletedWithItsFile() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        DownLoadVideoDao dao = new DownLoadVideoDao(app);
        // Real files with content, so the test can check that deleting the row also removes the
        // file from disk.
        File first = file(app, "video/305/7101.mp4");
        File second = file(app, "video/305/7102.mp4");
        DownLoadVideo a = video(7101, "true");
        a.setId(7101);
        a.setCourseId(305);
        a.setFilePath(first.getPath());
        DownLoadVideo b = video(7102, "true");
        b.setId(7102);
        b.setCourseId(305);
        b.setFilePath(second.getPath());
        dao.add(a);
        dao.add(b);
        Intent intent = new Intent(app, NewHasCacheActivity.class);
        intent.putExtra("courseId", 305);
        intent.putExtra("skuId", 1);
        NewHasCacheActivity activity = Robolectric.buildActivity(NewHasCacheActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.lv_newcache);

        // Turns on edit mode, so the row click below picks the video for deletion.
        activity.findViewById(R.id.tv_bar_right).performClick();
        int row = row(list, "第7101讲");
        // Clicks with a freshly inflated view at the found position, passing the position also as
        // the row id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        activity.findViewById(R.id.delete).performClick();
        PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        // The pop_concel_tv view of the latest popup is clicked as the confirmation; the file and
        // record are only checked after it.
        confirm.getContentView().findViewById(R.id.pop_concel_tv).performClick();

        assertFalse(first.exists());
        assertTrue(second.exists());
        assertFalse(dao.findVideoDownFinish(7101));
        assertTrue(dao.findVideoDownFinish(7102));
        // Only the row of 7102 remains.
        assertEquals(1, count(list, R.id.tv_newhascacheitem_video));
        // Removes the record this test left in the download database.
        dao.deleteOneById(7102);
    }

    /**
     * Makes the parent folders first so FileOutputStream can open the file, then writes 512 zero
     * bytes; an existing file is overwritten.
     */
    private static File file(android.app.Application app, String path) throws Exception {
        File file = new File(app.getFilesDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[512]);
        }
        return file;
    }

    /**
     * Returns the first position whose inflated row shows the given title. Rows without the title
     * view, such as a chapter title row, are skipped, and a title that is not found fails the test
     * with an AssertionError.
     */
    private static int row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView view = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_newhascacheitem_video);
            if (view != null && title.equals(view.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Counts positions whose freshly inflated view contains the given id; each position is
     * inflated with a null convertView, so no row is reused or skipped.
     */
    private static int count(ListView list, int textId) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getView(i, null, list).findViewById(textId) != null) {
                n++;
            }
        }
        return n;
    }
}
