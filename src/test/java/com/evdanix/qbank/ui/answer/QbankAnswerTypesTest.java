/*
 * Robolectric tests for the answer screen's non-choice question types on HR papers 931 (chapter
 * practice) and 932 (past paper through its introduction page). The tests tap spans inside the
 * question stem, pick from dialogs, type answers, grade themselves and page through material
 * sub-questions. Each test then hands the paper in through Subject31AnswerTest's handInPaper and
 * checks the answers, self-grades and report in the JSON the helper returns. StartedActivities is
 * cleared before each launch so that next() returns the intent just started.
 */
package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankIntentBuilder;
import com.evdanix.qbank.view.QbankGradeDialog;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The answer screen's question types beyond the choice questions, on the chapter practice paper
 * (source 2) and the past paper (source 3, exam mode) of the HR subject: a question with a picture
 * (the large-image dialog), a fill-in question (blanks filled from the option dialog, kept when
 * paged away and back), a subjective question graded by the user (the grading dialog) and a material question (its sub-question pager);
 * what is handed in is graded by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerTypesTest extends Subject31AnswerTest {

    /** The chapter practice paper as the chapter list opens it. */
    private QbankAnswerActivity openChapterPaper() throws Exception {
        StartedActivities.clear();
        new QbankIntentBuilder(RuntimeEnvironment.getApplication(), 2, -1).setPaperId("931").launch();
        return open(StartedActivities.next());
    }

    /**
     * The stem must be a Spanned; each picture or blank in it is a ClickableSpan, returned in text
     * order.
     */
    private static ClickableSpan[] spans(TextView view) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void pictureOfAQuestionOpensLarge() throws Exception {
        activity = openChapterPaper();
        QbankAnswerFragment first = showAnswerPage(activity, 0, 5301);
        TextView stem = first.getView().findViewById(R.id.tv_questions_stems);
        // The picture is loaded from StubServer, so the test waits for that request before reading
        // the stem's spans.
        idleUntil(() -> StubServer.get().lastRequest("/images/sku3.png") != null);
        assertNotNull(StubServer.get().lastRequest("/images/sku3.png"));
        ClickableSpan[] image = spans(stem);
        // After the picture is loaded the stem has exactly one clickable span.
        assertEquals(1, image.length);

        // The span's onClick is called directly, in place of a tap on the text.
        image[0].onClick(stem);
        Dialog[] large = new Dialog[1];
        // Found by the large-image view it contains.
        idleUntil(() -> (large[0] = shownDialogWith(R.id.qbank_iv_max_image)) != null);
        assertNotNull(large[0]);
        large[0].findViewById(R.id.qbank_iv_max_image).performClick();
        // Tapping the large image closes its dialog.
        assertTrue(!large[0].isShowing());
    }

    @Test
    public void fillInBlanksFromTheOptionDialog() throws Exception {
        activity = openChapterPaper();
        String userPaperId = activity.mViewModel.getPaper().getUserPaperId();
        // Page 1 holds fill-in question 5302.
        QbankAnswerFragment fill = showAnswerPage(activity, 1, 5302);
        TextView stem = fill.getView().findViewById(R.id.tv_questions_stems);
        String[] picks = {"战略规划", "费用规划"};
        for (int blank = 0; blank < 2; blank++) {
            // The spans are read again on each turn, after the previous pick has changed the stem.
            ClickableSpan[] blanks = spans(stem);
            assertEquals(2, blanks.length);
            // Reset so that shownDialogWith cannot return the first blank's option dialog on the
            // second turn.
            ShadowDialog.reset();
            blanks[blank].onClick(stem);
            Dialog[] options = new Dialog[1];
            idleUntil(() -> (options[0] = shownDialogWith(R.id.qbank_rv_tian_kong_xuan_ze)) != null);
            RecyclerView list = options[0].findViewById(R.id.qbank_rv_tian_kong_xuan_ze);
            layOut(list);
            assertEquals(3, list.getAdapter().getItemCount());
            // The turn index also picks the option, so blank 0 gets A and blank 1 gets B.
            list.getChildAt(blank).performClick();   // A. 战略规划, then B. 费用规划
            assertTrue(!options[0].isShowing());
        }
        // The picks are kept in blank order.
        assertEquals(Arrays.asList(picks), fill.getCurrentTitle().getUserAnswers());
        assertTrue(stem.getText().toString().contains(" 费用规划 "));
        // Paged away and back, the page is made again from its saved state and keeps the blanks.
        ((ViewPager) activity.findViewById(R.id.qbank_answer_vp_title)).setCurrentItem(3, false);
        // Moving to page 3 and waiting until 5302's page is gone makes the next visit build the
        // page again.
        idleUntil(() -> answerPage(activity.getSupportFragmentManager(), 5302) == null);
        fill = showAnswerPage(activity, 1, 5302);
        assertEquals(Arrays.asList(picks), fill.getCurrentTitle().getUserAnswers());
        assertTrue(((TextView) fill.getView().findViewById(R.id.tv_questions_stems)).getText().toString().contains(" 费用规划 "));
        fill.getView().findViewById(R.id.tv_zhangwo).performClick();   // self-assessed: mastered
        // Tapping mastered sets status 1.
        assertEquals(1, fill.getCurrentTitle().getStatus());

        JsonObject attempt = handInPaper(activity, userPaperId);
        // The blanks are sent joined by commas in blank order.
        assertEquals("战略规划,费用规划", attempt.getAsJsonObject("answers").get("5302").getAsString());
        assertTrue(reportItem(attempt, 5302).get("right").getAsBoolean());
    }

    @Test
    public void subjectiveAnswerIsGradedByTheUser() throws Exception {
        StartedActivities.clear();
        // Source 3 opens the type introduction first, not the answer screen.
        new QbankIntentBuilder(RuntimeEnvironment.getApplication(), 3, -1).setPaperId("932").launch();
        Intent open = StartedActivities.next();
        QbankTypeIntroductionActivity intro = Robolectric.buildActivity(QbankTypeIntroductionActivity.class, open).setup().get();
        TextView title = intro.findViewById(R.id.qbank_tv_t_title);
        // The start button is tapped only once the introduction has loaded its title.
        idleUntil(() -> title.getText().length() > 0);
        StartedActivities.clear();
        intro.findViewById(R.id.qbank_tv_type_start).performClick();
        Intent exam = StartedActivities.next();
        assertEquals(QbankAnswerActivity.class.getName(), exam.getComponent().getClassName());
        QbankAnswerActivity a = Robolectric.buildActivity(QbankAnswerActivity.class, exam).setup().get();
        activity = a;
        idleUntil(() -> a.mViewModel.isDone());
        String userPaperId = a.mViewModel.getPaper().getUserPaperId();
        // Exam mode: the type's introduction page first, then the question.
        QbankAnswerFragment subjective = showAnswerPage(activity, 1, 5303);
        // The subjective question takes its answer in the et_judgereason field.
        EditText answer = subjective.getView().findViewById(R.id.et_judgereason);
        answer.setText("为招聘、培训和薪酬设计提供依据");
        // Typing an answer alone gives status 5.
        assertEquals(5, subjective.getCurrentTitle().getStatus());

        subjective.getView().findViewById(R.id.tv_panfen).performClick();
        QbankGradeDialog[] grade = new QbankGradeDialog[1];
        idleUntil(() -> (grade[0] = (QbankGradeDialog) a.getSupportFragmentManager()
                .findFragmentByTag("data_grade_dialog")) != null && grade[0].getView() != null);
        // The grade dialog is found by its fragment tag; its maximum 5.0 is the question's full
        // score.
        assertEquals(5.0, grade[0].getMaxNum(), 0.001);
        ((EditText) grade[0].getView().findViewById(R.id.et_grade)).setText("3");
        grade[0].getView().findViewById(R.id.tv_finish).performClick();
        // Entering 3 and finishing sets the question's user score to 3.0 and shows 3 on the page.
        assertEquals(3.0, subjective.getCurrentTitle().getUserScore(), 0.001);
        TextView shown = subjective.getView().findViewById(R.id.tv_grade_fen);
        assertEquals("3", shown.getText().toString());

        JsonObject attempt = handInPaper(activity, userPaperId);
        assertEquals("为招聘、培训和薪酬设计提供依据", attempt.getAsJsonObject("answers").get("5303").getAsString());
        assertEquals(3.0, attempt.getAsJsonObject("selfGrades").get("5303").getAsDouble(), 0.001);
        // The question's own grade of 3 becomes the paper's score.
        assertEquals(3.0, attempt.getAsJsonObject("report").get("score").getAsDouble(), 0.001);
    }

    @Test
    public void materialQuestionPagesThroughItsSubQuestions() throws Exception {
        activity = openChapterPaper();
        String userPaperId = activity.mViewModel.getPaper().getUserPaperId();
        // Five questions in all, as the graded report's total confirms at the end.
        assertEquals(5, activity.mViewModel.getTotalOrErrorCount());
        ((ViewPager) activity.findViewById(R.id.qbank_answer_vp_title)).setCurrentItem(3, false);
        QbankAnswerCaiLiaoVPFragment[] material = new QbankAnswerCaiLiaoVPFragment[1];
        // Waits until the material page and its first sub-question's page both exist.
        idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof QbankAnswerCaiLiaoVPFragment && f.getView() != null) material[0] = (QbankAnswerCaiLiaoVPFragment) f;
            }
            return material[0] != null && answerPage(material[0].getChildFragmentManager(), 5305) != null;
        });
        ViewPager children = material[0].getView().findViewById(R.id.vp_child_title);
        // Two sub-questions, starting at the first.
        assertEquals(2, children.getAdapter().getCount());
        assertEquals(0, children.getCurrentItem());

        // The first sub-question (single choice): a pick moves on to the second.
        QbankAnswerFragment first = answerPage(material[0].getChildFragmentManager(), 5305);
        RecyclerView options = first.getView().findViewById(R.id.rcl_selects);
        layOut(options);
        options.getChildAt(0).findViewById(R.id.rl_select_bg).performClick();   // A. 校园招聘
        // A single-choice pick moves the sub-question pager to the second page without a further
        // tap.
        idleUntil(() -> children.getCurrentItem() == 1);
        assertEquals(1, children.getCurrentItem());

        // The second (multiple choice): three picks confirmed.
        QbankAnswerFragment[] second = new QbankAnswerFragment[1];
        idleUntil(() -> (second[0] = answerPage(material[0].getChildFragmentManager(), 5306)) != null);
        RecyclerView options2 = second[0].getView().findViewById(R.id.rcl_selects);
        layOut(options2);
        // The first three options are picked, then the confirm button hands over the
        // multiple-choice answer.
        for (int i = 0; i < 3; i++) {
            options2.getChildAt(i).findViewById(R.id.rl_select_bg).performClick();
        }
        second[0].getView().findViewById(R.id.tv_selected_confirm).performClick();
        assertEquals(1, second[0].getCurrentTitle().getStatus());

        JsonObject attempt = handInPaper(activity, userPaperId);
        assertEquals("A", attempt.getAsJsonObject("answers").get("5305").getAsString());
        assertTrue(reportItem(attempt, 5305).get("right").getAsBoolean());
        assertTrue(reportItem(attempt, 5306).get("right").getAsBoolean());
        // The report counts all five questions, sub-questions included.
        assertEquals(5, attempt.getAsJsonObject("report").get("total").getAsInt());
    }
}
