package com.evdanix.qbank.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.adpater.wrongset.HeaderFooterAdapter;
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import common.CourseHelper;

/**
 * The home grid's past papers (code 3) and predicted papers (code 5) screens for subject 11: the
 * papers of the subject come from the server stand-in, and starting one opens its sections' intro.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHistoryActivityTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Ids of the papers this test added, each removed in logout() so the store's paper counts stay
     * as the other tests expect.
     */
    private final List<Long> addedPapers = new ArrayList<>();
    /**
     * Stays null unless a test takes the network away, so logout() restores it only then.
     */
    private NetworkInfo online;

    @Before
    public void login() {
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
    }

    @After
    public void logout() {
        if (online != null) shadowOf(connectivity()).setActiveNetworkInfo(online);
        for (long id : addedPapers) StubServer.get().store().remove("qbankPapers", id);
        signOut1001();
    }

    /** Adds papers of the type to subject 11 on the server stand-in (removed after the test). */
    private void addPapers(int type, int count) {
        for (int i = 0; i < count; i++) {
            JsonObject paper = new JsonObject();
            paper.addProperty("subjectId", 11);
            paper.addProperty("type", type);
            paper.addProperty("name", "试卷" + i);
            paper.add("questionIds", new JsonArray());
            // The store's add returns the stored object with its assigned id, and that id is what
            // the teardown removes by.
            addedPapers.add(StubServer.get().store().add("qbankPapers", paper).get("id").getAsLong());
        }
    }

    /** Scrolls the list to its end, as a finger does, which asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // Measuring and laying out at a fixed 1080 by 600 gives the list a height to scroll
        // within. Scrolling by 100000 pixels then passes the last row for any number of rows these
        // tests load.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.scrollBy(0, 100000);
    }

    private void startFirstPaper(Activity activity, String firstName, int source) throws Exception {
        RecyclerView list = activity.findViewById(R.id.qbank_rv_history_list);
        idleUntil(() -> list.getChildCount() > 0 && QbankPSCListActivityTest.texts(list).contains(firstName));
        assertTrue(QbankPSCListActivityTest.texts(list).contains(firstName));
        // Reading the last papers/list request shows the screen asked for subject 11 and the given
        // type, 3 for past papers or 5 for predicted.
        assertEquals("11", StubServer.get().lastRequest("papers/list").param("subId"));
        assertEquals(String.valueOf(source), StubServer.get().lastRequest("papers/list").param("type"));
        com.evdanix.qbank.StartedActivities.clear();
        list.getChildAt(0).findViewById(R.id.qbank_tv_bzt_click).performClick();
        Intent intro = StartedActivities.next();
        assertNotNull(intro);
        assertEquals(QbankTypeIntroductionActivity.class.getName(), intro.getComponent().getClassName());
    }

    @Test
    public void pastPapersOfTheSubject() throws Exception {
        Activity activity = Robolectric.buildActivity(QbankHistoryActivity.class,
                new Intent(app, QbankHistoryActivity.class)).setup().get();
        startFirstPaper(activity, "2025年初级会计实务真题（北京卷）", 3);
    }

    @Test
    public void predictedPapersOfTheSubject() throws Exception {
        Activity activity = Robolectric.buildActivity(QbankBetActivity.class,
                new Intent(app, QbankBetActivity.class)).setup().get();
        startFirstPaper(activity, "2026年初级会计实务考前押题卷", 5);
    }

    @Test
    public void retryOfTheNextPageAfterAnOfflineScrollAddsItOnce() throws Exception {
        addPapers(3, 10);   // 12 past papers: pages of 10 and 2
        QbankHistoryActivity activity = Robolectric.buildActivity(QbankHistoryActivity.class,
                new Intent(app, QbankHistoryActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.qbank_rv_history_list);
        idleUntil(() -> activity.historyAndBetAdapter.getData().size() == 10);
        online = connectivity().getActiveNetworkInfo();
        // Going offline just before the scroll makes the next-page load fail, and the network is
        // back before the footer's retry is clicked.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        scrollToEnd(list);
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        ((HeaderFooterAdapter) list.getAdapter()).getFooterView().performClick();
        idleUntil(() -> activity.historyAndBetAdapter.getData().size() > 10);
        // Exactly 12 shows the second page of 2 was added once, rather than twice for 14.
        assertEquals(12, activity.historyAndBetAdapter.getData().size());
    }

    @Test
    public void returningFromAPaperKeepsTheLaterPages() throws Exception {
        addPapers(5, 10);   // 11 predicted papers: pages of 10 and 1
        ActivityController<QbankBetActivity> screen = Robolectric.buildActivity(QbankBetActivity.class,
                new Intent(app, QbankBetActivity.class)).setup();
        QbankBetActivity bet = screen.get();
        RecyclerView list = bet.findViewById(R.id.qbank_rv_history_list);
        idleUntil(() -> bet.historyAndBetAdapter.getData().size() == 10);
        scrollToEnd(list);
        // 11 means the one-paper second page has been appended after the first ten.
        idleUntil(() -> bet.historyAndBetAdapter.getData().size() == 11);
        list.getChildAt(0).findViewById(R.id.qbank_tv_bzt_click).performClick();
        StartedActivities.clear();
        // Pause and resume stand for coming back from the paper whose start was clicked.
        screen.pause().resume();
        // The wait ends once the selection is cleared to a negative position and the list has
        // data; the count must then still be 11, not a reloaded first page of 10.
        idleUntil(() -> bet.getSelectedPosition() < 0 && !bet.historyAndBetAdapter.getData().isEmpty());
        assertEquals(11, bet.historyAndBetAdapter.getData().size());
    }
}
