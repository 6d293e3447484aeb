/*
 * Two tests. The first opens the main screen, switches to the me tab and clicks three entries in
 * turn. Each time it clears StartedActivities, checks the started class and builds that activity
 * from the intent. The wrong and collected screens are checked through assertNewsetListFilled by
 * the mold their request carried; the record screen is checked by its row texts through ViewTexts.
 * The second test removes the active network, opens the wrong set with type 1 and checks that the
 * screen shows two pages with no network error view. It restores the network in a finally block.
 */
package com.evdanix.qbank.ui.wrongset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The "me" tab's wrong questions, collected questions and answer records entries, for a logged-in
 * user who picked subject 11: each opens its screen for that subject, which lists the user's items
 * from the server stand-in (the wrong question of the seeded graded attempt, a collected question,
 * the attempt itself).
 */
@RunWith(RobolectricTestRunner.class)
public class QbankWrongTopicSetActivityTest extends ServerTest {

    /**
     * Kept as a field so logout can tear the main screen down after a failed assertion.
     */
    private org.robolectric.android.controller.ActivityController<AQbankMainActivity> screen;

    @After
    public void logout() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void meTabOpensWrongCollectedAndRecords() throws Exception {
        signIn1001ToSubject(1, 11);
        // Seeds collected question 5001, so the collected list has an item to show.
        addQuestionOf1001("qbankCollects", 5001);

        screen = com.evdanix.qbank.MainScreen.open();
        AQbankMainActivity main = screen.get();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_me).performClick();
        // Waits for both the tab fragment and its view, because the clicks below look up views
        // inside it.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("tag_tab_me") != null
                && main.getSupportFragmentManager().findFragmentByTag("tag_tab_me").getView() != null);
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("tag_tab_me");

        com.evdanix.qbank.StartedActivities.clear();
        me.getView().findViewById(com.evdanix.qbankapp.appqbank.R.id.ll_error).performClick();
        Intent wrong = com.evdanix.qbank.StartedActivities.next();
        assertEquals(QbankWrongTopicSetActivity.class.getName(), wrong.getComponent().getClassName());
        // The mId extra must be 11, the subject picked at sign-in.
        assertEquals(11L, wrong.getLongExtra("mId", 0));
        assertNewsetListFilled(Robolectric.buildActivity(QbankWrongTopicSetActivity.class, wrong).setup().get(), "CT");

        com.evdanix.qbank.StartedActivities.clear();
        me.getView().findViewById(com.evdanix.qbankapp.appqbank.R.id.ll_collect).performClick();
        Intent collected = com.evdanix.qbank.StartedActivities.next();
        assertEquals(QbankCollectSetActivity.class.getName(), collected.getComponent().getClassName());
        assertNewsetListFilled(Robolectric.buildActivity(QbankCollectSetActivity.class, collected).setup().get(), "SC");

        com.evdanix.qbank.StartedActivities.clear();
        me.getView().findViewById(com.evdanix.qbankapp.appqbank.R.id.ll_record).performClick();
        Intent records = com.evdanix.qbank.StartedActivities.next();
        assertEquals(QbankQuestionRecordActivity.class.getName(), records.getComponent().getClassName());
        Activity recordList = Robolectric.buildActivity(QbankQuestionRecordActivity.class, records).setup().get();
        RecyclerView rows = recordList.findViewById(R.id.qbank_rv_recordlist);
        // Waits for more than one item before reading the row texts.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        // ViewTexts joins the text of every TextView under the list, so contains finds the paper
        // name in any row.
        assertTrue(ViewTexts.of(rows).contains("第一章 会计概述 章节练习"));
    }

    @Test
    public void openedWithATypeOfflineShowsTheTwoLists() throws Exception {
        signIn1001ToSubject(1, 11);
        // Saves the current network info so the finally block can restore it. Setting null makes
        // the connectivity manager report no active network; if it were not restored, later tests
        // would run offline.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 1);
            map.put("mId", 11L);
            com.evdanix.qbank.StartedActivities.clear();
            QbankTransferHelper.toWrongSet(map);
            QbankWrongTopicSetActivity wrong = Robolectric.buildActivity(QbankWrongTopicSetActivity.class,
                    com.evdanix.qbank.StartedActivities.next()).setup().get();
            // Offline, the error view stays hidden and the pager still holds two pages.
            assertEquals(View.GONE, wrong.netError.getVisibility());
            assertEquals(2, wrong.viewPager.getAdapter().getCount());
            wrong.finish();
        } finally {
            shadowOf(connectivity()).setActiveNetworkInfo(online);
        }
    }

    /**
     * Waits for the list to fill, then checks the mold and subject id of the last do_titles
     * request. It finishes the activity so the next entry is tested on its own.
     */
    private void assertNewsetListFilled(Activity activity, String mold) throws Exception {
        RecyclerView list = activity.findViewById(R.id.qbank_wrong_newset_rv);
        assertNotNull(list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertEquals(mold, StubServer.get().lastRequest("titles/do_titles").param("mold"));
        assertEquals("11", StubServer.get().lastRequest("titles/do_titles").param("id"));
        activity.finish();
    }
}
