/*
 * Drives NewDownloadActivity against download records saved directly with DbDownUtil, reading rows
 * from the list adapter and record states back through a query. One test checks which records
 * appear and how progress is rendered. Two others click pause all, start all or a stopped row,
 * then poll the main looper until the file has been written in full. The video helper fixes the
 * total length at 2 MiB and leaves id, name, state and read length to the caller.
 */
package com.evdanix.video.download;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.video.R;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.utils.DbDownUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.stubserver.ServerTest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The downloading list shows the videos whose download has not finished, with their progress;
 * finished ones are not in it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewDownloadActivityTest extends ServerTest {
    @Test
    public void listsTheUnfinishedDownloadsWithTheirProgress() {
        // Half of the 2 MiB total has been read, so the row shows "50%": 1048576 / 2097152 = 0.5.
        DbDownUtil.getInstance().save(video(9101L, "第1讲 总论", 3, 1024 * 1024));
        // Saved with state 5; the list is expected to hold only the first record.
        DbDownUtil.getInstance().save(video(9102L, "第2讲 已完成", 5, 2 * 1024 * 1024));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewDownloadActivity.class);
        NewDownloadActivity activity = Robolectric.buildActivity(NewDownloadActivity.class, intent).setup().get();

        assertEquals("正在缓存", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_download);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("第1讲 总论", ((TextView) row.findViewById(R.id.tv_download_title)).getText().toString());
        assertEquals("50%", ((TextView) row.findViewById(R.id.down_tv_pr)).getText().toString());
    }

    /** Pause all stops the running download; start all (on Wi-Fi) fetches it to its file. */
    @Test
    public void pauseAllAndStartAllOfTheDownloadingList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "video/301/603.mp4");
        file.getParentFile().mkdirs();
        // Deleting any leftover file makes File.length() start at 0, so the wait loop below cannot
        // end early on a file from an earlier run.
        file.delete();
        DownloadInfoBean running = video(9103L, "2.1 会计要素", 1, 0);
        running.setVideoId("603");
        running.setCountLength(0);
        running.setDownloadUrl("http://media.eduapp.example/media/video603.mp4");
        running.setFileSavePath(file.getPath());
        DbDownUtil.getInstance().save(running);
        NewDownloadActivity activity = Robolectric.buildActivity(NewDownloadActivity.class,
                new Intent(app, NewDownloadActivity.class)).setup().get();

        activity.findViewById(R.id.stop_all).performClick();
        // 2 is the state after pause all; the stopped-row test treats 0 and 1 as waiting or
        // downloading.
        assertEquals(2, state(9103L));

        // Reports a connected Wi-Fi network as the active one, the condition under which start all
        // is expected to download here.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.start_all).performClick();
        // Polls up to 100 times, each time advancing the main looper by 100 ms and sleeping 50 ms
        // for the download thread. It stops as soon as the file reaches 96000 bytes (1500 * 64).
        for (int i = 0; i < 100 && file.length() < 1500 * 64; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // An exact length, so a file that stopped short or grew past the expected size fails.
        assertEquals(1500 * 64, file.length());
        // Removes this test's record from the download database.
        DbDownUtil.getInstance().deleteDowninfo(running);
    }

    /** A stopped download of 1.5 MB shows its size with its decimals; a tap on it downloads it again. */
    @Test
    public void aStoppedDownloadShowsItsSizeAndResumesOnATap() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "video/301/603s.mp4");
        file.getParentFile().mkdirs();
        file.delete();
        DownloadInfoBean stopped = video(9104L, "2.1 会计要素", 3, 0);
        stopped.setVideoId("603");
        // 3 * 512 * 1024 = 1572864 bytes, which is 1.50 when divided by 1024 * 1024; with nothing
        // read, the size line reads "0.00M/1.50M".
        stopped.setCountLength(3 * 512 * 1024);
        stopped.setDownloadUrl("http://media.eduapp.example/media/video603.mp4");
        stopped.setFileSavePath(file.getPath());
        DbDownUtil.getInstance().save(stopped);
        NewDownloadActivity activity = Robolectric.buildActivity(NewDownloadActivity.class,
                new Intent(app, NewDownloadActivity.class)).setup().get();

        ListView list = activity.findViewById(R.id.lv_download);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("0.00M/1.50M", ((TextView) row.findViewById(R.id.tv_download_speed)).getText().toString());
        // A click on the stopped row is expected to move it back to state 0 or 1.
        list.performItemClick(row, 0, 0);
        // waiting or downloading again, not paused
        assertTrue(state(9104L) == 0 || state(9104L) == 1);
        for (int i = 0; i < 100 && file.length() < 1500 * 64; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(1500 * 64, file.length());
        DbDownUtil.getInstance().deleteDowninfo(stopped);
    }

    /**
     * Scans the records returned by queryDowningAll0and2 for the id and returns its state, or -1
     * when the id is not among them.
     */
    private static int state(long id) {
        for (DownloadInfoBean bean : DbDownUtil.getInstance().queryDowningAll0and2()) {
            if (bean.getId() == id) {
                return bean.getStateInte();
            }
        }
        return -1;
    }

    /**
     * Every record built here has video type 0 and a total of 2097152 bytes; callers overwrite the
     * total where they need another one.
     */
    private static DownloadInfoBean video(long id, String name, int state, long readLength) {
        DownloadInfoBean info = new DownloadInfoBean();
        info.setId(id);
        info.setFileName(name);
        info.setVideoType(0);
        info.setStateInte(state);
        info.setCountLength(2 * 1024 * 1024);
        info.setReadLength(readLength);
        return info;
    }
}
