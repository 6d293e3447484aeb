/*
 * Checks that the live room's SDK receiver turns its own broadcast actions into the app's
 * "duia.living.outside.*" actions and passes them on as local broadcasts, and that it ignores any
 * other action. Each test collects the forwarded intents in a list through a local receiver, lets
 * the main looper deliver everything that was queued, and then checks what arrived and in what
 * order.
 */
package duia.living.sdk.core.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/**
 * The live room asks the app for things (log in, consult, share) through its own broadcast
 * actions; the SDK's receiver renames them to the app's "duia.living.outside.*" actions and
 * passes them on inside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingBroadcastReceiveTest {

    /**
     * Forwarded intents, in the order they were delivered. JUnit makes a new instance for each
     * test, so the list starts empty every time.
     */
    private final List<Intent> received = new ArrayList<>();

    /**
     * Registers with LocalBroadcastManager, so the list only gets what the receiver forwards
     * inside the app, not the original system broadcasts.
     */
    private void listenInsideApp(Context context, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, filter);
    }

    @Test
    public void loginAskedInTheRoomReachesTheAppWithItsPlace() {
        Application app = RuntimeEnvironment.getApplication();
        // As the room's base activity does: the SDK receiver listens for the SDK's actions.
        IntentFilter sdkActions = new IntentFilter();
        // The room's three SDK actions. Only two are sent, so the consultation action checks that
        // a registered action with no broadcast forwards nothing.
        sdkActions.addAction("duia.jump.LOGIN");
        sdkActions.addAction("duia.jump.CONSULTATION");
        sdkActions.addAction("duia.living.SCORE");
        app.registerReceiver(new LivingBroadcastReceive(), sdkActions);
        // The listener takes the outside actions that match the three SDK actions.
        listenInsideApp(app, "duia.living.outside.JUMP_LOGIN", "duia.living.outside.JUMP_CONSULTATION",
                "duia.living.outside.SCORE");

        // The room sends its requests as the SDK's broadcast helper builds them.
        app.sendBroadcast(new Intent("duia.jump.LOGIN").setPackage(app.getPackageName()).putExtra("location", "直播_发言"));
        app.sendBroadcast(new Intent("duia.living.SCORE").setPackage(app.getPackageName())
                .putExtra("show_Type", "live_broadcast").putExtra("screen_Type", "vertical"));
        // Robolectric queues both global and local broadcast delivery on the main looper, so
        // nothing reaches the list until it idles.
        shadowOf(Looper.getMainLooper()).idle();

        // Two sent and two forwarded, in send order: login comes first and score second.
        assertEquals(2, received.size());
        Intent login = received.get(0);
        assertEquals("duia.living.outside.JUMP_LOGIN", login.getAction());
        assertEquals("直播_发言", login.getStringExtra("location"));
        // The forwarded intent keeps the app's package.
        assertEquals(app.getPackageName(), login.getPackage());
        Intent score = received.get(1);
        assertEquals("duia.living.outside.SCORE", score.getAction());
        assertEquals("vertical", score.getStringExtra("screen_Type"));
    }

    @Test
    public void actionsTheAppDoesNotHandleAreNotPassedOn() {
        Application app = RuntimeEnvironment.getApplication();
        listenInsideApp(app, "unknown.action", "duia.living.outside.unknown.action");
        Intent unknown = new Intent("unknown.action");
        // Calls onReceive directly without any registration, so the receiver's own filtering of
        // actions is what is being tested.
        new LivingBroadcastReceive().onReceive(app, unknown);
        // An intent with no action must not throw and must not be forwarded.
        new LivingBroadcastReceive().onReceive(app, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
        // The incoming intent keeps its action; the receiver does not rewrite it in place.
        assertNotNull(unknown.getAction());
        assertEquals("unknown.action", unknown.getAction());
    }
}
