/*
 * Signs into subject 31 under sku 3, seeds wrong question 5305 for user 1001 and opens the wrong
 * set through QbankRouterHelper. Tapping the first row of the laid-out list must start
 * QbankAnswerActivity. The test waits for its view model to finish and finds the fragment showing
 * question 5305. It then taps the third option, submits, and checks the StubServer store and the
 * analysis views. The picked helper polls the store's answer records, so the wait follows the
 * server side rather than UI timing.
 */
package com.evdanix.qbank.ui.wrongset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankRouterHelper;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankAnswerFragment;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/**
 * A question of the wrong-question set practised again: the set of the HR subject lists the user's
 * wrong single choice; tapping it opens the answer screen on it, where the user picks an option and
 * hands it in: the server records it (answered wrong, it stays in the set) and its analysis shows the
 * pick in the wrong colour and the right answer.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankWrongListAnalysisTest extends ServerTest {

    /**
     * Both screens are fields so leave can close them after a failed assertion: the answer screen
     * is finished first, then the set is destroyed.
     */
    private ActivityController<QbankWrongTopicSetActivity> screen;
    private QbankAnswerActivity answer;

    @After
    public void leave() {
        if (answer != null) answer.finish();
        if (screen != null) screen.pause().stop().destroy();
        signOut1001();
    }

    /**
     * Returns true once any answer record for question 5305 holds the given answer, and false when
     * none does. It serves both as the wait condition and the assertion.
     */
    private static boolean picked(String answer) {
        for (JsonObject r : StubServer.get().store().where("answerRecords", "questionId", 5305L)) {
            if (answer.equals(Store.str(r, "answer"))) return true;
        }
        return false;
    }

    @Test
    public void wrongQuestionPractisedAgainShowsItsAnalysis() throws Exception {
        signIn1001ToSubject(3, 31);
        addQuestionOf1001("wrongQuestions", 5305);

        HashMap<String, Object> open = new HashMap<>();
        open.put("mId", 31L);
        open.put("type", 0);
        StartedActivities.clear();
        QbankRouterHelper.qbankToWrongSet(open);
        screen = Robolectric.buildActivity(QbankWrongTopicSetActivity.class, StartedActivities.next()).setup();
        RecyclerView list = screen.get().findViewById(R.id.qbank_wrong_newset_rv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // An exact width and an AT_MOST height let the list size itself to its rows, up to 1920.
        // Laying it out at that measured height creates the child views that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        StartedActivities.clear();
        // StartedActivities was cleared just above, so next() returns the intent this click
        // starts.
        list.getChildAt(0).performClick();
        Intent start = StartedActivities.next();
        assertEquals(QbankAnswerActivity.class.getName(), start.getComponent().getClassName());
        answer = Robolectric.buildActivity(QbankAnswerActivity.class, start).setup().get();
        idleUntil(() -> answer.mViewModel.isDone());

        QbankAnswerFragment[] shown = new QbankAnswerFragment[1];
        idleUntil(() -> {
            for (Fragment f : answer.getSupportFragmentManager().getFragments()) {
                // Checks every fragment and keeps only the one whose current title is 5305, so a
                // page for another question never matches.
                if (f instanceof QbankAnswerFragment && f.getView() != null
                        && ((QbankAnswerFragment) f).getCurrentTitle().getTitleId() == 5305) shown[0] = (QbankAnswerFragment) f;
            }
            return shown[0] != null;
        });
        assertNotNull(shown[0]);
        View page = shown[0].getView();
        // The analysis is hidden before submitting, so its turning visible below can only come
        // from the submit.
        assertEquals(View.GONE, page.findViewById(R.id.qbank_analyze_view).getVisibility());
        RecyclerView options = page.findViewById(R.id.rcl_selects);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, options.getMeasuredHeight());
        options.getChildAt(2).findViewById(R.id.rl_select_bg).performClick();   // C. 内部竞聘: wrong
        page.findViewById(R.id.tv_submit_answer).performClick();
        // The server records the pick; answered wrong, the question stays in the wrong set.
        idleUntil(() -> picked("C"));
        assertTrue(picked("C"));
        // The wrong-question record is looked up by the key "userId:questionId". It is still there
        // after the wrong answer.
        assertNotNull(StubServer.get().store().find("wrongQuestions", "key", "1001:5305"));

        assertEquals(View.VISIBLE, page.findViewById(R.id.qbank_analyze_view).getVisibility());
        TextView mine = page.findViewById(R.id.tv_my_answer);
        assertEquals("C", mine.getText().toString());
        // Compares the shown colour with the resource colour resolved through the same activity's
        // resources.
        assertEquals(answer.getResources().getColor(R.color.nqbank_daynight_group19), mine.getCurrentTextColor());
        assertEquals("A", ((TextView) page.findViewById(R.id.tv_answer)).getText().toString());
    }
}
