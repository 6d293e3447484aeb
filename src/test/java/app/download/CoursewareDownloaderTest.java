/*
 * Sets the shadowed connectivity to Wi-Fi, queues a courseware through
 * CoursewareDownloader.addDownloadTask, then polls the download database until the record for the
 * built PDF path is marked done. It then checks the bytes written to that path and the stub
 * server's request, and finally opens the offline cache screen to find the title in its courseware
 * list. onWifi is public and static so other tests can reuse the same network setup.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.duia_offline.ui.offlinecache.view.MyCwareFragment;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.download4.DownloadHelper;
import database.DatabaseManager;

/**
 * Adding a class courseware to the offline cache on Wi-Fi (as the course home does): the courseware
 * is recorded for the class, fetched from the file server into its path, and its record is marked
 * downloaded; the cache's courseware list shows it by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursewareDownloaderTest extends ServerTest {

    @Test
    public void coursewareAddedOnWifiIsDownloadedIntoItsClassCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before addDownloadTask, since the test expects the download to start on Wi-Fi.
        onWifi(app);
        String url = "http://file.eduapp.example/files/courseware702.pdf";
        // One-element array because the lambda can only capture effectively final locals; it hands
        // the queued task back.
        final TextDownTaskInfo[] queued = new TextDownTaskInfo[1];

        CoursewareDownloader.addDownloadTask(app, null, 401, 702, 3, "courseware702", "第二章 会计要素 课件", url,
                task -> queued[0] = task);

        // Checked with no waiting, so the callback must already have run when addDownloadTask
        // returns.
        assertNotNull(queued[0]);
        // Built from class "401", download type 6 and courseware 702; the record's type is
        // asserted to be 6 below.
        String path = DownloadHelper.buildPdfPath("401", 6, 1, 702);
        assertEquals(path, queued[0].getFilePath());

        TextDownBeanDao beans = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        List<TextDownBean> rows = null;
        // Up to 200 rounds with 50 ms sleeps, about 10 seconds in all; each round idles the main
        // looper so posted work runs, and the loop ends early once exactly one row with state 1
        // exists, otherwise the asserts below report the last query.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rows = beans.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(path)).list();
            if (rows.size() == 1 && rows.get(0).getDownState() == 1) {
                break;
            }
            Thread.sleep(50);
        }

        // rows is never null here because the loop body runs at least once.
        assertEquals(1, rows.size());
        TextDownBean row = rows.get(0);
        assertEquals(1, row.getDownState());
        assertEquals(6, row.getDownType());
        assertEquals(401, row.getClassId());
        assertEquals("第二章 会计要素 课件", row.getTitle());

        byte[] data = Files.readAllBytes(new File(path).toPath());
        // The file must hold exactly 40960 bytes, and its first 9 bytes read as ASCII must begin
        // with the PDF header.
        assertEquals(40960, data.length);
        assertTrue(new String(data, 0, 9, StandardCharsets.US_ASCII).startsWith("%PDF-1.4"));
        assertNotNull(StubServer.get().lastRequest("files/courseware702.pdf"));

        // the teacher dialogues' cache (名师有约缓存) lists it by its name
        Intent open = new Intent(app, MyClassCacheActivity.class);
        // The test expects the courseware under MyCwareFragment when this extra is true.
        open.putExtra("isTeacherPdf", true);
        MyClassCacheActivity cache = Robolectric.buildActivity(MyClassCacheActivity.class, open).setup().get();
        ListView wares = fragment(cache, MyCwareFragment.class).getView().findViewById(com.evdanix.duia_offline.R.id.lv_download);
        // The list is laid out so its rows exist before viewWithText searches them.
        layOut(wares);
        assertNotNull(viewWithText(wares, "第二章 会计要素 课件"));
    }

    public static void onWifi(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are attached to whatever network the manager now reports as active, so
        // they match the NetworkInfo set above.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }
}
