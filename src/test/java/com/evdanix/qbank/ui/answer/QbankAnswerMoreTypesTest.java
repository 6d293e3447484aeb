package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankIntentBuilder;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The answer screen's paragraph matching question (type 9: a paragraph picked for each statement),
 * and true/false question with a typed reason (type 10, self-assessed) on the HR subject's second
 * chapter practice paper, as the chapter list opens it; what is handed in is graded by the server
 * stand-in, and the report's "wrong analysis" reopens the paper's wrong questions showing the user's
 * and the right answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerMoreTypesTest extends Subject31AnswerTest {

    /** The chapter practice paper 933 as the chapter list opens it. */
    private QbankAnswerActivity openPaper() throws Exception {
        StartedActivities.clear();
        new QbankIntentBuilder(RuntimeEnvironment.getApplication(), 2, -1).setPaperId("933").launch();
        return open(StartedActivities.next());
    }

    private static QbankAnswerFragment page(FragmentManager fm, long titleId, int index) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof QbankAnswerFragment && f.getView() != null
                    && ((QbankAnswerFragment) f).getCurrentTitle().getTitleId() == titleId
                    && (index < 0 || f.getArguments().getInt("index") == index)) {
                return (QbankAnswerFragment) f;
            }
        }
        return null;
    }

    /** The paragraph matching question's page (first of the paper) with its statement pager. */
    private QbankAnswerCaiLiaoVPFragment matchingPage() throws Exception {
        ((ViewPager) activity.findViewById(R.id.qbank_answer_vp_title)).setCurrentItem(0, false);
        QbankAnswerCaiLiaoVPFragment[] shown = new QbankAnswerCaiLiaoVPFragment[1];
        idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof QbankAnswerCaiLiaoVPFragment && f.getView() != null) shown[0] = (QbankAnswerCaiLiaoVPFragment) f;
            }
            return shown[0] != null && page(shown[0].getChildFragmentManager(), 5307, 0) != null;
        });
        assertNotNull(shown[0]);
        return shown[0];
    }

    /** The statement's page of the paragraph matching question. */
    private QbankAnswerFragment statement(QbankAnswerCaiLiaoVPFragment matching, int index) throws Exception {
        ((ViewPager) matching.getView().findViewById(R.id.vp_child_title)).setCurrentItem(index, false);
        QbankAnswerFragment[] shown = new QbankAnswerFragment[1];
        idleUntil(() -> (shown[0] = page(matching.getChildFragmentManager(), 5307, index)) != null);
        assertNotNull(shown[0]);
        return shown[0];
    }

    /** Picks the paragraph (its position in the grid) for each statement in turn. */
    private void match(int... paragraphs) throws Exception {
        QbankAnswerCaiLiaoVPFragment matching = matchingPage();
        assertEquals(3, ((ViewPager) matching.getView().findViewById(R.id.vp_child_title)).getAdapter().getCount());
        for (int i = 0; i < paragraphs.length; i++) {
            QbankAnswerFragment s = statement(matching, i);
            RecyclerView grid = s.getView().findViewById(R.id.rcv_dlpp);
            layOut(grid);
            assertEquals(3, grid.getAdapter().getItemCount());   // paragraphs A, B, C
            grid.getChildAt(paragraphs[i]).findViewById(R.id.tv_option).performClick();
            assertEquals(5, s.getCurrentTitle().getStatus());
        }
    }

    /** Answers the true/false question: "错" picked, the reason typed, then self-assessed. */
    private QbankAnswerFragment judgeWithReason(String reason, boolean mastered) throws Exception {
        QbankAnswerFragment judge = showAnswerPage(activity, 1, 5308);
        RecyclerView options = judge.getView().findViewById(R.id.rcl_selects);
        layOut(options);
        assertEquals(2, options.getAdapter().getItemCount());
        options.getChildAt(1).findViewById(R.id.rl_select_bg).performClick();   // B. 错
        ((EditText) judge.getView().findViewById(R.id.et_judgereason)).setText(reason);
        assertEquals(5, judge.getCurrentTitle().getStatus());
        judge.getView().findViewById(mastered ? R.id.tv_zhangwo : R.id.tv_buliaojie).performClick();
        assertEquals(mastered ? 1 : 0, judge.getCurrentTitle().getStatus());
        return judge;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void paragraphMatchingIsGradedStatementByStatement() throws Exception {
        openPaper();
        String userPaperId = activity.mViewModel.getPaper().getUserPaperId();
        match(1, 0, 2);   // B, A, C

        JsonObject attempt = handInPaper(activity, userPaperId);
        assertEquals("B,A,C", attempt.getAsJsonObject("answers").get("5307").getAsString());
        assertTrue(reportItem(attempt, 5307).get("right").getAsBoolean());
        assertEquals(3.0, attempt.getAsJsonObject("report").get("score").getAsDouble(), 0.001);
    }

    @Test
    public void trueFalseWithAReasonIsSelfAssessed() throws Exception {
        openPaper();
        String userPaperId = activity.mViewModel.getPaper().getUserPaperId();
        judgeWithReason("还应考虑外部供给", true);

        JsonObject attempt = handInPaper(activity, userPaperId);
        assertEquals("B,还应考虑外部供给", attempt.getAsJsonObject("answers").get("5308").getAsString());
        assertEquals(2.0, attempt.getAsJsonObject("selfGrades").get("5308").getAsDouble(), 0.001);
        assertTrue(reportItem(attempt, 5308).get("right").getAsBoolean());
    }

    @Test
    public void wrongAnalysisFromTheReportShowsTheUsersAndTheRightAnswers() throws Exception {
        openPaper();
        String userPaperId = activity.mViewModel.getPaper().getUserPaperId();
        match(0, 1, 2);   // A, B, C: the first two statements swapped
        judgeWithReason("还应考虑外部供给", false);
        StartedActivities.clear();
        JsonObject attempt = handInPaper(activity, userPaperId);
        assertFalse(reportItem(attempt, 5307).get("right").getAsBoolean());
        assertFalse(reportItem(attempt, 5308).get("right").getAsBoolean());

        // The hand-in opens the practice report; its "wrong analysis" reopens the paper's wrong questions.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = StartedActivities.next()) != null);
        assertEquals(QbankPractiseReportActivity.class.getName(), started[0].getComponent().getClassName());
        activity.finish();
        activity = null;
        QbankPractiseReportActivity r = Robolectric.buildActivity(QbankPractiseReportActivity.class, started[0]).setup().get();
        report = r;
        idleUntil(() -> r.getRecordId() != null);
        assertEquals("0", text(r.getWindow().getDecorView(), R.id.qbank_tv_r_topic_rightnum));
        assertTrue(r.findViewById(R.id.qbank_tv_ptr_wrongresolution).isEnabled());
        StartedActivities.clear();
        r.findViewById(R.id.qbank_tv_ptr_wrongresolution).performClick();
        open(StartedActivities.next());
        assertEquals(100, activity.mViewModel.getPaperStatus());
        assertEquals(2, activity.mViewModel.getTotalOrErrorCount());

        // Paragraph matching: each statement shows the paragraph picked and the right one.
        QbankAnswerCaiLiaoVPFragment matching = matchingPage();
        View first = statement(matching, 0).getView();
        assertEquals(View.VISIBLE, first.findViewById(R.id.qbank_analyze_view).getVisibility());
        assertEquals("A", text(first, R.id.tv_my_answer));
        assertEquals("B", text(first, R.id.tv_answer));
        View third = statement(matching, 2).getView();
        assertEquals("C", text(third, R.id.tv_my_answer));
        assertEquals("C", text(third, R.id.tv_answer));

        // True/false: the pick and the reason typed, the right pick and its reason.
        View judge = showAnswerPage(activity, 1, 5308).getView();
        assertEquals("B", text(judge, R.id.tv_my_answer));
        assertEquals("B", text(judge, R.id.tv_answer));
        assertEquals("还应考虑外部供给", text(judge, R.id.tv_judgereason_analyze));
        assertEquals("还应考虑外部劳动力市场的供给", text(judge, R.id.tv_panduan_reason));
    }
}
