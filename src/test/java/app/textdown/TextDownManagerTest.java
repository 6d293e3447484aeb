/*
 * Enqueues one courseware task with CacheManager.enqueue and polls the TextDownBean table until a
 * row for its URL appears. It then checks that row, the file written to disk, the stub server's
 * request log, and that the task has left both the DownloadDb queue and CacheManager. The download
 * runs off the test thread, so each polling round idles the main looper to let callbacks posted
 * there run.
 */
package app.textdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import database.DatabaseManager;
import download.CacheManager;
import support.DownloadDb;

import static org.robolectric.Shadows.shadowOf;

/**
 * The courseware download queue: a task queued the way the courseware downloader queues it
 * ({@code CacheManager.enqueue}) is fetched from the file server, written to its path, recorded as a
 * downloaded file and taken off the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class TextDownManagerTest extends ServerTest {

    @Test
    public void queuedCoursewareDownloadsToItsFileAndIsStoredAsDownloaded() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "courseware/401/701.pdf");
        TextDownTaskInfo task = new TextDownTaskInfo();
        task.setDownUrl("http://file.eduapp.example/files/courseware701.pdf");
        // Type 6 is also the key used at the end to confirm that the DownloadDb queue is empty.
        task.setDownType(6);
        task.setClassId(401);
        task.setTitle("第一章 会计概述 课件");
        task.setFilePath(file.getPath());
        task.setState(0);

        CacheManager.enqueue(task);

        TextDownBeanDao beans = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        List<TextDownBean> stored = null;
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds. If no row appears, stored is
        // left empty and the size assertion fails with 0.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            stored = beans.queryBuilder().where(TextDownBeanDao.Properties.DownUrl.eq(task.getDownUrl())).list();
            if (!stored.isEmpty()) {
                break;
            }
            Thread.sleep(50);
        }

        assertEquals(1, stored.size());
        TextDownBean bean = stored.get(0);
        assertEquals(1, bean.getDownState());
        assertEquals(6, bean.getDownType());
        assertEquals(401, bean.getClassId());
        assertEquals(file.getPath(), bean.getFilePath());
        // The recorded length equals the 24576 bytes checked on disk below.
        assertEquals(Long.valueOf(24576), bean.getCountLength());

        byte[] data = Files.readAllBytes(file.toPath());
        assertEquals(24576, data.length);
        // The first 9 bytes, read as ASCII, must begin with the PDF header, so the body was
        // written from its first byte onward.
        assertTrue(new String(data, 0, 9, StandardCharsets.US_ASCII).startsWith("%PDF-1.4"));

        assertNotNull(StubServer.get().lastRequest("files/courseware701.pdf"));
        // A finished task is gone from the queue by type and from CacheManager by path.
        assertTrue(DownloadDb.getInstance().getTasksByType(6).isEmpty());
        assertNull(CacheManager.getInstance().findTask(file.getPath()));
    }
}
