package com.evdanix.onlineconfig.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evdanix.qbank.StartedActivities;
import android.app.Application;
import android.content.Intent;

import com.evdanix.stubserver.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The update's download as the update dialog starts it (DownLoadService with the version's
 * package address): the package comes from the server stand-in into the app's download folder,
 * and the installer is asked to open it through the download provider.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest extends ServerTest {

    @Test
    public void packageDownloadedThenInstallerOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir(null), "download/qbank-9.9.0.apk");
        apk.delete();
        Intent start = new Intent(app, DownLoadService.class).putExtra("apkurl", "http://file.eduapp.example/apk/qbank-9.9.0.apk");
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = StartedActivities.next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".online.downloadprovider", install.getData().getAuthority());
        assertTrue(apk.isFile());
        assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8").contains("qbank-9.9.0.apk"));
    }

    /**
     * Part of the package is on disk and the server takes no ranges (seed: version 1.0.0's host answers the whole
     * package, 200): the file then holds the package once, not the part followed by the whole.
     */
    @Test
    public void partFileOnDiskAndWholePackageAnsweredIsWrittenFromTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir(null), "download/qbank-1.0.0.apk");
        apk.getParentFile().mkdirs();
        java.nio.file.Files.write(apk.toPath(), "PK\u0003\u0004 pack".getBytes("UTF-8"));
        Intent start = new Intent(app, DownLoadService.class).putExtra("apkurl", "http://file.eduapp.example/apk/qbank-1.0.0.apk");
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        // the download ends when the service stops itself
        idleUntil(() -> shadowOf(app).getNextStoppedService() != null);

        assertEquals("PK\u0003\u0004 package qbank-1.0.0.apk\n", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
