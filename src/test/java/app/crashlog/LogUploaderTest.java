/*
 * Drives the settings screen's submit-logs button under Robolectric against the stub server and
 * checks both ends of the upload: the record the stub server stored and the zip left on disk. The
 * test seeds an error log file first, clicks, waits for the store to gain an upload record, then
 * opens the zip to find the seeded file among its entries.
 */
package app.crashlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.user.AQbankSettingActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * "Submit logs" of the settings screen: the app's files and the error log kept in the log folder are
 * zipped and uploaded under "duia-android/..._submit.zip". The host has no logcat program, so the
 * logcat dump is skipped and the log folder is the one an earlier error log left.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest extends ServerTest {

    @Test
    public void settingsSubmitsTheZippedLogs() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The folder sits under the shadowed external storage at Android/data/<package>/ossuplog;
        // the zip is read back from this same folder, so both paths must stay in step.
        File logDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/ossuplog");
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists, as when another test in the process left it.
        assertTrue(logDir.isDirectory() || logDir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(logDir, "errlog.txt"))) {
            out.write("E/crash: java.lang.NullPointerException".getBytes(StandardCharsets.UTF_8));
        }
        Store store = StubServer.get().store();
        AQbankSettingActivity activity = Robolectric.buildActivity(AQbankSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AQbankSettingActivity.class)).setup().get();

        activity.findViewById(R.id.aqbank_setting_cl_submit_log).performClick();
        // The upload is not done when performClick returns, so the test waits until the stub
        // server has stored at least one upload.
        idleUntil(() -> !store.all("uploadedLogs").isEmpty());

        List<JsonObject> logs = store.all("uploadedLogs");
        // One click must give exactly one stored upload.
        assertEquals(1, logs.size());
        String name = Store.str(logs.get(0), "name");
        assertTrue(name, name.startsWith("duia-android/") && name.endsWith("_submit.zip"));
        // The stored size must be positive, so an empty upload fails here.
        assertTrue(Store.num(logs.get(0), "size", 0) > 0);
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(new File(logDir, "duiaMess.zip"))) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                entries.add(e.getName());
            }
        }
        // Entries are matched by suffix because the zip holds the file under a longer path; the
        // whole entry list is printed if none matches.
        assertTrue(entries.toString(), entries.stream().anyMatch(e -> e.endsWith(pkg + "/ossuplog/errlog.txt")));
    }
}
