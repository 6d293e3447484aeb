/*
 * Robolectric tests that drive QbankAnswerActivity for user 1001 against StubServer, covering
 * handing in, collecting, marking, going on with a saved attempt and removing a question from the
 * wrong set. Each test stores the course state, clears StartedActivities, launches through
 * QbankIntentBuilder or QbankTransferHelper, then builds the recorded intent into a live activity
 * itself with Robolectric. Actions are clicks on views found by id. Results are checked on screen
 * and in what StubServer recorded: the last request to a path and the rows of its store. The
 * sign-out after each test keeps one test's login from reaching the next.
 */
package com.evdanix.qbank.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankIntentBuilder;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity;
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment;
import com.evdanix.qbank_transfer.QbankTransferHelper;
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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import app.util.CommonUtils2;
import common.CourseHelper;

/**
 * Answering a chapter paper as the chapter list opens it (source 2, not begun): the question comes
 * from the server stand-in, the user picks an option and hands in; the server grades it and the
 * practice report opens for the new attempt, asks the server for it and shows the right answers of
 * all the questions. A question collected there shows in the collected set. The subject's tools (the
 * calculator of the "more" menu) are looked up by the paper's first question.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankAnswerActivityTest extends ServerTest {

    /**
     * Runs after every test, so each test begins signed out and signs in itself.
     */
    @After
    public void logout() {
        signOut1001();
    }

    /** The shown "hand in?" question (the common dialog with its right button). */
    private static Dialog handInDialog() {
        // getShownDialogs also keeps dialogs already dismissed, hence the isShowing check. The
        // right-button id picks out the common two-button dialog, which the hand-in question, the
        // offer to go on and the remove confirmation all use.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.qbank_dialog_common_right_tv) != null) return d;
        }
        // Null keeps the idleUntil conditions that call this false until such a dialog shows.
        return null;
    }

    @Test
    public void answerAChapterPaperAndHandIn() throws Exception {
        // The store is read later to check that the graded attempt was saved.
        Application app = RuntimeEnvironment.getApplication();
        Store store = StubServer.get().store();
        signIn1001();
        // SKU 1 and subject 11 are stored before the launch; the later tests reach the same state
        // through signIn1001ToSubject(1, 11).
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        // Cleared so that next() returns the intent this launch records and not one left from
        // earlier.
        StartedActivities.clear();
        new QbankIntentBuilder(app, 2, -1).setPaperId("902").launch();
        // Robolectric only records the started intent; the test builds the activity from it.
        Intent start = StartedActivities.next();
        assertEquals(QbankAnswerActivity.class.getName(), start.getComponent().getClassName());

        QbankAnswerActivity activity = Robolectric.buildActivity(QbankAnswerActivity.class, start).setup().get();
        idleUntil(() -> activity.mViewModel.isDone());
        // The subject's tools (its calculator) are asked for by the first question.
        idleUntil(() -> activity.mViewModel.isToolsEnabled());
        assertTrue(activity.mViewModel.isToolsEnabled());
        // The tools request must carry a question id, which shows that the lookup went by the
        // paper's question.
        assertNotNull(StubServer.get().lastRequest("subject/tools").param("titleId"));
        RecyclerView options = activity.findViewById(R.id.rcl_selects);
        idleUntil(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 4);
        assertEquals(4, options.getAdapter().getItemCount());
        // Robolectric does not lay out views by itself. Without this measure and layout the
        // RecyclerView has no children and getChildAt returns null.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, options.getMeasuredHeight());
        options.getChildAt(1).findViewById(R.id.rl_select_bg).performClick();   // B. 所有者权益

        activity.findViewById(R.id.qbank_title_tv_submit).performClick();
        // A one-element array lets the lambda store the dialog it finds, since a lambda can only
        // capture effectively final locals.
        Dialog[] confirm = new Dialog[1];
        idleUntil(() -> (confirm[0] = handInDialog()) != null);
        assertNotNull(confirm[0]);
        // Cleared just before confirming, so the next intent taken is the one the hand-in starts.
        StartedActivities.clear();
        confirm[0].findViewById(R.id.qbank_dialog_common_right_tv).performClick();
        Intent[] report = new Intent[1];
        // Waits up to four times for a started intent and stops at the first one found.
        for (int i = 0; i < 4 && report[0] == null; i++) {
            idleUntil(() -> (report[0] = StartedActivities.next()) != null);
        }
        assertNotNull(report[0]);
        assertEquals(QbankPractiseReportActivity.class.getName(), report[0].getComponent().getClassName());
        // The attempt id passed to the report must be the one sent with the submit and now stored
        // in qbankUserPapers.
        String userPaperId = report[0].getStringExtra("QBANK_USERPAPERNUMBER");
        assertEquals(userPaperId, StubServer.get().lastRequest("titles/submits").param("userPaperId"));
        assertTrue(store.find("qbankUserPapers", "userPaperId", userPaperId) != null);

        QbankPractiseReportActivity shown = Robolectric.buildActivity(QbankPractiseReportActivity.class, report[0]).setup().get();
        // Both are needed before checking: the request shows the report was asked for, and a
        // record id shows its reply was applied.
        idleUntil(() -> StubServer.get().lastRequest("reports/reports") != null && shown.getRecordId() != null);
        com.evdanix.stubserver.Request asked = StubServer.get().lastRequest("reports/reports");
        // Reads userPaperId and falls back to id, then to the empty string, so the report request
        // may name the attempt by either key.
        assertEquals(userPaperId, asked.param("userPaperId", asked.param("id", "")));
        // The right answers of all the paper's questions.
        assertEquals("1", ((TextView) shown.findViewById(R.id.qbank_tv_r_topic_rightnum)).getText().toString());
        assertEquals("/1", ((TextView) shown.findViewById(R.id.qbank_tv_r_topic_num)).getText().toString());
    }

    @Test
    public void collectedQuestionShowsInTheCollectedSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        StartedActivities.clear();
        new QbankIntentBuilder(app, 2, -1).setPaperId("902").launch();
        // StartedActivities was cleared just before the launch, so next() is the answer screen's
        // intent.
        QbankAnswerActivity activity = Robolectric.buildActivity(QbankAnswerActivity.class, StartedActivities.next()).setup().get();
        idleUntil(() -> activity.mViewModel.isDone());
        activity.findViewById(R.id.qbank_title_iv_collect).performClick();
        // Waits for the toast that the collect call shows, then checks its text.
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        activity.finish();

        // Opens the collected set for subject 11, the same subject saved above.
        HashMap<String, Object> set = new HashMap<>();
        set.put("type", 0);
        set.put("mId", 11L);
        StartedActivities.clear();
        QbankTransferHelper.toCollectSet(set);
        QbankCollectSetActivity collected = Robolectric.buildActivity(QbankCollectSetActivity.class, StartedActivities.next()).setup().get();
        QbankNewsetCollectListFragment list = fragment(collected, QbankNewsetCollectListFragment.class);
        // The list fills after its request returns, so the test waits for data.
        idleUntil(() -> !list.getData().isEmpty());
        assertEquals(1, list.getData().size());
        // The only collected item is question 5004, the question shown on paper 902's first page
        // when the collect icon was tapped.
        assertEquals(5004, list.getData().get(0).getTitleId());
        collected.finish();
    }

    /** A question marked on the answer screen is kept marked: going on with the attempt shows it marked. */
    @Test
    public void markedQuestionIsMarkedWhenTheAttemptGoesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001ToSubject(1, 11);
        StartedActivities.clear();
        new QbankIntentBuilder(app, 2, -1).setPaperId("902").launch();
        QbankAnswerActivity activity = Robolectric.buildActivity(QbankAnswerActivity.class, StartedActivities.next()).setup().get();
        // The mark icon exists only once the question page is shown, so the test waits for it as
        // well as for the load.
        idleUntil(() -> activity.mViewModel.isDone() && activity.findViewById(R.id.iv_mark) != null);
        activity.findViewById(R.id.iv_mark).performClick();
        idleUntil(() -> activity.mViewModel.getTitle(0).getHadMarked() == 1);
        activity.finish();

        StartedActivities.clear();
        // The third argument 0 with the first attempt's userPaperId reopens that attempt instead
        // of starting a new one.
        new QbankIntentBuilder(app, 2, 0).setUserPaperId(activity.mViewModel.getPaper().getUserPaperId()).launch();
        QbankAnswerActivity again = Robolectric.buildActivity(QbankAnswerActivity.class, StartedActivities.next()).setup().get();
        idleUntil(() -> again.mViewModel.isDone());
        // The question request asks for the saved attempt by its id.
        assertEquals(activity.mViewModel.getPaper().getUserPaperId(), StubServer.get().lastRequest("titles/titles").param("id"));
        // The mark made before leaving comes back from the server with the attempt.
        assertEquals(1, again.mViewModel.getTitle(0).getHadMarked());
        again.finish();
    }

    /**
     * A practice left part-way (back after answering the first question, on the second) is saved with
     * the app's channel and the device id, and stays open:
     * the chapter page offers to go on, and going on jumps to the question left, the answer kept.
     */
    @Test
    public void practiceLeftPartWayGoesOnWhereLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001ToSubject(1, 11);
        StartedActivities.clear();
        new QbankIntentBuilder(app, 2, -1).setPaperId("901").launch();
        QbankAnswerActivity activity = Robolectric.buildActivity(QbankAnswerActivity.class, StartedActivities.next()).setup().get();
        idleUntil(() -> activity.mViewModel.isDone());
        RecyclerView options = activity.findViewById(R.id.rcl_selects);
        idleUntil(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 4);
        layOut(options);
        options.getChildAt(1).findViewById(R.id.rl_select_bg).performClick();   // B, wrong
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.qbank_answer_vp_title)).setCurrentItem(1);
        while (activity.mViewModel.isGuideShowing()) activity.onBackPressed();   // back first closes a guide shown
        // The last back press, with no guide showing, leaves the screen and saves the attempt.
        activity.onBackPressed();
        idleUntil(activity::isFinishing);
        com.evdanix.stubserver.Request saved = StubServer.get().lastRequest("titles/submits");
        // The saved attempt carries exam type 2, the same source as the launch.
        assertEquals("2", saved.param("examType"));
        assertEquals(config.AppConfig.getChannel(), saved.param("channel"));
        assertEquals(CommonUtils2.getUniqueId(app), saved.param("deviceId"));

        StartedActivities.clear();
        // The chapter page is opened directly with chapter 101, the chapter whose first paper row
        // is checked below.
        QbankLv2ChapterActivity chapter = Robolectric.buildActivity(QbankLv2ChapterActivity.class,
                new Intent(app, QbankLv2ChapterActivity.class).putExtra("chapterId", 101L)).setup().get();
        RecyclerView papers = chapter.findViewById(R.id.qbank_rc_chapter_test_lev2);
        idleUntil(() -> papers.getChildCount() > 0);
        TextView goOn = papers.getChildAt(0).findViewById(R.id.qbank_tv_begin_btn);
        // The first paper row now offers to go on rather than to begin.
        assertEquals("继续考试", goOn.getText().toString());
        goOn.performClick();
        // StartedActivities was cleared before the chapter page opened, so this intent is the one
        // the go-on button started.
        QbankAnswerActivity again = Robolectric.buildActivity(QbankAnswerActivity.class, StartedActivities.next()).setup().get();
        Dialog[] jump = new Dialog[1];
        // The offer to jump to the question left uses the common dialog; its right button accepts.
        idleUntil(() -> (jump[0] = handInDialog()) != null);
        jump[0].findViewById(R.id.qbank_dialog_common_right_tv).performClick();
        // Page 1 is the second question, where the practice was left.
        idleUntil(() -> ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.qbank_answer_vp_title)).getCurrentItem() == 1);
        // The first question keeps its answer B and the status saved with it.
        assertEquals(java.util.Collections.singletonList("B"), again.mViewModel.getTitle(0).getUserAnswers());
        assertEquals(0, again.mViewModel.getTitle(0).getStatus());
        again.finish();
        chapter.finish();
    }

    /** A wrong question practised from the wrong set and removed there ("学会了") leaves the set. */
    @Test
    public void removedWhilePractisingLeavesTheWrongSet() throws Exception {
        signIn1001ToSubject(1, 11);
        // Precondition: the store holds wrong question 5002 for user 1001 under the key
        // user:question.
        assertNotNull(StubServer.get().store().find("wrongQuestions", "key", "1001:5002"));
        HashMap<String, Object> open = new HashMap<>();
        open.put("type", 0);
        open.put("mId", 11L);
        StartedActivities.clear();
        QbankTransferHelper.toWrongSet(open);
        QbankWrongTopicSetActivity set = Robolectric.buildActivity(QbankWrongTopicSetActivity.class, StartedActivities.next()).setup().get();
        RecyclerView rows = set.findViewById(R.id.qbank_wrong_newset_rv);
        idleUntil(() -> rows.getChildCount() > 0);
        StartedActivities.clear();
        // Tapping the first row opens the answer screen for that wrong question.
        rows.getChildAt(0).performClick();
        QbankAnswerActivity activity = Robolectric.buildActivity(QbankAnswerActivity.class, StartedActivities.next()).setup().get();
        idleUntil(() -> activity.mViewModel.isDone());
        activity.findViewById(R.id.qbank_title_iv_remove).performClick();
        Dialog[] confirm = new Dialog[1];
        idleUntil(() -> (confirm[0] = handInDialog()) != null);
        confirm[0].findViewById(R.id.qbank_dialog_common_right_tv).performClick();
        // Waits until the store no longer has the entry; the save request below names the question
        // removed.
        idleUntil(() -> StubServer.get().store().find("wrongQuestions", "key", "1001:5002") == null);
        assertEquals("5002", StubServer.get().lastRequest("titles/save").param("titleId"));
        assertEquals(null, StubServer.get().store().find("wrongQuestions", "key", "1001:5002"));
        activity.finish();
        set.finish();
    }
}
