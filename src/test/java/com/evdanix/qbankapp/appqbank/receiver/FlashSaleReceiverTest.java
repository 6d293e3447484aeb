/*
 * Hosts a FlashSaleView in a bare Activity with SKU 1 saved, and uses the stub server's request
 * log to tell when loading has happened. The first test clicks the sale label and checks that the
 * started PayWebActivity Intent has a url extra containing 7001. The second counts buyer-list
 * requests around reloadIfOpen and checks that the flipper ends with two children again.
 */
package com.evdanix.qbankapp.appqbank.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import com.android.duia.flash.ui.FlashSaleView;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.CourseHelper;
import pay.webview.PayWebActivity;

/**
 * The course list's flash-sale strip: it loads the SKU's running sale from the server; a tap on its
 * label goes as the local flash-sale broadcast to the app's receiver, which opens the book shop's
 * sale page for that sale.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleReceiverTest extends ServerTest {

    @Test
    public void saleLabelOpensTheShopsSalePage() throws Exception {
        // Saved before the view is made, so the view's load asks for SKU 1's sale.
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        Activity activity = Robolectric.setupActivity(Activity.class);
        FlashSaleView sale = new FlashSaleView(activity);
        activity.setContentView(sale);
        idleUntil(() -> StubServer.get().lastRequest("resource/getFlash") != null);
        // Its condition is never true, so the call only lets pending work run before the click.
        idleUntil(() -> false);
        // Cleared after loading, so next() yields the page the click opens and not a start made
        // during setup.
        StartedActivities.clear();

        sale.findViewById(R.id.ssx_flash_label).performClick();
        Intent[] page = new Intent[1];
        // The page is started by the receiver of the broadcast, not by the click itself, so the
        // start is awaited.
        idleUntil(() -> (page[0] = StartedActivities.next()) != null);

        assertNotNull(page[0]);
        assertEquals(PayWebActivity.class.getName(), page[0].getComponent().getClassName());
        String url = page[0].getStringExtra("url");
        assertTrue(url, url != null && url.contains("7001"));
    }

    @Test
    public void aReloadAsksAgainAndListsEachBuyerOnce() throws Exception {
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        Activity activity = Robolectric.setupActivity(Activity.class);
        FlashSaleView sale = new FlashSaleView(activity);
        activity.setContentView(sale);
        ViewFlipper buyers = sale.findViewById(R.id.view_flipper);
        // Waits for the first load to put two views in the flipper.
        idleUntil(() -> buyers.getChildCount() == 2);
        // Kept to detect a rebuild: after a reload the first child is either replaced or new
        // children are appended.
        View first = buyers.getChildAt(0);
        long asked = buyerRequests();

        sale.reloadIfOpen();
        // The wait accepts either way a reload can show. The checks below then require exactly one
        // new request and exactly two children, so a reload that only appended would fail.
        idleUntil(() -> buyers.getChildAt(0) != first || buyers.getChildCount() > 2);

        assertEquals(asked + 1, buyerRequests());
        assertEquals(2, buyers.getChildCount());
    }

    /**
     * Counts every logged request whose path ends in bookShop/recentlyBuyStudents over the whole
     * log, so only the difference before and after a step means anything.
     */
    private static long buyerRequests() {
        return StubServer.get().requests().stream().filter(r -> r.path().endsWith("bookShop/recentlyBuyStudents")).count();
    }
}
