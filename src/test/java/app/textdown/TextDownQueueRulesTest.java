/*
 * Checks three queue rules in one test, in a fixed order. First it fetches a file's reference
 * bytes directly with OkHttp, writes the first 1000 of them to disk, and enqueues a task for the
 * rest; it polls until the download is stored, then checks the Range header and the final file.
 * Next it enqueues a missing file twice and checks the queue holds it once. Last it waits for that
 * task's error listener and inspects its stored and queued state.
 */
package app.textdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import database.DatabaseManager;
import download.CacheManager;
import support.DownloadDb;
import textdownload.DownloadListener;

/**
 * Rules of the download queue: a download that stopped part-way resumes from the bytes it has
 * (a {@code Range} request) and ends with the whole file; a file the server does not have ends
 * paused, not recorded as downloaded; the same file is queued once.
 */
@RunWith(RobolectricTestRunner.class)
public class TextDownQueueRulesTest extends ServerTest {

    /**
     * Polls up to 300 times with 50 ms sleeps, about 15 seconds, idling the main looper each
     * round. On timeout it returns quietly and leaves the failure to the assertions that follow.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Builds a type 1 task for class 401; callers set the state and any listener.
     */
    private static TextDownTaskInfo task(String url, String path) {
        TextDownTaskInfo task = new TextDownTaskInfo();
        task.setDownUrl(url);
        task.setDownType(1);
        task.setClassId(401);
        task.setTitle("初级会计实务 教材");
        task.setFilePath(path);
        return task;
    }

    @Test
    public void partlyDownloadedFileResumesFromItsBytesAndTheMissingFileEndsPaused() throws Exception {
        TextDownBeanDao beans = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();

        // Resume: the first 1000 bytes are on disk (as a stopped download leaves them).
        File whole = new File(RuntimeEnvironment.getApplication().getCacheDir(), "textbook/703.pdf");
        // The parent folder is created here because the test writes the partial file itself,
        // before any download runs.
        whole.getParentFile().mkdirs();
        final TextDownTaskInfo resumed = task("http://file.eduapp.example/files/textbook703.pdf", whole.getPath());
        // The whole body is fetched outside the queue so it can be compared with the result and
        // cut to the first 1000 bytes.
        byte[] expected = fetchWhole("http://file.eduapp.example/files/textbook703.pdf");
        try (FileOutputStream out = new FileOutputStream(whole)) {
            out.write(Arrays.copyOf(expected, 1000));
        }
        // readLength 1000 matches the bytes on disk and countLength the full size; from these the
        // download asks for bytes=1000- below.
        resumed.setReadLength(1000);
        resumed.setCountLength(expected.length);
        resumed.setState(0);
        CacheManager.enqueue(resumed);
        waitFor(() -> !beans.queryBuilder().where(TextDownBeanDao.Properties.DownUrl.eq(resumed.getDownUrl())).list().isEmpty());

        // The last request for the file must ask for byte 1000 through the end.
        assertEquals("bytes=1000-", StubServer.get().lastRequest("files/textbook703.pdf").header("RANGE"));
        // The finished file equals the whole body, so the tail was appended after the 1000 bytes
        // already kept.
        assertTrue(Arrays.equals(expected, Files.readAllBytes(whole.toPath())));

        // The same file queued twice is one task.
        File missingFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "textbook/999.pdf");
        final TextDownTaskInfo missing = task("http://file.eduapp.example/files/textbook999.pdf", missingFile.getPath());
        final Throwable[] error = new Throwable[1];
        // Only this first task object has the listener; the duplicate enqueued below has none.
        missing.setListener(new DownloadListener() {
            @Override
            public void onError(Throwable e) {
                error[0] = e;
            }
        });
        missing.setState(0);
        CacheManager.enqueue(missing);
        CacheManager.enqueue(task(missing.getDownUrl(), missingFile.getPath()));
        // Enqueuing the same URL and path twice still leaves one type 1 task in DownloadDb.
        assertEquals(1, DownloadDb.getInstance().getTasksByType(1).size());

        // A file the server does not have: retried, then paused and kept in the queue.
        waitFor(() -> error[0] != null);
        assertNotNull(error[0]);
        List<TextDownBean> stored = beans.queryBuilder().where(TextDownBeanDao.Properties.DownUrl.eq(missing.getDownUrl())).list();
        // No TextDownBean row exists, so a failed download is not recorded as downloaded.
        assertTrue(stored.isEmpty());
        TextDownTaskInfo queued = CacheManager.getInstance().findTask(missingFile.getPath());
        assertNotNull(queued);
        // The task is still found by its path, with state 2.
        assertEquals(2, queued.getState());
    }

    private static byte[] fetchWhole(String url) throws Exception {
        // A fresh client is used, and try-with-resources closes the response after the body is
        // read.
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
        try (okhttp3.Response r = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }
}
