/*
 * A Robolectric test that answers HR practice paper 934 with one right and one wrong pick, hands
 * it in, opens the report and then the report's all-analysis view. It checks the letter and the
 * text colour shown for each of the user's answers. The activity and report fields and helpers
 * such as open, showAnswerPage and handInPaper come from Subject31AnswerTest.
 */
package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankIntentBuilder;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The analysis of a handed-in practice paper of the HR subject (two single choices) as the practice
 * report's "全部解析" opens it: the user's answer of the question answered right shows in the right
 * colour, that of the one answered wrong in the wrong colour.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerAnalysisTest extends Subject31AnswerTest {

    /**
     * Measures and lays out the options list at 1080 pixels wide so it has child views, then taps
     * the option row at the given position.
     */
    private static void pick(QbankAnswerFragment question, int option) {
        RecyclerView options = question.getView().findViewById(R.id.rcl_selects);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, options.getMeasuredHeight());
        options.getChildAt(option).findViewById(R.id.rl_select_bg).performClick();
    }

    private static TextView myAnswer(QbankAnswerFragment question) {
        // Fails at once if the analysis panel is hidden, since the answer letter is checked only
        // inside it.
        View analysis = question.getView().findViewById(R.id.qbank_analyze_view);
        assertEquals(View.VISIBLE, analysis.getVisibility());
        return analysis.findViewById(R.id.tv_my_answer);
    }

    @Test
    public void allAnalysisFromTheReportColoursRightAndWrongAnswers() throws Exception {
        StartedActivities.clear();
        new QbankIntentBuilder(RuntimeEnvironment.getApplication(), 2, -1).setPaperId("934").launch();
        open(StartedActivities.next());
        // Read before the hand-in, which needs the attempt id.
        String userPaperId = activity.mViewModel.getPaper().getUserPaperId();
        pick(showAnswerPage(activity, 0, 5305), 0);          // A. 校园招聘: right
        pick(showAnswerPage(activity, 1, 5310), 2);          // C. 比率分析法: wrong (B)

        // Hand in through the toolbar and the "hand in?" dialog; the report opens.
        StartedActivities.clear();
        handInPaper(activity, userPaperId);
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = StartedActivities.next()) != null);
        assertEquals(QbankPractiseReportActivity.class.getName(), started[0].getComponent().getClassName());
        // The answer screen is finished before the report is built; the report field then holds
        // the new screen.
        activity.finish();
        activity = null;
        QbankPractiseReportActivity r = Robolectric.buildActivity(QbankPractiseReportActivity.class, started[0]).setup().get();
        report = r;
        // The all-analysis button is tapped only after the report has loaded its record.
        idleUntil(() -> r.getRecordId() != null);

        StartedActivities.clear();
        r.findViewById(R.id.qbank_tv_ptr_allresolution).performClick();
        // open sets the activity field to the analysis screen, which is why the next lines read
        // activity again.
        open(StartedActivities.next());
        // Paper status 100 is the status the screen has for a paper opened from the report.
        assertEquals(100, activity.mViewModel.getPaperStatus());
        int rightColour = activity.getResources().getColor(R.color.nqbank_daynight_group13);
        int wrongColour = activity.getResources().getColor(R.color.nqbank_daynight_group19);

        // Option 0 on question 5305 shows as A, in the right colour.
        TextView first = myAnswer(showAnswerPage(activity, 0, 5305));
        assertEquals("A", first.getText().toString());
        assertEquals(rightColour, first.getCurrentTextColor());
        // Option 2 on question 5310 shows as C; the right answer is B, so C takes the wrong
        // colour.
        TextView second = myAnswer(showAnswerPage(activity, 1, 5310));
        assertEquals("C", second.getText().toString());
        assertEquals(wrongColour, second.getCurrentTextColor());
    }
}
