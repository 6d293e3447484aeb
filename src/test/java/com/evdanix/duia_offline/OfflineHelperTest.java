package com.evdanix.duia_offline;

import static com.evdanix.video.view.Pop_SellBookTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.user.AQbankOfflineSettingActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.NetworkWatcher;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The offline settings (auto download, downloads on the mobile network) as the download manager
 * keeps them, and what a network change does to a class recording being downloaded: no network
 * pauses it, Wi-Fi with auto download resumes it and it is fetched to its file.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineHelperTest extends ServerTest {
    private static NetworkInfo before;
    private static NetworkWatcher.NetType watched;

    @After
    public void forget() {
        // the connection of the process's Application as it was (later tests read it)
        Application held = ApplicationHolder.getApplication();
        shadowOf((ConnectivityManager) held.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(before);
        NetworkWatcher.getInstance().netType = watched;
        DuiaDownData.getDownTasks().remove("603.mp4");
        DuiaDownData.remove2db("603.mp4");
    }

    @Test
    public void aNetworkChangePausesAndOnWifiResumesTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        before = ((ConnectivityManager) ApplicationHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        watched = NetworkWatcher.getInstance().netType;
        AQbankOfflineSettingActivity settings = Robolectric.buildActivity(AQbankOfflineSettingActivity.class).setup().get();
        // auto download off, then on; mobile-network downloads on, then off
        if (((CheckBox) settings.findViewById(R.id.cb_app_cache)).isChecked()) {
            settings.findViewById(R.id.rl_appcache).performClick();
        }
        assertFalse(DuiaDownManager.getInstance().getAllowDownAuto(app, true));
        settings.findViewById(R.id.rl_appcache).performClick();
        assertTrue(DuiaDownManager.getInstance().getAllowDownAuto(app, false));
        if (!((CheckBox) settings.findViewById(R.id.cb_234g_cache)).isChecked()) {
            settings.findViewById(R.id.rl_234g).performClick();
        }
        assertTrue(DuiaDownManager.getInstance().getAllow234GDown(app, false));
        settings.findViewById(R.id.rl_234g).performClick();
        assertFalse(DuiaDownManager.getInstance().getAllow234GDown(app, true));

        // the download module as the main screen starts it
        File file = new File(app.getFilesDir(), "offline/402/603.mp4");
        file.delete();
        DownTaskEntity task = new DownTaskEntity();
        task.setSkuId("1");
        task.setClassID("402");
        task.setClassName("初级会计 冲刺班");
        task.setVideoId("603");
        task.setCourseName("2.1 会计要素");
        task.setDownType(99);
        task.setStatus(200);
        task.setDownUrl("http://media.eduapp.example/media/video603.mp4");
        task.setFileName("603.mp4");
        task.setFilePath(file.getPath());
        OfflineFrameHelper.initDown();
        DuiaDownData.addDown(task);

        network(null);
        waitFor(() -> task.getStatus() == 300);
        assertEquals(300, task.getStatus());

        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        waitFor(() -> file.length() == 1500 * 64);
        assertEquals(1500 * 64, file.length());
    }

    /**
     * The connection changes: the network watcher's new type, which the main screen hands on to the
     * download module (OfflineFrameHelper.downNetChange, by reflection to OfflineHelper).
     */
    private static void network(NetworkInfo info) {
        Application held = ApplicationHolder.getApplication();
        shadowOf((ConnectivityManager) held.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        NetworkWatcher.getInstance().netType = info == null ? NetworkWatcher.NetType.NONE : NetworkWatcher.NetType.WIFI;
        OfflineFrameHelper.downNetChange();
        ShadowLooper.idleMainLooper();
    }
}
