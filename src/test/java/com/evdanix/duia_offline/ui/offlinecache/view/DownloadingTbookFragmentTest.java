/*
 * Seeds a paused question-bank PDF task of download type 4 in DownloadDb and checks that the
 * offline home's caching tab shows it in its own row. It then follows that row to the downloads
 * screen, presses the start/pause-all control, and waits until the file reaches 32768 bytes and
 * its task leaves the CacheManager queue. StubServer is started and LocalServer installed once
 * before the class's tests, and the server is stopped after them. The @After method deletes the
 * finished record from the TextDownBean table, which lasts across tests.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import static com.evdanix.stubserver.ServerTest.idle;
import static com.evdanix.stubserver.ServerTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;


import com.evdanix.duia_offline.R;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.net.LocalServer;

import java.io.File;

import com.evdanix.textdown.dao.TextDownBeanDao;

import database.DatabaseManager;
import download.CacheManager;
import support.DownloadDb;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A question-bank PDF being downloaded: the caching tab shows it in its own row; the row opens its
 * downloads, where "start all" fetches the paused PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadingTbookFragmentTest {

    /**
     * The one download URL: the task is stored with it and the cleanup finds the finished record
     * by it.
     */
    private static final String URL = "http://file.eduapp.example/files/tkpdf704.pdf";

    @BeforeClass
    public static void startServer() {
        // Runs once for the whole class, before any activity is built.
        StubServer.start();
        LocalServer.install();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void startAllFetchesThePausedQuestionBankPdf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "tkpdf/1/704.pdf");
        // Removes a file left by an earlier run so the length checks below start from nothing;
        // delete returns false when there is no file.
        file.delete();
        // the type-4 rows earlier tests left in the table (a wrong-question PDF export still
        // counted as running) are not this queue
        for (TextDownTaskInfo left : DownloadDb.getInstance().getTasksByType(4)) {
            DownloadDb.getInstance().delete(left);
        }
        TextDownTaskInfo task = new TextDownTaskInfo();
        task.setDownUrl(URL);
        task.setDownType(4);
        task.setTitle("错题集 第一章");
        task.setSkuId(1L);
        task.setSkuName("初级会计");
        task.setFilePath(file.getPath());
        task.setState(2);
        DownloadDb.getInstance().update(task);

        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://offline_home"));
        OfflineCacheActivity home = Robolectric.buildActivity(OfflineCacheActivity.class, scheme).setup().get();
        View caching = fragment(home, CacheingFragment.class).getView();
        View tkRow = caching.findViewById(R.id.rl_tk_layout);
        // The tk row is visible and carries the stored task's title, so the caching tab has picked
        // up the task written just above.
        assertEquals(View.VISIBLE, tkRow.getVisibility());
        assertEquals("错题集 第一章", ((TextView) caching.findViewById(R.id.tv_tk_cache_name)).getText().toString());
        tkRow.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MyClassCacheDownloadingActivity.class.getName(), open.getComponent().getClassName());

        MyClassCacheDownloadingActivity downloads = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class, open).setup().get();
        View control = fragment(downloads, DownloadingTbookFragment.class).getView().findViewById(R.id.rl_download_control_layout);
        TextView label = control.findViewById(R.id.tv_download_control);
        // The label reads 全部暂停 before the tap and 全部开始 right after it, checked before any download
        // progress is awaited.
        assertEquals("全部暂停", label.getText().toString());
        control.performClick();
        assertEquals("全部开始", label.getText().toString());
        // Polls up to 200 times with 50 ms sleeps, about 10 s, idling the looper each round, until
        // the file holds 32768 bytes; the assert then requires that exact size.
        for (int i = 0; i < 200 && file.length() < 32768; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(32768, file.length());
        // Then up to 100 more rounds, about 5 s, until CacheManager finds no task for the file
        // path any more.
        for (int i = 0; i < 100 && CacheManager.getInstance().findTask(file.getPath()) != null; i++) {
            idle();
            Thread.sleep(50);
        }
        assertNull(CacheManager.getInstance().findTask(file.getPath()));
    }

    @After
    public void forget() {
        // the finished PDF's record (the finished tab lists it; the database outlives the class)
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // Deletes every TextDownBean with this URL in one transaction; an empty query result
        // deletes nothing.
        dao.deleteInTx(dao.queryBuilder().where(TextDownBeanDao.Properties.DownUrl.eq(URL)).list());
    }
}
