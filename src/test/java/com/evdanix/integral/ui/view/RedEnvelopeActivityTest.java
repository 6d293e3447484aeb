/*
 * Signs user 1001 in and reaches the red-packet screen the way a user does: it builds the task
 * centre, lays out its list so the last row exists, and clicks that row. The screen is then built
 * from the intent the points module started, which is read through reflection from the
 * ApplicationHolder application's instrumentation. The first test waits for the screen's ended
 * state, opens a packet, and expects exactly one new rob and one new wallet change in the store.
 * The second test sets the points to 10 and checks the ticket row, then adds 100 points, buys the
 * ticket and expects 70 points left.
 */
package com.evdanix.integral.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.integral.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The cash red packets as the task centre's red-packet task opens them: the page shows the running
 * activity of the server stand-in, and opening a packet pays its amount into the user's wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeActivityTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void packetOpenedIntoTheWallet() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        RedEnvelopeActivity red = openFromTasks();
        TextView open = red.findViewById(R.id.tv_open_red_btn);
        // The open button is clicked only after the screen's currentState has reached its
        // stateEnded value.
        idleUntil(() -> red.currentState == red.stateEnded);
        assertEquals(red.stateEnded, red.currentState);
        assertNotNull(((RecyclerView) red.findViewById(R.id.arv_change_people)).getAdapter()); // the people who took part roll
        // Counted before the click, so the check below proves exactly one wallet change was added.
        int changes = store.where("walletChanges", "userId", 1001).size();
        open.performClick();
        // The click's effect shows up on the server side, so the wait is on the store rather than
        // on the UI.
        idleUntil(() -> !store.where("redPacketRobs", "userId", 1001).isEmpty());

        List<JsonObject> robs = store.where("redPacketRobs", "userId", 1001);
        assertEquals(1, robs.size());
        // Store.num falls back to 0 when the field is missing, so a rob without activityId fails
        // this check.
        assertEquals(62, Store.num(robs.get(0), "activityId", 0));
        assertEquals(changes + 1, store.where("walletChanges", "userId", 1001).size());
        assertTrue(robs.get(0).get("money").getAsDouble() > 0);
    }

    /** A user short of the ticket's points sees the ticket row; once the points are in, buying spends them. */
    @Test
    public void ticketBoughtWithPoints() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        // Sets the balance to exactly 10 whatever it was: for example, with 130 points this adds
        // minus 120.
        store.addPoints(1001, 10 - store.points(1001), "test");
        RedEnvelopeActivity red = openFromTasks();
        View ticket = red.findViewById(R.id.rl_change_ticket);
        idleUntil(() -> ticket.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ticket.getVisibility());
        assertEquals("40兑换入场券", ((TextView) red.findViewById(R.id.tv_change_ticket_text)).getText().toString());

        // The balance becomes 10 plus 100, that is 110; buying the 40-point ticket leaves 70, as
        // checked at the end.
        store.addPoints(1001, 100, "test");
        ticket.performClick();
        // A one-element array lets the lambda pass out the dialog it finds.
        Dialog[] confirm = new Dialog[1];
        idleUntil(() -> (confirm[0] = shownDialogWith(R.id.tv_exchange)) != null);
        confirm[0].findViewById(R.id.tv_exchange).performClick();
        // Waits for both the server-side conversion and the open button, since the UI updates
        // after the server answers.
        idleUntil(() -> !store.where("redPacketConversions", "userId", 1001).isEmpty()
                && red.findViewById(R.id.tv_open_red_btn).getVisibility() == View.VISIBLE);
        assertEquals(70, store.points(1001));
        assertEquals(View.GONE, ticket.getVisibility());
        assertEquals(View.VISIBLE, red.findViewById(R.id.tv_open_red_btn).getVisibility());
    }

    /** The red-packet page as the task centre's red-packet task opens it. */
    private RedEnvelopeActivity openFromTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntegralTasksCenterActivity tasks = Robolectric.buildActivity(IntegralTasksCenterActivity.class,
                new Intent(app, IntegralTasksCenterActivity.class)).setup().get();
        RecyclerView list = tasks.findViewById(R.id.rv_integral_task);
        // Advances the main looper clock by 600 ms so that delayed posts run before the list is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The red-packet task is expected to be the last row, which the label check below
        // confirms.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // Robolectric does not lay views out on its own, and a RecyclerView has view holders only
        // for laid-out positions. Without this measure and layout,
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(last).itemView;
        assertEquals("拆现金红包", ((TextView) row.findViewById(R.id.tv_task_name)).getText().toString());
        row.findViewById(R.id.rl_integral_state).performClick();
        // A peek leaves the intent queued; the get on the next line then takes it off.
        idleUntil(() -> started("peekNextStartedActivity") != null);
        Intent next = started("getNextStartedActivity");
        assertEquals(RedEnvelopeActivity.class.getName(), next.getComponent().getClassName());

        return Robolectric.buildActivity(RedEnvelopeActivity.class, next).setup().get();
    }

    /**
     * The points module starts its pages from the process's Application (ApplicationHolder), which
     * is the first test's one when several test classes run in one process.
     */
    private static Intent started(String which) {
        android.app.Application holder = com.evdanix.tool_core.helper.ApplicationHolder.getApplication();
        // Reaches the application's main thread through the base context's hidden field, because
        // the intent is queued on that application's instrumentation. The method named by which is
        // then called on the instrumentation shadow.
        android.app.ActivityThread thread = org.robolectric.util.ReflectionHelpers.getField(holder.getBaseContext(), "mMainThread");
        return org.robolectric.util.ReflectionHelpers.callInstanceMethod(shadowOf(thread.getInstrumentation()), which);
    }
}
