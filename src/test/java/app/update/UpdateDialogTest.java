package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.evdanix.onlineconfig.R;
import com.evdanix.onlineconfig.api.OnlineUpdateAgent;
import com.evdanix.onlineconfig.service.DownLoadService;
import com.evdanix.stubserver.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update prompt the main screen's home tab asks the update agent for: after the agent has the
 * newest version from the server, the dialog shows its number and notes; "update" first asks for the
 * unknown-sources permission (settings), and once installs are allowed it starts the download of
 * that version's package.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest extends ServerTest {

    @Test
    public void newerVersionIsOfferedAndDownloadedOnceInstallsAreAllowed() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        OnlineUpdateAgent.Companion.getInstance().refresh();
        Dialog[] dialog = new Dialog[1];
        idleUntil(() -> (dialog[0] = OnlineUpdateAgent.Companion.getInstance().createUpdateDialog(activity)) != null);
        assertNotNull(dialog[0]);
        dialog[0].show();

        TextView title = dialog[0].findViewById(R.id.online_tv_title);
        TextView confirm = dialog[0].findViewById(R.id.online_tv_download);
        assertEquals("发现新版本9.9.0", title.getText().toString());
        assertEquals("新增题库模考\n修复已知问题",
                ((TextView) dialog[0].findViewById(R.id.online_tv_message)).getText().toString());

        confirm.performClick();
        assertEquals("去设置", confirm.getText().toString());
        confirm.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("立即更新", confirm.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        confirm.performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(download);
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://file.eduapp.example/apk/qbank-9.9.0.apk", download.getStringExtra("apkurl"));
    }
}
