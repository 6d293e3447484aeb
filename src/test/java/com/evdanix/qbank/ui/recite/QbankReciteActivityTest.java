/*
 * Tests for the recite screens, run under Robolectric against the stub server with user 1001
 * signed in. openReciteOfPoint1401 opens the recite list through the router, and each test then
 * passes from screen to screen by building the next activity from the intent that
 * StartedActivities recorded. Each click that starts a screen comes right after
 * StartedActivities.clear(), so next() returns the intent of that click and not an older one. Both
 * tests share the stub store, and the after-hook undoes the one change a test can leave in it.
 */
package com.evdanix.qbank.ui.recite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankRouterHelper;
import com.evdanix.qbank.bean.recite.ReciteDetailVo;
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

import java.util.HashMap;
import java.util.List;

import manager.QbankReciteDataManager;

/**
 * Reciting exam points as the class chapter page opens it (the router with aiPointIds): the point's
 * entries with the user's collected and remembered counts, the collected list, one collected point's
 * recite page (its collected entries) and its collect switch, which the server stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReciteActivityTest extends ServerTest {

    @After
    public void logout() {
        // The collect of entry 9302 a test made goes again, so each test starts from the seed.
        for (JsonObject c : StubServer.get().store().where("reciteCollects", "entryId", 9302)) {
            // The record is removed from the stored list itself, so later find and where calls on
            // reciteCollects no longer return it.
            StubServer.get().store().list("reciteCollects").remove(c);
        }
        // Sign-out comes after the store cleanup, so the next test signs in to the seeded state.
        signOut1001();
    }

    @Test
    public void pointsCollectedListAndTheCollectSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = StubServer.get().store();
        signIn1001();
        QbankReciteActivity recite = openReciteOfPoint1401();
        RecyclerView points = recite.findViewById(R.id.rc_recite_list);
        TextView collected = recite.findViewById(R.id.tv_collect_num);
        // The counters fill in only after the server answers, so the test waits for text before it
        // reads them. The seed gives point 1401 one collected entry and one remembered entry.
        idleUntil(() -> collected.getText().length() > 0);
        assertEquals("1", collected.getText().toString());
        assertEquals("1", ((TextView) recite.findViewById(R.id.tv_remember_num)).getText().toString());

        com.evdanix.qbank.StartedActivities.clear();
        recite.findViewById(R.id.rl_recite_collect).performClick();
        Intent listIntent = com.evdanix.qbank.StartedActivities.next();
        // setup() runs create, start and resume, so the list screen starts its own load from the
        // captured intent.
        QbankReciteCollectActivity list = Robolectric.buildActivity(QbankReciteCollectActivity.class, listIntent).setup().get();
        RecyclerView groups = list.findViewById(R.id.rc_recitec_collect_list);
        // The test waits for laid-out child views and not just the adapter count, because
        // performClick on getChildAt(0) needs a real row.
        idleUntil(() -> groups.getChildCount() > 0);
        assertEquals(1, groups.getAdapter().getItemCount());
        com.evdanix.qbank.StartedActivities.clear();
        groups.getChildAt(0).performClick();
        Intent pageIntent = com.evdanix.qbank.StartedActivities.next();
        // The one collected group is point 1402, and its row opens the recite page with type extra
        // 1 for that point.
        assertEquals(1, pageIntent.getIntExtra("QBANK_RECITE_PAGE_TYPE", 0));
        assertEquals(1402, pageIntent.getIntExtra("QBANK_AI_POINT_ID", 0));

        QbankRecitePageActivity page = Robolectric.buildActivity(QbankRecitePageActivity.class, pageIntent).setup().get();
        TextView part = page.findViewById(R.id.tv_part);
        // tv_part shows the current position over the entry count, so 1/1 means the page holds
        // only the one collected entry.
        idleUntil(() -> "1/1".equals(part.getText().toString()));
        assertEquals("1/1", part.getText().toString());
        // Clicking collect on an entry that is already collected removes it. The test waits until
        // the store no longer holds the record for entry 9301.
        page.findViewById(R.id.iv_collect).performClick();
        idleUntil(() -> store.find("reciteCollects", "entryId", 9301) == null);
        assertNull(store.find("reciteCollects", "entryId", 9301));
        // The delete request carries type 0.
        assertEquals("0", StubServer.get().lastRequest("recite/collect/delete").param("type"));
    }

    @Test
    public void collectAnsweredAfterASwipeMarksTheEntryItWasFor() throws Exception {
        signIn1001();
        QbankReciteActivity recite = openReciteOfPoint1401();
        RecyclerView points = recite.findViewById(R.id.rc_recite_list);
        // The points list must be laid out, or getChildAt(1) would return null.
        layOut(points);
        com.evdanix.qbank.StartedActivities.clear();
        points.getChildAt(1).performClick();   // the point's row, under the header
        QbankRecitePageActivity page = Robolectric.buildActivity(QbankRecitePageActivity.class,
                com.evdanix.qbank.StartedActivities.next()).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_recite);
        // The test reads the entries from the shared QbankReciteDataManager list. The asserts
        // below depend on the page's collect answer updating these same objects.
        List<ReciteDetailVo> entries = QbankReciteDataManager.getInstance().getRecites();
        assertEquals("1/3", ((TextView) page.findViewById(R.id.tv_part)).getText().toString());
        pager.setCurrentItem(1, false);   // entry 9302, not collected
        page.findViewById(R.id.iv_collect).performClick();
        pager.setCurrentItem(2, false);   // swiped on before the answer is in
        // The wait ends when either entry is marked, because the sum of the two flags becomes
        // positive. The two asserts then show which entry got the mark.
        idleUntil(() -> entries.get(1).getWhetherCollect() + entries.get(2).getWhetherCollect() > 0);
        // The mark goes to index 1, the entry on screen when collect was clicked, and not to index
        // 2, the one showing when the answer arrived.
        assertEquals(1, entries.get(1).getWhetherCollect());
        assertEquals(0, entries.get(2).getWhetherCollect());
    }

    /** The recite screen of point 1401, as the question bank's router opens it, once its points have loaded. */
    private static QbankReciteActivity openReciteOfPoint1401() throws Exception {
        // The router takes the point ids as a string under aiPointIds.
        HashMap<String, Object> map = new HashMap<>();
        map.put("aiPointIds", "1401");
        com.evdanix.qbank.StartedActivities.clear();
        QbankRouterHelper.goReciteActivity(map);
        QbankReciteActivity recite = Robolectric.buildActivity(QbankReciteActivity.class,
                com.evdanix.qbank.StartedActivities.next()).setup().get();
        RecyclerView points = recite.findViewById(R.id.rc_recite_list);
        // The list has a header row above the point rows, so more than one item means at least one
        // point has loaded.
        idleUntil(() -> points.getAdapter() != null && points.getAdapter().getItemCount() > 1);
        return recite;
    }
}
