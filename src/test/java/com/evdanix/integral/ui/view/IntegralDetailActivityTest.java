/*
 * Signs user 1001 in, posts an exchange straight to StubServer, builds the points centre and
 * clicks its title label, then builds the detail screen from the intent that click started. It
 * reads both tab fragments' adapter lists and checks them against the store's rows for that user.
 * The second test recreates the detail screen before switching tabs and checks that the second tab
 * still becomes visible. Each test must sign in before building any screen, and @After tears down
 * the centre before signing out.
 */
package com.evdanix.integral.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.UserIntegralInfoEntity;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.util.BaseRecyclerAdapter;

/**
 * The points detail as the points centre's title ("积分明细") opens it: the "earn" tab lists the
 * user's points records from the server stand-in, and the "my exchanges" tab the exchanges made.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralDetailActivityTest extends ServerTest {

    /**
     * Kept in a field so logout can destroy the centre even when an assertion fails partway
     * through.
     */
    private org.robolectric.android.controller.ActivityController<IntegralCenterActivity> centre;

    @After
    public void logout() {
        // JUnit makes a new instance for each test, so in recreatedScreenOpensTheOtherTab this
        // field is still null.
        if (centre != null) {
            centre.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void earnedPointsAndMyExchanges() throws Exception {
        Store store = StubServer.get().store();
        // The assertions below count user 1001's rows in the store, so the screens must be built
        // for that signed-in user.
        signIn1001();
        // what the mall page exchanges
        post("integral/commodity/exchange", "userId=1001&commodityId=3002&num=1");

        Intent center = new Intent(ApplicationHolder.getApplication(), IntegralCenterActivity.class);
        // Assigning to centre inside the expression registers the controller for teardown before
        // anything after setup can fail.
        IntegralCenterActivity activity = (centre = Robolectric.buildActivity(IntegralCenterActivity.class, center)).setup().get();
        // Clears intents started during setup, so the intent taken below is the one the title
        // click starts.
        StartedActivities.clear();
        // titleText returns null until the label is among the title's children, which makes it the
        // wait condition.
        idleUntil(() -> titleText(activity.findViewById(R.id.tv_title), "积分明细") != null);
        titleText(activity.findViewById(R.id.tv_title), "积分明细").performClick();
        // A one-element array lets the lambda hand the intent out, since a lambda can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = StartedActivities.next()) != null);
        Intent next = started[0];
        assertEquals(IntegralDetailActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric does not launch started activities, so the detail screen is built by hand
        // from the captured intent.
        IntegralDetailActivity detail = Robolectric.buildActivity(IntegralDetailActivity.class, next).setup().get();
        // rows hands back the list the adapter holds, so rows that load later appear in it and the
        // wait below can see them.
        List<UserIntegralInfoEntity> earned = rows(detail, "0");
        idleUntil(() -> !earned.isEmpty());
        assertEquals(store.where("pointsLog", "userId", 1001).size(), earned.size());
        // The first row is expected to be the exchange posted above, booked as minus 40 points.
        assertEquals("兑换教师资格1天VIP", earned.get(0).getRemark());
        assertEquals(-40, earned.get(0).getIntegralNum());

        detail.findViewById(R.id.tv_top_right).performClick();
        // The view is checked as well as the fragment, because rows dereferences getView and would
        // throw before the view exists.
        idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("1") != null
                && detail.getSupportFragmentManager().findFragmentByTag("1").getView() != null);
        List<UserIntegralInfoEntity> exchanges = rows(detail, "1");
        idleUntil(() -> !exchanges.isEmpty());
        // lastRequest gives the latest list request, which here is the one the exchange tab sent
        // with classCategory 2.
        assertEquals("2", StubServer.get().lastRequest("integral/record/list").param("classCategory"));
        assertEquals(store.where("exchanges", "userId", 1001).size(), exchanges.size());
        assertEquals("教师资格1天VIP", exchanges.get(0).getRemark());
        assertEquals(3002, exchanges.get(0).getCommodityId());
        // The same 40 points that the first tab showed as minus 40.
        assertEquals(40, exchanges.get(0).getIntegralNum());
        // a one-day VIP is good for a day from the exchange
        assertEquals(exchanges.get(0).getCreateTime() + 86_400_000L, exchanges.get(0).getExpireTime());
    }

    /** Recreated (as on rotation) while only the first tab was ever shown, the screen still opens the other tab. */
    @Test
    public void recreatedScreenOpensTheOtherTab() throws Exception {
        signIn1001();
        org.robolectric.android.controller.ActivityController<IntegralDetailActivity> screen = Robolectric.buildActivity(
                IntegralDetailActivity.class, new Intent(ApplicationHolder.getApplication(), IntegralDetailActivity.class)).setup();
        try {
            // Recreating before any click means only tab "0" existed when the state was saved.
            screen.recreate();
            IntegralDetailActivity detail = screen.get();
            detail.findViewById(R.id.tv_top_right).performClick();
            idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("1") != null
                    && detail.getSupportFragmentManager().findFragmentByTag("1").isVisible());
            assertEquals(true, detail.getSupportFragmentManager().findFragmentByTag("1").isVisible());
        } finally {
            // In finally, so the screen is torn down even when the wait or the assertion fails.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Sends the form as a bare POST and checks only for status 200; the response body is not read.
     */
    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:"
                + System.getProperty(StubServer.PORT_PROPERTY) + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /**
     * The tab's fragment and its view must already exist, or this throws a NullPointerException.
     */
    private static List<UserIntegralInfoEntity> rows(IntegralDetailActivity detail, String tab) {
        View view = detail.getSupportFragmentManager().findFragmentByTag(tab).getView();
        RecyclerView list = view.findViewById(R.id.rv_integral_list);
        return ((BaseRecyclerAdapter<UserIntegralInfoEntity, ?>) list.getAdapter()).data;
    }

    /**
     * Searches only the direct children of the title and returns the first TextView whose text
     * matches. contentEquals also matches styled CharSequence text.
     */
    private static TextView titleText(ViewGroup title, String text) {
        for (int i = 0; i < title.getChildCount(); i++) {
            View child = title.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }
}
