package com.evdanix.duia_offline.ui.offlinecache.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.duia_offline.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.io.File;

import app.download.CoursewareDownloader;
import app.util.PrefsHelper;
import download.CacheManager;
import support.DownloadDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The courseware tab of a class's downloads with a paused courseware: its control offers to start
 * all; a tap starts it and the file is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadingCwareFragmentTest extends ServerTest {

    @Test
    public void startAllStartsThePausedCourseware() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "courseware/402/702.pdf");
        file.delete();
        // the type-0 rows earlier tests left in the table (as the wrong-answer PDF export a dialog
        // test starts, still counted as running) are not this class's queue
        for (TextDownTaskInfo left : DownloadDb.getInstance().getTasksByType(0)) {
            DownloadDb.getInstance().delete(left);
        }
        TextDownTaskInfo task = new TextDownTaskInfo();
        task.setDownUrl("http://file.eduapp.example/files/courseware702.pdf");
        task.setDownType(0);
        task.setClassId(402);
        task.setTitle("第二章 会计要素 课件");
        task.setFilePath(file.getPath());
        task.setState(2);
        DownloadDb.getInstance().update(task);
        // the queue holds the stored tasks (as after the app's start)
        CacheManager.refreshTasks();

        MyClassCacheDownloadingActivity downloads = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyClassCacheDownloadingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadingCwareFragment wares = null;
        for (Fragment f : downloads.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadingCwareFragment) {
                wares = (DownloadingCwareFragment) f;
            }
        }
        View control = wares.getView().findViewById(R.id.rl_download_control_layout);
        TextView label = control.findViewById(R.id.tv_download_control);
        assertEquals("全部暂停", label.getText().toString());

        control.performClick();
        assertEquals("全部开始", label.getText().toString());
        for (int i = 0; i < 200 && file.length() < 40960; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(40960, file.length());
        for (int i = 0; i < 100 && CacheManager.getInstance().findTask(file.getPath()) != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(CacheManager.getInstance().findTask(file.getPath()));
    }

    /**
     * A teacher's courseware added on mobile data after the first warning waits paused; the
     * downloading list of the teacher PDFs (the offline cache's teacher row) shows it by its name.
     */
    @Test
    public void aPausedCoursewareRowShowsItsName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PrefsHelper(app, "TEXT_DOWN").putInt("DOWN_WARN_K", 1);
        // mobile downloads not allowed yet (an earlier test's allowance stays in the store the app holds)
        com.evdanix.duiadown.SPManager.getInstance().putBooleanData(app, "NET_ALLOW", false);
        // mobile downloads not allowed yet (an earlier test's allowance stays in the store the app holds)
        com.evdanix.duiadown.SPManager.getInstance().putBooleanData(app, "NET_ALLOW", false);
        // on mobile data (the downloader asks the Application the app holds, which earlier tests may have put on Wi-Fi)
        for (Application a : new Application[]{app, com.evdanix.tool_core.helper.ApplicationHolder.getApplication()}) {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(Application.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
            android.net.NetworkCapabilities mobile = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
            shadowOf(mobile).addTransportType(android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), mobile);
        }
        TextDownTaskInfo[] queued = new TextDownTaskInfo[1];
        CoursewareDownloader.addDownloadTask(app, null, 403, 7701, 1, "courseware7701", "第三讲 答疑课件",
                "http://file.eduapp.example/files/courseware7701.pdf", task -> queued[0] = task);
        assertEquals(2, queued[0].getState());
        try {
            CacheManager.refreshTasks();
            Intent open = new Intent(app, MyClassCacheDownloadingActivity.class);
            open.putExtra("isTeacherPdf", true);
            MyClassCacheDownloadingActivity downloads = Robolectric.buildActivity(MyClassCacheDownloadingActivity.class, open).setup().get();
            View list = fragment(downloads, DownloadingCwareFragment.class).getView();
            idle();
            layOut(list);

            assertNotNull(viewWithText(list, "第三讲 答疑课件"));
        } finally {
            DownloadDb.getInstance().delete(queued[0]);
            CacheManager.refreshTasks();
        }
    }
}
