/*
 * Runs OnlineConfigManager's fetch against the stub server under Robolectric: a fetch with
 * last_time reset to 0 reaches the server and keeps the parameters, a second fetch right after
 * asks nothing, and an app type with no parameters gets an empty map. Before each test the
 * parameter fetch the Application started is awaited by watching the OkHttp dispatcher of
 * ApiClientFactory's paramRetrofit, so its late answer cannot rewrite last_time after a test reset
 * it. waitFor polls the main looper for callbacks. The last test builds the internal-build screen
 * and checks the service it starts.
 */
package com.evdanix.onlineconfig.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdanix.onlineconfig.R;
import com.evdanix.onlineconfig.bean.OnlineInternalBean;
import com.evdanix.onlineconfig.service.DownLoadService;
import com.evdanix.onlineconfig.view.OnlineInternalInfoActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import app.network.ApiClientFactory;
import retrofit2.Retrofit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Online parameters as the app fetches them at start (OnlineConfigManager.fetchConfig): the
 * server's parameters of the app type and platform 1 arrive and are kept for getConfigValue; a
 * second fetch within the request interval asks nothing and delivers null. The internal-build
 * screen shows the build notes and starts the download service on "升级".
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigManagerTest extends ServerTest {

    /**
     * Checks up to 200 times with 50 ms sleeps, about 10 seconds; on timeout it returns quietly
     * and the caller's assertions report the failure.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            // Idling the main looper lets callbacks posted to the main thread run between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * The fetch the test's Application made as it started (QbankApplication) is answered first:
     * its answer, landing after a test set last_time back, wrote the time anew, and the test's own
     * fetch then counted as one within the interval (null).
     */
    @Before
    public void startFetchAnswered() throws Exception {
        // Reads the private static paramRetrofit and casts its call factory to OkHttpClient to
        // reach the dispatcher; no running calls means the start fetch has been answered.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ReflectionHelpers.<Retrofit>getStaticField(
                ApiClientFactory.class, "paramRetrofit").callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
    }

    @Test
    public void fetchKeepsTheServersParametersAndASecondFetchWithinTheIntervalAsksNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // last_time 0 makes the request interval count as elapsed, so this fetch goes to the
        // server.
        com.blankj.utilcode.util.SPUtils.getInstance("online-config").put("last_time", 0L);
        final AtomicReference<Map<String, String>> first = new AtomicReference<>();
        // One flag per fetch; the second flag is checked without waiting.
        final boolean[] called = new boolean[2];
        OnlineConfigManager.getInstance().fetchConfigWithCallback(context, params -> {
            first.set(params);
            called[0] = true;
        });
        waitFor(() -> called[0]);

        assertTrue(called[0]);
        assertNotNull(first.get());
        assertEquals("60", first.get().get("living_step"));
        assertEquals("false", first.get().get("Pop_ups_test"));
        assertEquals("60", OnlineConfigManager.getInstance().getConfigValue(context, "living_step"));
        // The request carried the app type of this build, 1.
        assertEquals("1", StubServer.get().lastRequest("appBack/getParamList").param("appType"));
        // Request count snapshot; only requests after this index are searched below.
        int asked = StubServer.get().requests().size();

        final AtomicReference<Map<String, String>> second = new AtomicReference<>();
        OnlineConfigManager.getInstance().fetchConfigWithCallback(context, params -> {
            second.set(params);
            called[1] = true;
        });
        // The second callback must already have run, with null, and the value kept by the first
        // fetch must still be returned.
        assertTrue(called[1]);
        assertNull(second.get());
        assertEquals("60", OnlineConfigManager.getInstance().getConfigValue(context, "living_step"));
        // Counts only getParamList requests made after the snapshot; zero shows the second fetch
        // stayed local.
        long paramRequests = StubServer.get().requests().subList(asked, StubServer.get().requests().size())
                .stream().filter(r -> r.path().endsWith("appBack/getParamList")).count();
        assertEquals(0, paramRequests);
    }

    @Test
    public void anAppTypeWithoutParametersGetsAnEmptySet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // AppConfig.appType is static and shared, so it is saved and restored in finally.
        int appType = config.AppConfig.appType;
        config.AppConfig.appType = 77;
        try {
            com.blankj.utilcode.util.SPUtils.getInstance("online-config").put("last_time", 0L);
            final AtomicReference<Map<String, String>> got = new AtomicReference<>();
            final boolean[] called = new boolean[1];
            OnlineConfigManager.getInstance().fetchConfigWithCallback(context, params -> {
                got.set(params);
                called[0] = true;
            });
            waitFor(() -> called[0]);
            assertTrue(called[0]);
            assertNotNull(got.get());
            // An empty map and not null, which sets this case apart from the within-interval fetch
            // that delivers null.
            assertTrue(got.get().isEmpty());
            assertEquals("77", StubServer.get().lastRequest("appBack/getParamList").param("appType"));
        } finally {
            config.AppConfig.appType = appType;
        }
    }

    @Test
    public void internalBuildScreenShowsTheNotesAndStartsTheDownload() {
        OnlineInternalBean.InternalInfoBean info = new OnlineInternalBean.InternalInfoBean();
        info.setContent("内测新功能@请反馈问题");
        info.setDownloadUrl("http://file.eduapp.example/apk/qbank-9.9.0Beta1.apk");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineInternalInfoActivity.class);
        intent.putExtra("internalBean", info);
        OnlineInternalInfoActivity activity = Robolectric.buildActivity(OnlineInternalInfoActivity.class, intent)
                .setup().get();

        TextView content = activity.findViewById(R.id.online_internal_content);
        // The @ in the content is shown as a line break.
        assertEquals("内测新功能\n请反馈问题", content.getText().toString());

        activity.findViewById(R.id.online_internal_download).performClick();
        // The click must start a service; Robolectric records it as the next started service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
        // The download address reaches DownLoadService unchanged as the apkurl extra.
        assertEquals("http://file.eduapp.example/apk/qbank-9.9.0Beta1.apk", started.getStringExtra("apkurl"));
    }
}
