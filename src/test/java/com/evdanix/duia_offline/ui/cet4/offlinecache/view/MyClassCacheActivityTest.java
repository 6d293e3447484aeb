/*
 * Drives the offline cache's home screen through a view Intent built from the package name, taps
 * the class row on the downloaded tab, then builds the cache manager that tap asked for and
 * deletes one of two seeded recordings in edit mode. The recording helper writes a file under the
 * app's files dir and registers a matching task in DuiaDownData's shared store, and the @After
 * method clears that store again so later tests in the same process find nothing left over. Rows
 * are looked up by asking the adapter for each position's view, which builds a row for every
 * position whether or not the ListView has laid it out.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import static com.evdanix.stubserver.ServerTest.fragment;
import static com.evdanix.stubserver.ServerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.textdown.DownTaskEntity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A finished class opens its cache manager; "edit", a picked recording and "delete" take the
 * recording's row and file away while the class's other recording stays.
 */
@RunWith(RobolectricTestRunner.class)
public class MyClassCacheActivityTest {

    @After
    public void forget() {
        // Keys are the file names recording() sets, the id plus ".mp4"; each is dropped from the
        // in-memory task map and from the stored records.
        for (String key : new String[]{"605.mp4", "606.mp4"}) {
            DuiaDownData.getDownTasks().remove(key);
            DuiaDownData.remove2db(key);
        }
        // Both recordings were added under class 408, so one removal clears the class entry they
        // share.
        DuiaDownData.getClassTasks().remove("408");
    }

    @Test
    public void aPickedRecordingIsDeletedWithItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two recordings of one class: 605 is the one deleted and 606 must survive, which shows
        // the delete touches only the picked row and file.
        File picked = recording(app, "605", "4.1 负债");
        File kept = recording(app, "606", "4.2 所有者权益");

        // The home screen is opened as the app's own "<package>://offline_home" link would open
        // it.
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://offline_home"));
        OfflineCacheActivity home = Robolectric.buildActivity(OfflineCacheActivity.class, scheme).setup().get();
        ListView classes = fragment(home, DownloadedFragment.class).getView().findViewById(R.id.lv_download);
        // The class row is matched by the class name both tasks carry, and the click goes to its
        // rl_content_layout child rather than to the row itself.
        row(classes, R.id.tv_classname, "初级会计 管理班").findViewById(R.id.rl_content_layout).performClick();
        // Under Robolectric the tap only records the started Intent, so the test builds that
        // activity itself from it.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MyClassCacheActivity.class.getName(), open.getComponent().getClassName());

        MyClassCacheActivity manager = Robolectric.buildActivity(MyClassCacheActivity.class, open).setup().get();
        ListView records = fragment(manager, MyClassRecordFragment.class).getView().findViewById(R.id.lv_download);
        // Edit is found by searching the title view's tree for the offline_cache_modify text;
        // idle() then runs the work the tap queued before a row is picked.
        text(manager.findViewById(R.id.title_view), manager.getString(R.string.offline_cache_modify)).performClick();
        idle();
        row(records, R.id.tv_course_name, "4.1 负债").findViewById(R.id.rl_content).performClick();
        manager.findViewById(R.id.tv_delete).performClick();
        // The loop idles the looper and sleeps 50 ms up to 50 times, about 2.5 s, until the file
        // is gone and the row unlisted; the asserts below then report which part did not happen.
        for (int i = 0; i < 50 && (picked.exists() || listed(records, "4.1 负债")); i++) {
            idle();
            Thread.sleep(50);
        }

        // The picked recording must be gone from disk, the task map and the list, while 606 keeps
        // both its file and its row.
        assertFalse(picked.exists());
        assertFalse(DuiaDownData.getDownTasks().containsKey("605.mp4"));
        assertFalse(listed(records, "4.1 负债"));
        assertTrue(kept.exists());
        assertTrue(listed(records, "4.2 所有者权益"));
    }

    private static File recording(Application app, String id, String name) throws Exception {
        File video = new File(app.getFilesDir(), "offline/408/" + id + ".mp4");
        // mkdirs creates offline/408 on the first call; on the second call the folder exists and
        // its false result is ignored.
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        DownTaskEntity task = new DownTaskEntity();
        task.setSkuId("1");
        task.setClassID("408");
        task.setClassName("初级会计 管理班");
        task.setVideoId(id);
        task.setCourseName(name);
        task.setChapterName("第四章 负债与权益");
        task.setDownType(99);
        task.setStatus(400);
        task.setDownUrl(id);
        task.setFileName(id + ".mp4");
        task.setFilePath(video.getPath());
        OfflineFrameHelper.initDown();
        DuiaDownData.addDown(task);
        return video;
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals the given
     * string; returns null when none matches.
     */
    private static View text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * True when any position's tv_course_name equals text; rows without that view are skipped.
     */
    private static boolean listed(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView view = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_course_name);
            if (view != null && text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first row, built by getView with no view to reuse, whose view with the given id
     * shows text, and fails the test with "no row …" when none does.
     */
    private static View row(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView view = row.findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
