/*
 * Signs into subject 11, seeds wrong question 5002 and opens the wrong set through
 * QbankRouterHelper. It waits for the testing-point fragment and for the set to report points. The
 * first test opens "more", picks export, chooses all points and submits, then checks the pdf
 * request, the stored export and the dialog shown. The second taps the point row showing "1道" and
 * checks the answer screen opens on question 5002. The dialogTitled helper reads Robolectric's
 * record of shown dialogs.
 */
package com.evdanix.qbank.ui.wrongset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankRouterHelper;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.wrongset.fragment.QbankWrongTopicSetFragment;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * Exporting wrong questions as a PDF from the wrong-question set's testing-point page: "more" offers
 * the export, the user picks all points and hands them in; the server makes the PDF of the user's
 * wrong questions of those points and the app adds its download to the cache. A point's row opens
 * its wrong questions to practise.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongSetPdfExportTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    /**
     * Looks through every dialog Robolectric recorded as shown and skips those no longer showing.
     * It returns the title view whose text equals the given title, or null when none matches, so
     * it also works as a wait condition.
     */
    private static TextView dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            TextView t = d.findViewById(R.id.qbank_dialog_common_title);
            if (t != null && title.equals(t.getText().toString())) return t;
        }
        return null;
    }

    @Test
    public void chosenPointsWrongQuestionsAreExportedAndCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = StubServer.get().store();
        signIn1001ToSubject(1, 11);
        addQuestionOf1001("wrongQuestions", 5002);

        HashMap<String, Object> open = new HashMap<>();
        open.put("mId", 11);
        open.put("type", 0);
        StartedActivities.clear();
        QbankRouterHelper.qbankToWrongSet(open);
        Intent start = StartedActivities.next();
        QbankWrongTopicSetActivity set = Robolectric.buildActivity(QbankWrongTopicSetActivity.class, start).setup().get();
        QbankWrongTopicSetFragment[] points = new QbankWrongTopicSetFragment[1];
        idleUntil(() -> {
            for (Fragment f : set.getSupportFragmentManager().getFragments()) {
                if (f instanceof QbankWrongTopicSetFragment && f.getView() != null) points[0] = (QbankWrongTopicSetFragment) f;
            }
            // Also waits for getHasPoints, so the activity has its points before the rows are
            // read.
            return points[0] != null && set.getHasPoints();
        });
        assertTrue(set.getHasPoints());
        // a point's row counts the user's wrong questions it holds (会计概述: 5002)
        idleUntil(() -> viewWithText(points[0].getView(), "1道") != null);
        assertNotNull(viewWithText(points[0].getView(), "1道"));
        // The statistic request must be for subject 11.
        assertEquals("11", String.valueOf(StubServer.get().lastRequest("titles/statistic").param("subId")));

        set.findViewById(R.id.qbank_wrongs_more).performClick();
        // getLatestPopupWindow returns the last popup shown, which is the "more" menu opened by
        // the click above.
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        assertNotNull(more);
        more.getContentView().findViewById(R.id.qbank_cl_more_wrong_export).performClick();
        // Waits for export mode 1 and a non-empty adapter, so "choose all" has points to select.
        idleUntil(() -> points[0].getExportMode() == 1 && points[0].getAdapter().getItemCount() > 0);
        assertEquals(1, points[0].getExportMode());

        points[0].getView().findViewById(R.id.qbank_wrong_ll_choice_all).performClick();
        points[0].getView().findViewById(R.id.tv_submit_export).performClick();
        // The wait ends once an export is stored and a dialog with either title is showing.
        idleUntil(() -> store.all("qbankPdfExports").size() > 0
                && (dialogTitled("加入缓存") != null || dialogTitled("提示") != null));
        String ids = StubServer.get().lastRequest("/pdf").param("pointIds");
        // Each id is checked with its trailing comma, so a longer id that starts with the same
        // digits would not count as a match.
        assertTrue(ids, ids.contains("1401,") && ids.contains("1403,"));
        // The stored export holds one question id, matching the single wrong question seeded
        // above.
        assertEquals(1, store.all("qbankPdfExports").get(0).getAsJsonArray("questionIds").size());
        assertTrue(dialogTitled("加入缓存") != null || dialogTitled("提示") != null);
    }

    @Test
    public void pointRowOpensItsWrongQuestions() throws Exception {
        signIn1001ToSubject(1, 11);
        addQuestionOf1001("wrongQuestions", 5002);
        HashMap<String, Object> open = new HashMap<>();
        open.put("mId", 11);
        open.put("type", 0);
        StartedActivities.clear();
        QbankRouterHelper.qbankToWrongSet(open);
        QbankWrongTopicSetActivity set = Robolectric.buildActivity(QbankWrongTopicSetActivity.class, StartedActivities.next()).setup().get();
        View[] row = new View[1];
        // The assignment inside the condition stores the found view on each poll, so the loop ends
        // with the row's label ready.
        idleUntil(() -> (row[0] = viewWithText(set.getWindow().getDecorView(), "1道")) != null);
        StartedActivities.clear();
        ((View) row[0].getParent()).performClick();   // 会计概述, source -100
        Intent start = StartedActivities.next();
        assertEquals(QbankAnswerActivity.class.getName(), start.getComponent().getClassName());
        QbankAnswerActivity answer = Robolectric.buildActivity(QbankAnswerActivity.class, start).setup().get();
        // Waits until the answer screen shows a page for question 5002.
        idleUntil(() -> answerPage(answer.getSupportFragmentManager(), 5002) != null);
        assertNotNull(answerPage(answer.getSupportFragmentManager(), 5002));
        answer.finish();
        set.finish();
    }
}
