/*
 * One test drives the red-packet page while signed in as user 1001 on the stub server, and an
 * @After step signs out again. It waits for the ticket price to load, then opens and closes the
 * rules dialog. It exchanges a ticket for 40 points, checking the balance and the stored
 * conversion, then opens the packet. The packet's flip animation is run by hand, and the amount
 * shown must equal the money of the single rob the store recorded. Each dialog appears
 * asynchronously, so every step waits with idleUntil for shown() to find it.
 */
package com.evdanix.integral.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.integral.R;
import com.evdanix.integral.ui.view.RedEnvelopeActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The dialogs of the red-packet page: the rules; the entry ticket bought with points (one more
 * packet of the running activity on the server stand-in); and the packet dialog, whose flip opens
 * the packet and shows the amount paid into the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPackageDialogTest extends ServerTest {

    /**
     * Runs after each test, even one that failed, so the sign-in does not carry into later tests.
     */
    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void rulesTicketAndPacket() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        RedEnvelopeActivity red = Robolectric.buildActivity(RedEnvelopeActivity.class,
                new Intent(ApplicationHolder.getApplication(), RedEnvelopeActivity.class)).setup().get();
        TextView ticket = red.findViewById(R.id.tv_change_ticket_text);
        // Waits until the page has loaded the ticket price from the server before any dialog is
        // opened.
        idleUntil(() -> "40兑换入场券".contentEquals(ticket.getText()));

        red.findViewById(R.id.tv_rule).performClick();
        idleUntil(() -> shown(red, ActivityRulDialog.class) != null);
        TextView rule = shown(red, ActivityRulDialog.class).getView().findViewById(R.id.tv_activity_rule);
        assertTrue(rule.getText().length() > 0);
        shown(red, ActivityRulDialog.class).getView().findViewById(R.id.iv_close).performClick();
        // Waits for the rules dialog to go away, so shown() cannot find it again in later steps.
        idleUntil(() -> shown(red, ActivityRulDialog.class) == null);

        // The balance is read before the exchange, so the 40-point deduction can be checked
        // against it.
        int points = store.points(1001);
        red.findViewById(R.id.rl_change_ticket).performClick();
        idleUntil(() -> shown(red, ExchangeTicketDialog.class) != null);
        ExchangeTicketDialog exchange = shown(red, ExchangeTicketDialog.class);
        assertEquals("是否使用40积分兑换入场券？",
                ((TextView) exchange.getView().findViewById(R.id.tv_content)).getText().toString());
        exchange.getView().findViewById(R.id.tv_exchange).performClick();
        // The exchange is done once the store holds a conversion for user 1001; only then is the
        // balance compared.
        idleUntil(() -> !store.where("redPacketConversions", "userId", 1001).isEmpty());
        assertEquals(points - 40, store.points(1001));
        idleUntil(() -> shown(red, ExchangeTicketDialog.class) == null);

        red.findViewById(R.id.tv_open_red_btn).performClick();
        idleUntil(() -> shown(red, RedPackageDialog.class) != null);
        RedPackageDialog packet = shown(red, RedPackageDialog.class);
        View open = packet.getView().findViewById(R.id.iv_open);
        open.performClick();
        // The tap starts the flip on the open view, and the test waits until that animation is
        // set.
        idleUntil(() -> open.getAnimation() != null);
        // the flip runs as the window draws its frames: its first frame, then one after its end
        android.view.animation.Animation flip = open.getAnimation();
        android.view.animation.Transformation frame = new android.view.animation.Transformation();
        // The animation needs its own size and its parent's size before frames can be computed;
        // 1080 by 1920 is the parent size given.
        flip.initialize(open.getWidth(), open.getHeight(), 1080, 1920);
        long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        flip.getTransformation(now, frame);
        // A time past the duration ends the animation, and getTransformation then calls the
        // animation's end listener, which goes on to open the packet.
        flip.getTransformation(now + flip.getDuration() + 1, frame);
        TextView money = packet.getView().findViewById(R.id.tv_money);
        idleUntil(() -> money.getText().length() > 0);
        // Exactly one rob for the user shows the flip took one packet.
        List<JsonObject> robs = store.where("redPacketRobs", "userId", 1001);
        assertEquals(1, robs.size());
        assertEquals(View.VISIBLE, packet.getView().findViewById(R.id.ll_money_layout).getVisibility());
        // The shown text is parsed as a double and compared with the stored money within 0.001.
        assertEquals(robs.get(0).get("money").getAsDouble(), Double.parseDouble(money.getText().toString()), 0.001);
    }

    /**
     * Returns the first fragment of the type that is added and has a view, or null when none is
     * shown; a dialog that was dismissed but still has a view does not count.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }
}
