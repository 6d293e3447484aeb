package com.evdanix.qbankapp.appqbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.evdanix.onlineconfig.service.DownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import duia.living.sdk.core.helper.keep.PlayerService;

/**
 * The merged manifest as a device reads it: the permissions the code asks for at run time (camera,
 * mic, calendar, phone, storage, overlay), the SMS receiver's and the update install's, and the two
 * services that call startForeground, each with its type and that type's permission (target 34).
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestPermissionsTest {

    @Test
    public void declaresThePermissionsTheCodeUses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<String> declared = Arrays.asList(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String p : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC, Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK}) {
            assertTrue(p, declared.contains(p));
        }
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
                pm.getServiceInfo(new ComponentName(app, DownLoadService.class), 0).getForegroundServiceType());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
                pm.getServiceInfo(new ComponentName(app, PlayerService.class), 0).getForegroundServiceType());
    }
}
