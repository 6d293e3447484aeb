/*
 * Signs user 1001 into subject 12 and seeds twelve attempts into the StubServer store. It then
 * routes to the record screen through QbankTransferHelper.toRecord and builds the activity from
 * the intent that StartedActivities captured. Next it gives the RecyclerView a size and scrolls it
 * to load the next page. Seeded rows are kept in `added` so cleanUp removes them from the shared
 * store after each test. Each test passes its own id prefix, so the attempt ids never clash.
 */
package com.evdanix.qbank.ui.wrongset;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.bean.QuestionRecordEntity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The answer records of subject 12 (经济法基础) with twelve attempts there and the seed's attempt in
 * subject 11: the list shows the subject's attempts only, ten at first, the other two once scrolled
 * to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankQuestionRecordActivityTest extends ServerTest {

    /**
     * Holds the exact objects the store's add returned, so cleanUp can remove those same instances
     * from the shared "qbankUserPapers" list. Without it, attempts from one test would remain for
     * the next and push the counts past twelve.
     */
    private final List<JsonObject> added = new ArrayList<>();

    @After
    public void cleanUp() {
        for (JsonObject a : added) StubServer.get().store().list("qbankUserPapers").remove(a);
        signOut1001();
    }

    @Test
    public void subjectsAttemptsPageByPage() throws Exception {
        signIn1001ToSubject(1, 12);
        addTwelveAttempts("1001-903-");
        StartedActivities.clear();
        QbankTransferHelper.toRecord();
        QbankQuestionRecordActivity screen = Robolectric.buildActivity(QbankQuestionRecordActivity.class, StartedActivities.next()).setup().get();
        RecyclerView rows = screen.findViewById(R.id.qbank_rv_recordlist);
        // The first page holds ten rows. The wait ends only at exactly ten, before any scroll can
        // ask for more.
        idleUntil(() -> screen.getRecordAdapter().getData().size() == 10);

        scrollToEnd(rows);
        // Waits on "more than ten" so it ends as soon as the second page arrives. The asserts
        // below then pin the total.
        idleUntil(() -> screen.getRecordAdapter().getData().size() > 10);
        List<QuestionRecordEntity> shown = screen.getRecordAdapter().getData();
        Set<String> attempts = new HashSet<>();
        // Each row must carry the same paper name. The set collects attempt ids so a row repeated
        // across pages would leave fewer than twelve distinct ids.
        for (QuestionRecordEntity r : shown) {
            assertEquals("第一章 总论 章节练习", r.getPaperName());
            attempts.add(r.getDoUserPaperId());
        }
        assertEquals(12, shown.size());
        assertEquals(12, attempts.size());
        // The subId of the last didList request shows the list was asked for subject 12 only,
        // which keeps the attempt seeded in subject 11 out.
        assertEquals("12", StubServer.get().lastRequest("records/didList").param("subId"));
    }

    @Test
    public void backOnTheListThenScrolledShowsEachAttemptOnce() throws Exception {
        signIn1001ToSubject(1, 12);
        addTwelveAttempts("1001-904-");
        StartedActivities.clear();
        QbankTransferHelper.toRecord();
        ActivityController<QbankQuestionRecordActivity> controller = Robolectric.buildActivity(QbankQuestionRecordActivity.class, StartedActivities.next()).setup();
        QbankQuestionRecordActivity screen = controller.get();
        idleUntil(() -> screen.getRecordAdapter().getData().size() == 10);
        // Keeps a reference to the first list. The reload is detected by a change of list
        // identity, because the reloaded first page also holds ten rows and a size check could not
        // see it.
        List<QuestionRecordEntity> first = screen.getRecordAdapter().getData();

        // back from an opened record the first page is loaded again
        controller.pause().resume();
        idleUntil(() -> screen.getRecordAdapter().getData() != first);
        RecyclerView rows = screen.findViewById(R.id.qbank_rv_recordlist);
        scrollToEnd(rows);
        idleUntil(() -> screen.getRecordAdapter().getData().size() > 10);
        // Exactly twelve after the scroll: if the reload were appended to the old page, or a page
        // loaded twice, the count would differ.
        assertEquals(12, screen.getRecordAdapter().getData().size());
        controller.pause().stop().destroy();
    }

    /**
     * Builds twelve attempts for user 1001 and paper 903, each with status 2 and the current time.
     * Their ids are the prefix followed by 1 to 12, so "1001-903-" gives "1001-903-1" to
     * "1001-903-12".
     */
    private void addTwelveAttempts(String idPrefix) {
        for (int i = 1; i <= 12; i++) {
            JsonObject attempt = new JsonObject();
            attempt.addProperty("userPaperId", idPrefix + i);
            attempt.addProperty("userId", 1001);
            attempt.addProperty("paperId", 903);
            attempt.addProperty("status", 2);
            attempt.addProperty("startTime", System.currentTimeMillis());
            added.add(StubServer.get().store().add("qbankUserPapers", attempt));
        }
    }

    /**
     * Under the test runner the list has no size, so scrollBy would move nothing. Measuring it to
     * 1080 by 600 and laying it out first gives it a viewport. Scrolling 100000 pixels then
     * reaches well past twelve rows to the end.
     */
    private static void scrollToEnd(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 600);
        rows.scrollBy(0, 100000);
    }
}
