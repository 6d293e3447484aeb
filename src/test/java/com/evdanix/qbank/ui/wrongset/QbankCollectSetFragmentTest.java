/*
 * A test that opens the collection screen through QbankTransferHelper.toCollectSet with a
 * collected question 5001 added for user 1001. It finds the testing-point fragment, switches to
 * its tab, and waits for the list to fill. It then checks the stub server's request log for the
 * request that asked for that list.
 */
package com.evdanix.qbank.ui.wrongset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.ui.wrongset.fragment.QbankCollectSetFragment;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/**
 * The collected questions' second tab (by testing point): opened as the "me" tab opens the
 * collection, the tab asks the server for the subject's testing points with collected questions and
 * lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankCollectSetFragmentTest extends ServerTest {

    /**
     * The controller is kept in a field so the after-hook can take the activity through pause,
     * stop and destroy. It stays null if a test fails before the screen is built.
     */
    private ActivityController<QbankCollectSetActivity> screen;

    @After
    public void leave() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void pointsTabListsThePointsOfCollectedQuestions() throws Exception {
        signIn1001ToSubject(1, 11);
        // One collected question gives the tab something to list.
        addQuestionOf1001("qbankCollects", 5001);
        StartedActivities.clear();
        HashMap<String, Object> map = new HashMap<>();
        // The map has type 0 and subject 11 as a long.
        map.put("type", 0);
        map.put("mId", 11L);
        QbankTransferHelper.toCollectSet(map);
        Intent collected = StartedActivities.next();
        assertNotNull(collected);
        screen = Robolectric.buildActivity(QbankCollectSetActivity.class, collected).setup();
        QbankCollectSetActivity activity = screen.get();

        QbankCollectSetFragment[] points = new QbankCollectSetFragment[1];
        // The fragment is found only once its view exists, because the list is looked up inside
        // that view. If several fragments match, the last one is kept.
        idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof QbankCollectSetFragment && f.getView() != null) {
                    points[0] = (QbankCollectSetFragment) f;
                }
            }
            return points[0] != null;
        });
        assertNotNull(points[0]);
        // The right-hand tag switches the pager to index 1, the points tab.
        activity.findViewById(R.id.qbank_wrong_tag_right).performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.qbank_wrong_vp)).getCurrentItem());
        RecyclerView list = points[0].getView().findViewById(R.id.qbank_list_wrong_rv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Request asked = null;
        // The loop keeps the last request with type SC and subject 11, so a later matching request
        // replaces an earlier one. It stays null if the tab never sent such a request.
        for (Request r : StubServer.get().requests()) {
            if ("SC".equals(r.param("type")) && "11".equals(r.param("subId"))) {
                asked = r;
            }
        }
        assertNotNull(asked);
        assertEquals("SC", asked.param("type"));
    }
}
