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

    @After
    public void logout() {
        signOut1001();
    }

    private static Activity open(int openMockId) {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        Intent intent = new Intent(app, MockExamOrderActivity.class);
        intent.putExtra("mockType", 0);
        intent.putExtra("openMockId", openMockId);
        return Robolectric.buildActivity(MockExamOrderActivity.class, intent).setup().get();
    }

    @Test
    public void bookingTheMockJoinsItsAppointments() throws Exception {
        Store store = StubServer.get().store();
        Activity order = open(9201);
        TextView book = order.findViewById(R.id.tv_yuyue);
        // The host lets users in without sharing first (its share check answers yes).
        idleUntil(() -> "预约".equals(book.getText().toString())
                && (Boolean) ReflectionHelpers.getField(order, "canAccess"));
        assertEquals("预约人数   36", ((TextView) order.findViewById(R.id.tv_appointment_num)).getText().toString());

        book.performClick();
        idleUntil(() -> "已预约".equals(book.getText().toString()));
        assertEquals("已预约", book.getText().toString());
        assertEquals("预约人数   37", ((TextView) order.findViewById(R.id.tv_appointment_num)).getText().toString());
        boolean booked = false;
        for (JsonElement e : store.byId("openMockExams", 9201).getAsJsonArray("appointments")) {
            booked |= e.getAsLong() == 1001;
        }
        assertTrue(booked);
    }

    @Test
    public void endedMockTakenOpensTheMockReport() throws Exception {
        Activity order = open(9203);
        TextView state = order.findViewById(R.id.tv_mock_state);
        idleUntil(() -> "查看报告".equals(state.getText().toString())
                && (Boolean) ReflectionHelpers.getField(order, "canAccess"));
        assertEquals("查看报告", state.getText().toString());
        StartedActivities.clear();
        order.findViewById(R.id.ll_mock).performClick();
        Intent[] report = new Intent[1];
        idleUntil(() -> (report[0] = StartedActivities.next()) != null);
        assertNotNull(report[0]);
        assertEquals(QbankModelTestActivity.class.getName(), report[0].getComponent().getClassName());
        assertEquals("1001-901-1", report[0].getStringExtra("QBANK_USERPAPERNUMBER"));

        Robolectric.buildActivity(QbankModelTestActivity.class, report[0]).setup();
        idleUntil(() -> StubServer.get().lastRequest("reports/reports") != null);
        com.evdanix.stubserver.Request asked = StubServer.get().lastRequest("reports/reports");
        assertEquals("1001-901-1", asked.param("userPaperId", asked.param("id", "")));
    }

    /** The mock's courseware: the textbook button adds its download to the cache and keeps its record. */
    @Test
    public void coursewareButtonDownloadsTheMocksCourseware() throws Exception {
        Activity order = open(9201);
        android.view.View textbook = order.findViewById(R.id.iv_course_textbook);
        idleUntil(() -> textbook.getVisibility() == android.view.View.VISIBLE
                && (Boolean) ReflectionHelpers.getField(order, "canAccess"));
        assertEquals(android.view.View.VISIBLE, textbook.getVisibility());

        textbook.performClick();
        String url = "http://ketang.api.test.edu-portal.example/openMock/courseware/9201.pdf";
        String fileName = app.mock3.MockDownloadHelper.getFileName(url);
        com.evdanix.textdown.dao.TextDownBeanDao dao =
                database.DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        idleUntil(() -> !dao.queryBuilder().where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName)).list().isEmpty());
        com.evdanix.textdown.TextDownBean record = dao.queryBuilder()
                .where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName)).list().get(0);
        assertEquals(2, record.getDownType());
        assertNotNull(download.CacheManager.getInstance().findTask(record.getFilePath()));

        // opened again, the page knows the stored download: the button does not download it again
        int stored = dao.queryBuilder().where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName)).list().size();
        Activity again = open(9201);
        android.view.View textbook2 = again.findViewById(R.id.iv_course_textbook);
        idleUntil(() -> textbook2.getVisibility() == android.view.View.VISIBLE
                && (Boolean) ReflectionHelpers.getField(again, "canAccess"));
        java.util.Map<Long, com.evdanix.textdown.TextDownBean> known = ReflectionHelpers.getField(again, "textDownBeanMap");
        assertEquals(record.getFilePath(), known.get(9201L).getFilePath());
        textbook2.performClick();
        idleUntil(() -> false);
        assertEquals(stored, dao.queryBuilder().where(com.evdanix.textdown.dao.TextDownBeanDao.Properties.Title.eq(fileName)).list().size());
    }
}
