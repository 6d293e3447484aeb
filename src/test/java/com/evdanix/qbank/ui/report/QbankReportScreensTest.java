/*
 * Tests for the report screens, run under Robolectric against the stub server. Each test starts a
 * report the way its caller does: through the record list, QbankIntentBuilder or
 * QbankTransferHelper.toAnswerPage. It captures the started intent with StartedActivities, checks
 * which activity class it names, and then builds that activity and waits for it to load. Attempts
 * that a test adds with handIn are removed again in finally blocks so the shared store keeps its
 * seed. Expected scores are read back from the accuracy that the stub stored on the attempt, so
 * the screens are checked against the server's own grading.
 */
package com.evdanix.qbank.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.api.QbankIntentBuilder;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.player2.ScoreStars;
import app.report.share.RankShareView;
import com.evdanix.qbank.bean.report.MockRankBean;
import com.evdanix.qbank.bean.report.ReportEntity;

/**
 * The report screens by the paper's source: a past paper of the answer records opens the exam report;
 * class homework (source 1) and AI homework (18), as the course module asks the question bank for
 * them, open the non-AI and AI reports. Each shows the attempt's accuracy the server graded.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankReportScreensTest extends ServerTest {

    @Before
    public void login() {
        // Every test starts signed in as 1001 through signIn1001ToSubject(1, 11), and the
        // after-hook signs out again.
        signIn1001ToSubject(1, 11);
    }

    @After
    public void logout() {
        signOut1001();
    }

    /**
     * This reads report.accuracy from the stored attempt. If the attempt or its report is missing,
     * getAsJsonObject returns null and the chained get throws a NullPointerException.
     */
    private static double accuracy(String userPaperId) {
        return StubServer.get().store().find("qbankUserPapers", "userPaperId", userPaperId)
                .getAsJsonObject("report").get("accuracy").getAsDouble();
    }

    /** A handed-in attempt (status 100) of the paper with its answers (question id, answer, ...), added to the store. */
    private static JsonObject handIn(String userPaperId, long userId, long paperId, String... answers) {
        // The answers are read in pairs, question id and then answer. For example, "5001", "A",
        // "5004", "A" gives {"5001":"A","5004":"A"}. An odd count throws
        // ArrayIndexOutOfBoundsException at answers[i + 1].
        JsonObject attempt = new JsonObject();
        attempt.addProperty("userPaperId", userPaperId);
        attempt.addProperty("userId", userId);
        attempt.addProperty("paperId", paperId);
        attempt.addProperty("status", 100);
        JsonObject given = new JsonObject();
        for (int i = 0; i < answers.length; i += 2) {
            given.addProperty(answers[i], answers[i + 1]);
        }
        attempt.add("answers", given);
        return StubServer.get().store().add("qbankUserPapers", attempt);
    }

    /** The row (direct child of the list) showing the text. */
    private static View rowWithText(RecyclerView list, String text) {
        // Only the current child views are searched, so the list must be measured and laid out
        // first. The first row that holds the text wins, and null means no row holds it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * This is a depth-first walk that matches a substring, so a TextView whose text contains the
     * wanted text counts as a match.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void pastPaperRecordOpensTheExamReport() throws Exception {
        JsonObject attempt = handIn("1001-911-1", 1001, 911, "5001", "A", "5004", "A");
        // The times are set on the record that add returned. The server sees them only if that
        // object is the stored record itself.
        attempt.addProperty("startTime", System.currentTimeMillis());
        attempt.addProperty("submitTime", System.currentTimeMillis());
        attempt.addProperty("useTime", 300);

        StartedActivities.clear();
        QbankTransferHelper.toRecord();
        Intent records = StartedActivities.next();
        Activity list = Robolectric.buildActivity(QbankQuestionRecordActivity.class, records).setup().get();
        RecyclerView rows = list.findViewById(R.id.qbank_rv_recordlist);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        // Without measure and layout at a fixed 1080x1920, the RecyclerView makes no child views
        // and rowWithText would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = rowWithText(rows, "2025年初级会计实务真题（北京卷）");
        assertNotNull(row);
        StartedActivities.clear();
        row.performClick();
        Intent report = StartedActivities.next();
        // The row of the past paper routes to the exam report.
        assertEquals(QbankExamReportActivity.class.getName(), report.getComponent().getClassName());

        Activity exam = Robolectric.buildActivity(QbankExamReportActivity.class, report).setup().get();
        TextView title = exam.findViewById(R.id.qbank_tv_e_type);
        idleUntil(() -> title.getText().toString().contains("北京卷"));
        // The title may carry a prefix, so the check uses endsWith against the full paper name.
        assertTrue(title.getText().toString().endsWith("2025年初级会计实务真题（北京卷）"));
        String score = ((TextView) exam.findViewById(R.id.qbank_tv_r_score)).getText().toString();
        // The cast truncates, so an accuracy of 66.7 must show as the text 66.
        assertEquals((int) accuracy("1001-911-1"), Integer.parseInt(score));
    }

    /** An exam report whose best score so far is 250 scales its chart up to the next hundred, 300. */
    @Test
    public void examReportChartTopsAtTheNextHundredAboveTheBestScore() throws Exception {
        StartedActivities.clear();
        new QbankIntentBuilder(RuntimeEnvironment.getApplication(), 5, 100).setPaperId("901").setUserPaperId("1001-901-1").launch();
        QbankExamReportActivity exam = Robolectric.buildActivity(QbankExamReportActivity.class, StartedActivities.next()).setup().get();
        // A non-null report id means the report has loaded, so the chart can be drawn over the
        // loaded screen.
        idleUntil(() -> exam.getReportId() != null);
        // Correc is an inner class, so it needs an enclosing ReportEntity instance.
        ReportEntity.Correc best = new ReportEntity().new Correc();
        best.setCorrect(250f);
        exam.drawLineChart(Collections.singletonList(best));
        assertEquals(300f, exam.getLeftAxis().getAxisMaximum(), 0f);
    }

    /** The mock contest's share card of a contest with two ranked people fills their two podium slots. */
    @Test
    public void rankShareCardOfASmallContestIsBuilt() {
        // Rankings 1 and 2 are users 1001 and 1002, named 考生1 and 考生2.
        List<MockRankBean.AllRankingBean> all = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            MockRankBean.AllRankingBean one = new MockRankBean.AllRankingBean();
            one.setRanking(i);
            one.setUserId(1000 + i);
            one.setUserName("考生" + i);
            all.add(one);
        }
        MockRankBean ranks = new MockRankBean();
        ranks.setAllRanking(all);
        MockRankBean.MyRankingBean mine = new MockRankBean.MyRankingBean();
        mine.setRanking(1);
        ranks.setMyRanking(mine);
        View card = new RankShareView(RuntimeEnvironment.getApplication()).createView(ranks, "901", 1);
        // The second podium slot shows the person ranked 2.
        assertEquals("考生2", ((TextView) card.findViewById(R.id.tv_nickname_2)).getText().toString());
    }

    /**
     * The practice report of 1001's 67% attempt of paper 901, with 1003's 67% attempt and an all-wrong
     * one: it beat one of the two other attempts.
     */
    @Test
    public void practiceReportShowsTheShareOfOtherAttemptsBeaten() throws Exception {
        // The attempt answers 5001 with B, which is wrong, so it scores zero. The finally block
        // removes it so other tests see only the seed attempts.
        JsonObject wrong = handIn("1003-901-2", 1003, 901, "5001", "B");
        try {
            StartedActivities.clear();
            new QbankIntentBuilder(RuntimeEnvironment.getApplication(), 2, 100).setPaperId("901").setUserPaperId("1001-901-1").launch();
            Intent report = StartedActivities.next();
            assertEquals(QbankPractiseReportActivity.class.getName(), report.getComponent().getClassName());
            QbankPractiseReportActivity screen = Robolectric.buildActivity(QbankPractiseReportActivity.class, report).setup().get();
            TextView overcome = screen.findViewById(R.id.qbank_tv_ptr_overstudent);
            // The test waits for the record id, because the beaten share is filled in only after
            // the report loads.
            idleUntil(() -> screen.getRecordId() != null);
            // Of the two other attempts, only the all-wrong one is below 67%, and the other 67%
            // attempt is not counted as beaten: 1 of 2 gives 50%.
            assertEquals("50%", overcome.getText().toString());
        } finally {
            StubServer.get().store().list("qbankUserPapers").remove(wrong);
        }
    }

    /** The practice report lists the exam points holding the paper's questions under 知识点掌握情况. */
    @Test
    public void practiceReportListsThePapersExamPoints() throws Exception {
        StartedActivities.clear();
        new QbankIntentBuilder(RuntimeEnvironment.getApplication(), 2, 100).setPaperId("901").setUserPaperId("1001-901-1").launch();
        QbankPractiseReportActivity screen = Robolectric.buildActivity(QbankPractiseReportActivity.class, StartedActivities.next()).setup().get();
        idleUntil(() -> screen.getRecordId() != null);
        assertTrue(screen.findViewById(R.id.qbank_tv_ptr_power).isShown());
        // The test reads the adapter's data directly. The paper's questions fall under three
        // points, and 会计概述 comes first.
        assertEquals(3, screen.powerAdapter.getData().size());
        assertEquals("会计概述", screen.powerAdapter.getData().get(0).getPointName());
    }

    /**
     * The mock report of 1002's (a buyer of SKU 1) attempt of paper 901 with 5002 wrong names its
     * weakest point, 会计信息质量要求 (1 of 2 right), under 易错考点; its button opens that point's
     * paper (type 22) on the answering screen.
     */
    @Test
    public void mockReportOpensTheErrorPronePointsPaper() throws Exception {
        com.evdanix.stubserver.Store store = StubServer.get().store();
        // 1002 is logged in on the stub store, and the public user JSON is converted to a
        // UserInfoEntity and saved, so the app takes 1002 as the current user.
        duia.duiaapp.login.core.helper.LoginUserInfoHelper.getInstance().insertDBUserInfo(new com.google.gson.Gson().fromJson(
                store.publicUser(store.login("13800000002", "red456")), duia.duiaapp.login.core.model.UserInfoEntity.class));
        // Only 5002's answer is wrong, which leaves 会计信息质量要求 with 1 of its 2 questions right.
        JsonObject attempt = handIn("1002-901-1", 1002, 901, "5001", "A", "5002", "A", "5003", "B");
        try {
            StartedActivities.clear();
            new QbankIntentBuilder(RuntimeEnvironment.getApplication(), 9, 100).setPaperId("901").setUserPaperId("1002-901-1")
                    .setExamId(801).setClassifyId("0").setExamGameEndTime(System.currentTimeMillis()).setMockType(1).launch();
            QbankModelTestActivity screen = Robolectric.buildActivity(QbankModelTestActivity.class, StartedActivities.next()).setup().get();
            TextView weak = screen.findViewById(R.id.qbank_report_exam_game_tv_fallibility);
            idleUntil(() -> weak.getText().toString().startsWith("易错考点"));
            // The text is passed as the failure message, so a failed match shows what the screen
            // actually held.
            assertTrue(weak.getText().toString(), weak.getText().toString().contains("会计信息质量要求 50%"));
            StartedActivities.clear();
            screen.findViewById(R.id.qbank_report_exam_game_tv_custom).performClick();
            // Building the answering screen is what asks the server for the paper. The test then
            // waits for the stored paper of type 22 and point 1403.
            Robolectric.buildActivity(com.evdanix.qbank.ui.answer.QbankAnswerActivity.class, StartedActivities.next()).setup();
            idleUntil(() -> store.find("qbankPapers", "topic", "22:1403") != null);
            assertEquals("22", StubServer.get().lastRequest("titles/titles").param("type"));
            assertEquals(2, store.find("qbankPapers", "topic", "22:1403").getAsJsonArray("questionIds").size());
        } finally {
            // Both the attempt and 1002's login are undone even if an assert fails.
            store.list("qbankUserPapers").remove(attempt);
            store.logout(1002);
        }
    }

    /**
     * This overload uses the seed attempt 1001-901-1.
     */
    private static Intent homeworkReport(int source) {
        return homeworkReport(source, "1001-901-1");
    }

    /**
     * The map has the shape the course module hands to the question bank: a handed-in state of
     * 100, paper 901 and class 401. toAnswerPage picks the report activity by the source.
     */
    private static Intent homeworkReport(int source, String userPaperId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("source", source);
        data.put("state", 100);
        data.put("id", "901");
        data.put("userPaperId", userPaperId);
        data.put("classId", 401);
        StartedActivities.clear();
        QbankTransferHelper.toAnswerPage(data);
        return StartedActivities.next();
    }

    @Test
    public void classHomeworkOpensTheNonAiReport() throws Exception {
        Intent report = homeworkReport(1);
        assertEquals(QbankNoAIReportActivity.class.getName(), report.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(QbankNoAIReportActivity.class, report).setup().get();
        TextView rate = screen.findViewById(R.id.qbank_tv_r_rate_rightrate);
        // The test waits for both the reports request and a filled rate text, so it does not read
        // the text before the answer arrives.
        idleUntil(() -> StubServer.get().lastRequest("reports/reports") != null && rate.getText().length() > 0);
        assertEquals(ScoreStars.ScoreStarsHelper.formatScore(accuracy("1001-901-1")), rate.getText().toString());
    }

    /** A report that cannot be loaded while the device is offline shows the network error page. */
    @Test
    public void reportFailingOfflineShowsTheNetworkErrorPage() throws Exception {
        // The userPaperId 1001-901-9 is not the seed attempt, so the report load fails.
        Intent report = homeworkReport(1, "1001-901-9");
        // The active network is saved so the finally block can restore it. Setting it to null
        // makes the device offline.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        try {
            Activity screen = Robolectric.buildActivity(QbankNoAIReportActivity.class, report).setup().get();
            View back = screen.findViewById(R.id.qbank_ll_na_back);
            // The wait checks that the failed request was for this userPaperId, so an earlier
            // test's request cannot satisfy it.
            idleUntil(() -> StubServer.get().lastRequest("reports/reports") != null
                    && "1001-901-9".equals(StubServer.get().lastRequest("reports/reports").param("userPaperId")) && !back.isShown());
            assertFalse(back.isShown());
        } finally {
            // The network is restored so later tests run online.
            shadowOf(connectivity()).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void aiHomeworkOpensTheAiReport() throws Exception {
        // Source 18 routes to the AI report, while source 1 goes to the non-AI one.
        Intent report = homeworkReport(18);
        assertEquals(QbankAIReportActivity.class.getName(), report.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(QbankAIReportActivity.class, report).setup().get();
        TextView rate = screen.findViewById(R.id.qbank_tv_r_rate_rightrate);
        idleUntil(() -> StubServer.get().lastRequest("reports/reports") != null && rate.getText().length() > 0);
        assertEquals(ScoreStars.ScoreStarsHelper.formatScore(accuracy("1001-901-1")), rate.getText().toString());
    }
}
