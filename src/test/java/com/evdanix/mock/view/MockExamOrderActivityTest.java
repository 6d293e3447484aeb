/*
 * Runs MockExamOrderActivity under Robolectric against the stub server that ServerTest provides,
 * driving it through booking, the report of an ended mock, courseware downloads, starting the exam
 * and the share sheet. open signs in user 1001 and then calls show, which sets the course settings
 * and launches the page for one open mock id. The page loads its data asynchronously, so each test
 * polls with idleUntil until a label and the private canAccess field are set before it clicks
 * anything. Screens the page starts are taken from StartedActivities and built with the captured
 * intent, so each step checks what the next screen then sends to the stub server.
 */
package com.evdanix.mock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.ui.report.QbankModelTestActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.evdanix_mock.R;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import common.CourseHelper;

/**
 * The open mock's booking page as the ongoing list opens it: the user books the mock on the server;
 * for an ended mock the user took, the mock block opens the mock report.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamOrderActivityTest extends ServerTest {

    /**
     * Runs after every test: it signs user 1001 out and sets NET_ALLOW back to false, so the
     * courseware test's permission for mobile downloads does not carry into later tests.
     */
    @After
    public void logout() {
        signOut1001();
        com.evdanix.duiadown.SPManager.getInstance().putBooleanData(RuntimeEnvironment.getApplication(), "NET_ALLOW", false);
    }

    /**
     * show needs a signed-in user; bookedUserStartsTheMockExam calls show directly because open
     * would sign in 1001 over the user 1002 it inserted.
     */
    private static Activity open(int openMockId) {
        signIn1001();
        return show(openMockId);
    }

    /**
     * Every test runs against SKU 1 with subject 11 stored for that SKU, written to the app's
     * course settings before the intent is built.
     */
    private static Activity show(int openMockId) {
        Application app = RuntimeEnvironment.getApplication();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        Intent intent = new Intent(app, MockExamOrderActivity.class);
        intent.putExtra("mockType", 0);
        intent.putExtra("openMockId", openMockId);
        // setup() takes the activity through create, start and resume, so views exist and the
        // page's first requests are already queued when this returns.
        return Robolectric.buildActivity(MockExamOrderActivity.class, intent).setup().get();
    }

    @Test
    public void bookingTheMockJoinsItsAppointments() throws Exception {
        // The store is the stub server's data, read after the click to prove the booking reached
        // the server and did not only change the label.
        Store store = StubServer.get().store();
        Activity order = open(9201);
        // tv_yuyue is the booking button; its text moves from 预约 to 已预约 once the server accepts
        // the booking.
        TextView book = order.findViewById(R.id.tv_yuyue);
        // The host lets users in without sharing first (its share check answers yes).
        idleUntil(() -> "预约".equals(book.getText().toString())
                && (Boolean) ReflectionHelpers.getField(order, "canAccess"));
        // The appointment count is checked before the click so the later value 37 shows the
        // booking raised it by exactly one, from 36.
        assertEquals("预约人数   36", ((TextView) order.findViewById(R.id.tv_appointment_num)).getText().toString());

        book.performClick();
        idleUntil(() -> "已预约".equals(book.getText().toString()));
        assertEquals("已预约", book.getText().toString());
        assertEquals("预约人数   37", ((TextView) order.findViewById(R.id.tv_appointment_num)).getText().toString());
        // booked is OR-ed over every appointment entry, so it turns true as soon as any entry
        // equals 1001, whatever its position in the array.
        boolean booked = false;
        for (JsonElement e : store.byId("openMockExams", 9201).getAsJsonArray("appointments")) {
            booked |= e.getAsLong() == 1001;
        }
        assertTrue(booked);
    }

    @Test
    public void endedMockTakenOpensTheMockReport() throws Exception {
        // Mock 9203 is the ended mock user 1001 took, so its state label reads 查看报告 rather than a
        // booking action.
        Activity order = open(9203);
        TextView state = order.findViewById(R.id.tv_mock_state);
        idleUntil(() -> "查看报告".equals(state.getText().toString())
                && (Boolean) ReflectionHelpers.getField(order, "canAccess"));
        assertEquals("查看报告", state.getText().toString());
        // Clearing first makes next() return the intent from this click and not one left over from
        // the page's setup.
        StartedActivities.clear();
        order.findViewById(R.id.ll_mock).performClick();
        // A one-element array lets the lambda passed to idleUntil store the intent it polls for,
        // since a lambda cannot assign a local variable.
        Intent[] report = new Intent[1];
        idleUntil(() -> (report[0] = StartedActivities.next()) != null);
        assertNotNull(report[0]);
        assertEquals(QbankModelTestActivity.class.getName(), report[0].getComponent().getClassName());
        // The report intent carries the user's paper number; the rest of the test checks that the
        // same value reaches the report request.
        assertEquals("1001-901-1", report[0].getStringExtra("QBANK_USERPAPERNUMBER"));

        // Building the report screen from the captured intent makes it send its own request, which
        // the stub server records as reports/reports.
        Robolectric.buildActivity(QbankModelTestActivity.class, report[0]).setup();
        idleUntil(() -> StubServer.get().lastRequest("reports/reports") != null);
        com.evdanix.stubserver.Request asked = StubServer.get().lastRequest("reports/reports");
        // The paper id is accepted under userPaperId or, failing that, under id; with neither
        // present the fallback is "" and the assertion fails.
        assertEquals("1001-901-1", asked.param("userPaperId", asked.param("id", "")));
    }

    /**
     * The mock's courseware: the textbook button adds its download to the cache and keeps its record;
     * once read it still opens after another download finishes.
     */
    @Test
    public void coursewareButtonDownloadsTheMocksCourseware() throws Exception {
        // mobile downloads allowed (the app's network watcher reads the phone's network once)
        com.evdanix.duiadown.SPManager.getInstance().putBooleanData(RuntimeEnvironment.getApplication(), "NET_ALLOW", true);
        // NET_ALLOW was set to true above so the click starts the download at once instead of
        // waiting on a mobile-data choice.
        Activity order = open(9201);
        android.view.View textbook = order.findViewById(R.id.iv_course_textbook);
        idleUntil(() -> textbook.getVisibility() == android.view.View.VISIBLE
                && (Boolean) ReflectionHelpers.getField(order, "canAccess"));
        assertEquals(android.view.View.VISIBLE, textbook.getVisibility());

        textbook.performClick();
        // The courseware address the page is expected to download; getFileName turns it into the
        // title under which the download record is stored.
        String url = "http://ketang.api.test.edu-portal.example/openMock/courseware/9201.pdf";
        String fileName = app.mock3.MockDownloadHelper.getFileName(url);
        com.evdanix.textdown.dao.TextDownBeanDao dao =
                database.DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // Waits until the click has written a download record with that title to the database.
        idleUntil(() -> !dao.queryBuilder().where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName)).list().isEmpty());
        com.evdanix.textdown.TextDownBean record = dao.queryBuilder()
                .where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName)).list().get(0);
        // The record's download type must be 2, the value this page's courseware records carry.
        assertEquals(2, record.getDownType());
        // The cache manager must hold a task for the record's file path, which shows the download
        // was handed to it and not only recorded.
        assertNotNull(download.CacheManager.getInstance().findTask(record.getFilePath()));

        // the download finishes; opened again, the page knows the stored download: the button opens it in the reader
        idleUntil(() -> dao.queryBuilder().where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName),
                com.evdanix.textdown.dao.TextDownBeanDao.Properties.DownState.eq(1)).count() > 0);
        // Record count after the download finished, compared at the end to show that reopening and
        // reading twice added no duplicate record.
        int stored = dao.queryBuilder().where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName)).list().size();
        // A fresh page for the same mock, which must find the stored download instead of starting
        // a new one.
        Activity again = open(9201);
        android.view.View textbook2 = again.findViewById(R.id.iv_course_textbook);
        idleUntil(() -> textbook2.getVisibility() == android.view.View.VISIBLE
                && (Boolean) ReflectionHelpers.getField(again, "canAccess"));
        // The private textDownBeanMap is keyed by Long mock id, hence the lookup with 9201L; an
        // int key would return null.
        java.util.Map<Long, com.evdanix.textdown.TextDownBean> known = ReflectionHelpers.getField(again, "textDownBeanMap");
        assertEquals(record.getFilePath(), known.get(9201L).getFilePath());
        assertEquals(1, known.get(9201L).getDownState());
        StartedActivities.clear();
        textbook2.performClick();
        Intent[] reader = new Intent[1];
        idleUntil(() -> (reader[0] = StartedActivities.next()) != null);
        // With the download stored, the button opens OpenTextActivity rather than adding another
        // download.
        assertEquals(OpenTextActivity.class.getName(), reader[0].getComponent().getClassName());
        Robolectric.buildActivity(OpenTextActivity.class, reader[0]).setup();
        // another download finishes (status 0) while the page is open: the read courseware opens again
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.textdown.TaskEvent());
        textbook2.performClick();
        idleUntil(() -> (reader[0] = StartedActivities.next()) != null);
        Robolectric.buildActivity(OpenTextActivity.class, reader[0]).setup();
        // The file at the courseware's unzip path must hold data, so the reader had a real file to
        // open.
        assertTrue(new java.io.File(app.util.FileUtil.getUnzipPath(record.getFilePath())).length() > 0);
        // Same count as before reopening: neither the second page nor the TaskEvent created
        // another record for the title.
        assertEquals(stored, dao.queryBuilder().where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName)).list().size());
    }

    /**
     * On mobile data the first courseware download waits, paused as the warning says, for the user's
     * choice; 开启 starts it.
     */
    @Test
    public void firstCoursewareDownloadOnMobileDataWaitsForTheUsersChoice() throws Exception {
        // Same courseware address as in the previous test, giving the same record title.
        String fileName = app.mock3.MockDownloadHelper.getFileName("http://ketang.api.test.edu-portal.example/openMock/courseware/9201.pdf");
        com.evdanix.textdown.dao.TextDownBeanDao dao =
                database.DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // Deletes any record with that title, for example one left by the previous test, so the
        // click starts a first download.
        dao.deleteInTx(dao.queryBuilder().where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName)).list());
        Application application = RuntimeEnvironment.getApplication();
        // NetworkWatcher is a process-wide singleton, so its net type is saved here and restored
        // in finally for the tests that follow.
        com.evdanix.tool_core.net.NetworkWatcher.NetType was = com.evdanix.tool_core.net.NetworkWatcher.getInstance().netType;
        com.evdanix.tool_core.net.NetworkWatcher.getInstance().netType = com.evdanix.tool_core.net.NetworkWatcher.NetType.MOBILE;
        // With the net type MOBILE and NET_ALLOW false, the click is expected to pause the task
        // and show the warning instead of downloading.
        com.evdanix.duiadown.SPManager.getInstance().putBooleanData(application, "NET_ALLOW", false);
        new app.util.PrefsHelper(application, "TEXT_DOWN").putInt("DOWN_WARN_K", 0);
        try {
            Activity order = open(9201);
            android.view.View textbook = order.findViewById(R.id.iv_course_textbook);
            idleUntil(() -> textbook.getVisibility() == android.view.View.VISIBLE
                    && (Boolean) ReflectionHelpers.getField(order, "canAccess"));
            textbook.performClick();
            idle();
            com.evdanix.textdown.TextDownBean record = dao.queryBuilder()
                    .where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName)).list().get(0);
            // Task state 2 is the paused state this test expects while the warning waits for the
            // user.
            assertEquals(2, download.CacheManager.getInstance().findTask(record.getFilePath()).getState());

            // Keeps the last AlertDialog still showing; if none is found warning stays null, the
            // next line throws and the test fails.
            androidx.appcompat.app.AlertDialog warning = null;
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d instanceof androidx.appcompat.app.AlertDialog) {
                    warning = (androidx.appcompat.app.AlertDialog) d;
                }
            }
            // The positive button is 开启, the user's choice that starts the paused download.
            warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idleUntil(() -> dao.queryBuilder().where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName),
                    com.evdanix.textdown.dao.TextDownBeanDao.Properties.DownState.eq(1)).count() > 0);
            // Exactly one finished record: the choice resumed the paused download and added no
            // second one.
            assertEquals(1, dao.queryBuilder().where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName),
                    com.evdanix.textdown.dao.TextDownBeanDao.Properties.DownState.eq(1)).count());
        } finally {
            com.evdanix.tool_core.net.NetworkWatcher.getInstance().netType = was;
        }
    }

    /** A user who booked the ongoing mock (seed user 1002) starts it: its introduction, then the answering screen. */
    @Test
    public void bookedUserStartsTheMockExam() throws Exception {
        // Logs seed user 1002, who booked mock 9201, into the stub store and writes that user's
        // public data as the app's login user instead of using signIn1001.
        Store store = StubServer.get().store();
        duia.duiaapp.login.core.helper.LoginUserInfoHelper.getInstance().insertDBUserInfo(new com.google.gson.Gson().fromJson(
                store.publicUser(store.login("13800000002", "red456")), duia.duiaapp.login.core.model.UserInfoEntity.class));
        try {
            // show and not open, so the inserted user 1002 stays signed in.
            Activity order = show(9201);
            TextView state = order.findViewById(R.id.tv_mock_state);
            // The wait is on the booking button's label; tv_mock_state is then checked for the
            // same 立即考试 text.
            idleUntil(() -> "立即考试".equals(((TextView) order.findViewById(R.id.tv_yuyue)).getText().toString())
                    && (Boolean) ReflectionHelpers.getField(order, "canAccess"));
            assertEquals("立即考试", state.getText().toString());
            StartedActivities.clear();
            order.findViewById(R.id.ll_mock).performClick();
            Intent[] intro = new Intent[1];
            idleUntil(() -> (intro[0] = StartedActivities.next()) != null);
            assertEquals(com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity.class.getName(), intro[0].getComponent().getClassName());
            // The introduction gets the paper id 901 as QBANK_ID.
            assertEquals("901", intro[0].getStringExtra("QBANK_ID"));

            android.app.Activity introduction = Robolectric.buildActivity(
                    com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity.class, intro[0]).setup().get();
            android.view.View start = introduction.findViewById(com.evdanix.qbank.R.id.qbank_tv_type_start);
            TextView title = introduction.findViewById(com.evdanix.qbank.R.id.qbank_tv_t_title);
            // Start is clicked only after the introduction's title text has loaded.
            idleUntil(() -> title.getText().length() > 0);
            StartedActivities.clear();
            start.performClick();
            // Read without polling, so the click must start the answering screen synchronously.
            Intent exam = StartedActivities.next();
            assertNotNull(exam);
            assertEquals(com.evdanix.qbank.ui.answer.QbankAnswerActivity.class.getName(), exam.getComponent().getClassName());
            com.evdanix.qbank.ui.answer.QbankAnswerActivity answer =
                    Robolectric.buildActivity(com.evdanix.qbank.ui.answer.QbankAnswerActivity.class, exam).setup().get();
            // Waits for the answering screen's view model to report it is done loading.
            idleUntil(() -> answer.mViewModel.isDone());
            assertTrue(answer.mViewModel.isDone());
        } finally {
            // Logs 1002 out of the store even if an assertion failed, since the after-test hook
            // only signs out 1001.
            store.logout(1002);
        }
    }

    /** The share prompt's button opens the share sheet: its poster names the mock, its exam and live times. */
    @Test
    public void shareSheetShowsThePosterTexts() throws Exception {
        // Cast to MockExamOrderActivity to reach showShareDialog.
        MockExamOrderActivity order = (MockExamOrderActivity) open(9201);
        // The mock name shown on the page and the poster is the SKU name with 全国模考大赛 appended.
        CourseHelper.setSkuName(order, "初级会计"); // as the exam-type picker keeps it
        TextView name = order.findViewById(R.id.tv_mock_name);
        idleUntil(() -> "初级会计全国模考大赛".equals(name.getText().toString()));
        // the host lets users in without sharing; the page's share prompt is what its views open otherwise
        order.showShareDialog(0);
        idle();
        // Finds the showing prompt by its tv_share view and clicks it to open the share sheet.
        shownDialogWith(R.id.tv_share).findViewById(R.id.tv_share).performClick();
        android.app.Dialog[] sheet = new android.app.Dialog[1];
        idleUntil(() -> (sheet[0] = shownDialogWith(R.id.rl_share_view)) != null);
        assertEquals("初级会计全国模考大赛", ((TextView) sheet[0].findViewById(R.id.tv_mock_name)).getText().toString());
        // Exam start 09:00 and live start 19:00 are the times the stub server holds for mock 9201.
        assertEquals("09:00", ((TextView) sheet[0].findViewById(R.id.tv_mock_start_time)).getText().toString());
        assertEquals("19:00", ((TextView) sheet[0].findViewById(R.id.tv_living_start_time)).getText().toString());
    }
}
