/*
 * Saves a running download whose file lies on a card volume supplied by ShadowCardVolume and opens
 * NewDownloadActivity. It then marks the card as ejecting and broadcasts ACTION_MEDIA_EJECT for
 * the card's root. After the main looper drains, the record's state is read back and expected to
 * be 2.
 */
package com.evdanix.video.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.evdanix.video.ShadowCardVolume;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.utils.DbDownUtil;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The downloading list while the memory card that holds a download is taken out: the download is
 * paused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardVolume.class)
public class RemoveSDcardReceiverTest {

    private final DownloadInfoBean running = new DownloadInfoBean();

    @After
    public void forget() {
        // Runs after every test, passing or failing, dropping the inserted card and the saved
        // record.
        ShadowCardVolume.forget();
        DbDownUtil.getInstance().deleteDowninfo(running);
    }

    @Test
    public void takingTheCardOutPausesTheDownloadOnIt() {
        Application app = RuntimeEnvironment.getApplication();
        File card = ShadowCardVolume.insert("card");
        // The download file sits in the app's files folder on the card, so the card's mount point
        // is a prefix of the saved path.
        File file = new File(card, "Android/data/" + app.getPackageName() + "/files/video/301/604.mp4");
        running.setId(9201L);
        running.setFileName("2.2 资产的分类");
        running.setVideoType(0);
        running.setVideoId("604");
        // State 1, with half of the 2 MiB read.
        running.setStateInte(1);
        running.setCountLength(2 * 1024 * 1024);
        running.setReadLength(1024 * 1024);
        running.setDownloadUrl("http://media.eduapp.example/media/video604.mp4");
        running.setFileSavePath(file.getPath());
        DbDownUtil.getInstance().save(running);
        // Set up before the broadcast so the activity exists when the eject arrives.
        Robolectric.buildActivity(NewDownloadActivity.class, new Intent(app, NewDownloadActivity.class)).setup();

        // the system says the card is going: it is ejecting, then the broadcast names its mount point
        ShadowEnvironment.setExternalStorageState(card, Environment.MEDIA_EJECTING);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(card)));
        // Delivers the broadcast, and any work it posts to the main looper, before the state is
        // read.
        ShadowLooper.idleMainLooper();

        assertEquals(2, state(9201L));
    }

    /**
     * Returns -1 when the id is not among the records the query returns.
     */
    private static int state(long id) {
        for (DownloadInfoBean bean : DbDownUtil.getInstance().queryDowningAll0and2()) {
            if (bean.getId() == id) {
                return bean.getStateInte();
            }
        }
        return -1;
    }
}
