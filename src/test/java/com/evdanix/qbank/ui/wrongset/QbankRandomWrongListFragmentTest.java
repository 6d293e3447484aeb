/*
 * Signs in and sets sku 1 and subject 11 through CourseHelper. It routes to the wrong set with
 * type 0 and mId 11 and builds the activity from the captured intent. Tapping the centre tag
 * switches to the shuffled tab, and the test waits for the QbankRandomWrongListFragment's view and
 * its list to fill. Finally it scans every request the StubServer logged for the shuffled
 * do_titles call and checks its parameters.
 */
package com.evdanix.qbank.ui.wrongset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.ui.wrongset.fragment.QbankRandomWrongListFragment;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import common.CourseHelper;

/**
 * The wrong-question set's second tab (the wrong questions in shuffled order): opened as the "me"
 * tab opens the set, the tab asks the server for the user's wrong questions of the subject with the
 * shuffle flag and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankRandomWrongListFragmentTest extends ServerTest {

    /**
     * Kept as a field so leave can tear the activity down even when an assertion fails partway.
     */
    private ActivityController<QbankWrongTopicSetActivity> screen;

    @After
    public void leave() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void shuffledTabListsTheWrongQuestions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        StartedActivities.clear();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 0);
        map.put("mId", 11L);
        // StartedActivities was cleared just before, so next() returns the intent this call
        // starts.
        QbankTransferHelper.toWrongSet(map);
        Intent wrong = StartedActivities.next();
        assertNotNull(wrong);
        screen = Robolectric.buildActivity(QbankWrongTopicSetActivity.class, wrong).setup();
        QbankWrongTopicSetActivity activity = screen.get();

        activity.findViewById(R.id.qbank_wrong_tag_centre).performClick();
        // A one-element array lets the lambda store the found fragment, since a lambda can only
        // capture effectively final locals.
        QbankRandomWrongListFragment[] random = new QbankRandomWrongListFragment[1];
        idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The view must be non-null as well, because a fragment can be in the manager
                // before its view exists, and the list lookup below needs that view.
                if (f instanceof QbankRandomWrongListFragment && f.getView() != null) {
                    random[0] = (QbankRandomWrongListFragment) f;
                }
            }
            return random[0] != null;
        });
        View page = random[0].getView();
        RecyclerView list = page.findViewById(R.id.qbank_wrong_newset_rv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Request asked = null;
        // Scans every logged request rather than only the last do_titles one. Any do_titles call
        // made without upset "1" is skipped, and the last matching one is kept.
        for (Request r : StubServer.get().requests()) {
            if (r.path().endsWith("titles/do_titles") && "1".equals(r.param("upset"))) {
                asked = r;
            }
        }
        assertNotNull(asked);
        // mold "CT" matches the wrong-question kind, and id "11" is the mId put in the map.
        assertEquals("CT", asked.param("mold"));
        assertEquals("11", asked.param("id"));
    }
}
