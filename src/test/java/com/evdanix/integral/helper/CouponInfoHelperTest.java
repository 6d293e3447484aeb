/*
 * Checks the me tab's ticket row against one exchange record that the test adds to the stub store:
 * two of commodity 3001 for user 1001. The record's id is kept so @After can remove it. The test
 * opens the main screen and switches to the me tab. It waits first for the count view to exist and
 * then for it to read 2, and checks the new-ticket dot. Finally it clicks the row and inspects the
 * intent recorded by StartedActivities.
 */
package com.evdanix.integral.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.integral.ui.view.IntegralWebActivity;
import com.evdanix.qbank.MainScreen;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The me tab's exchange tickets for a signed-in user: the count and the new-ticket dot come from
 * the server stand-in, and the tickets row opens the points mall's ticket page.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponInfoHelperTest extends ServerTest {

    /**
     * Kept in fields so logout can destroy the screen and remove the added exchange even when an
     * assertion fails first.
     */
    private ActivityController<AQbankMainActivity> mainScreen;
    private long exchange;

    @After
    public void logout() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        // Removes the record this test added, so later tests see the store without it.
        StubServer.get().store().remove("exchanges", exchange);
        signOut1001();
    }

    @Test
    public void ticketsShownOnTheMeTab() throws Exception {
        signIn1001();
        JsonObject ticket = new JsonObject();
        ticket.addProperty("userId", 1001);
        ticket.addProperty("commodityId", 3001);
        ticket.addProperty("num", 2);
        ticket.addProperty("time", System.currentTimeMillis());
        exchange = StubServer.get().store().add("exchanges", ticket).get("id").getAsLong();
        AQbankMainActivity main = (mainScreen = MainScreen.open()).get();
        main.findViewById(R.id.aqbank_main_tab_ll_me).performClick();
        // The count view exists only once the me tab has been inflated, so the test waits for the
        // view before waiting for its text.
        idleUntil(() -> main.findViewById(R.id.tv_compon_num) != null);
        TextView count = main.findViewById(R.id.tv_compon_num);
        idleUntil(() -> "2".contentEquals(count.getText()));
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_dot).getVisibility());

        // Clearing first makes next return the intent started by the row click, not one left over
        // from opening the screen.
        StartedActivities.clear();
        main.findViewById(R.id.ll_coupon_layout).performClick();
        Intent tickets = StartedActivities.next();
        assertEquals(IntegralWebActivity.class.getName(), tickets.getComponent().getClassName());
        // Matched by substring, so only the voucher path counts, not the host or query.
        assertTrue(tickets.getStringExtra("url").contains("score/voucher"));
    }
}
