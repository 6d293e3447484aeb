/*
 * Feeds posters of different jump types to PosterManager.INSTANCE.handleJump on a Robolectric
 * activity and observes each effect: the next started activity and its extras, the clipboard, or a
 * local broadcast. Posters are parsed from JSON with Gson. getNextStartedActivity removes intents
 * in the order they were started, so each activity-starting jump is checked before the next one
 * runs. The broadcast cases register a receiver first and idle the main looper before asserting.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.ui.PosterAgentWebActivity;
import com.evdanix.posters.ui.PosterHtmlActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What a tap on a poster does, by its jump type: 21 opens the poster's page with its content, 22
 * copies the (first) shop code and asks for the shop app when it is missing, 23 opens a note link
 * as a web page when the notes app is missing, and any other type is handed to the app as the
 * local "POSTER_CLICK_ACTION" broadcast carrying the poster.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterJumpTest {

    private static PosterBean poster(int jumpType, String jumpParam) {
        // jumpParam is itself a JSON string. Gson's toJson quotes and escapes it so it embeds as a
        // string value, and an empty param becomes an empty JSON string.
        String json = "{\"id\":1501,\"appAdManageId\":1501,\"topTitle\":\"备考季题库练习\",\"title\":\"备考季题库练习\","
                + "\"jumpType\":" + jumpType + ",\"jumpParam\":" + new Gson().toJson(jumpParam) + "}";
        return new Gson().fromJson(json, PosterBean.class);
    }

    @Test
    public void eachJumpTypeLeadsWhereItShould() {
        Activity activity = Robolectric.setupActivity(Activity.class);

        PosterManager.INSTANCE.handleJump(activity, poster(21, "{\"param\":\"<p>活动</p>\"}"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterHtmlActivity.class.getName(), page.getComponent().getClassName());
        // For type 21, the html under "param" is passed on in the poster_html_content extra.
        assertEquals("<p>活动</p>", page.getStringExtra("poster_html_content"));
        assertEquals(21, page.getIntExtra("jumpType", 0));

        PosterManager.INSTANCE.handleJump(activity, poster(22, "{\"tbcode\":[\"ABC123\",\"XYZ\"]}"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first code in the tbcode array is copied.
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PosterManager.INSTANCE.handleJump(activity, poster(23, "{\"param\":\"xhsdiscover://item/5f1a\"}"));
        // For type 23, the test environment has no app for the note link's scheme, so the link is
        // rewritten to a web address and opened in PosterAgentWebActivity.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterAgentWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.xiaohongshu.com/discovery/item/5f1a", web.getStringExtra("web_url"));

        // A one-element array lets the anonymous receiver hand the intent back to the test method.
        Intent[] received = new Intent[1];
        // The receiver is registered before the type 7 jump so that its broadcast is not missed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("POSTER_CLICK_ACTION"));
        PosterManager.INSTANCE.handleJump(activity, poster(7, "{}"));
        // LocalBroadcastManager delivers sendBroadcast through the main looper, so the looper must
        // be idled before received is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(received[0]);
        // The poster travels as a JSON string under POSTER_CLICK_DATA, inside the bundle extra
        // POSTER_BUNDLE_NAME.
        PosterBean sent = new Gson().fromJson(received[0].getBundleExtra("POSTER_BUNDLE_NAME")
                .getString("POSTER_CLICK_DATA"), PosterBean.class);
        assertEquals(1501, sent.getId());
        assertEquals(7, sent.getJumpType());
    }

    @Test
    public void aPosterWithoutJumpParamIsStillHandedOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("POSTER_CLICK_ACTION"));

        // An empty jumpParam must still produce the POSTER_CLICK_ACTION broadcast.
        PosterManager.INSTANCE.handleJump(activity, poster(7, ""));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(received[0]);
    }
}
