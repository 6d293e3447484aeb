package com.evdanix.mock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.CourseHelper;

/**
 * The home tab's mock exam button (its block shown for an exam type with mocks): the question bank asks the app (local broadcast) to start the
 * mock, the app asks the server stand-in for the SKU's mock state (an open mock, no limit) and opens
 * the ongoing mock list, whose exam opens the mock's booking page.
 */
@RunWith(RobolectricTestRunner.class)
public class MockOnGoingListActivityTest extends ServerTest {

    private org.robolectric.android.controller.ActivityController<AQbankMainActivity> screen;

    @After
    public void logout() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void homeMockButtonOpensOngoingMocksThenTheExam() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        // the start's online settings name the exam types with mocks ("MockSkus"): the home shows its mock block
        idleUntil(() -> !com.evdanix.onlineconfig.api.OnlineConfigManager.getInstance().getConfigValue(app, "MockSkus").isEmpty());
        com.evdanix.stubserver.Request before = StubServer.get().lastRequest("subject/examinfos");
        screen = com.evdanix.qbank.MainScreen.open();
        AQbankMainActivity main = screen.get();
        idleUntil(() -> StubServer.get().lastRequest("subject/examinfos") != before);
        assertTrue(main.findViewById(com.evdanix.qbank.R.id.ll_mock_layout).isShown());
        shadowOf(app).clearNextStartedActivities();

        main.findViewById(com.evdanix.qbank.R.id.ll_mock).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        assertEquals(MockOnGoingListActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("1", StubServer.get().lastRequest("mock/getMockState").param("classType"));

        Activity list = Robolectric.buildActivity(MockOnGoingListActivity.class, started[0]).setup().get();
        RecyclerView mocks = list.findViewById(com.evdanix_mock.R.id.rv_on_going_mock);
        idleUntil(() -> mocks.getAdapter() != null && mocks.getAdapter().getItemCount() > 0);
        assertEquals(1, mocks.getAdapter().getItemCount());
        mocks.measure(0, 0);
        mocks.layout(0, 0, 1080, 1920);
        assertEquals("初级会计全国模考大赛",
                ((TextView) mocks.getChildAt(0).findViewById(com.evdanix_mock.R.id.tv_mock_name)).getText().toString());
        mocks.getChildAt(0).findViewById(com.evdanix_mock.R.id.rl_content_layout).performClick();
        Intent exam = shadowOf(list).getNextStartedActivity();
        assertEquals(MockExamOrderActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(9201, exam.getIntExtra("openMockId", 0));

        Activity order = Robolectric.buildActivity(MockExamOrderActivity.class, exam).setup().get();
        TextView name = order.findViewById(com.evdanix_mock.R.id.tv_mock_name);
        idleUntil(() -> "初级会计全国模考大赛".equals(name.getText().toString()));
        assertEquals("初级会计全国模考大赛", name.getText().toString());
        // the booking page's "more" lists the mocks of the same exam type
        withText(order.getWindow().getDecorView(), "更多").performClick();
        assertEquals(1, shadowOf(order).getNextStartedActivity().getIntExtra("skuId", 0));
    }
    /** The view under the root whose text is the given one. */
    private static android.view.View withText(android.view.View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** "More" on the ongoing list opens the user's mock history of the SKU from the server stand-in. */
    @Test
    public void moreOpensTheUsersMockHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        Activity list = Robolectric.buildActivity(MockOnGoingListActivity.class,
                new Intent(app, MockOnGoingListActivity.class).putExtra("mockType", 0).putExtra("skuId", 1)).setup().get();
        withText(list.getWindow().getDecorView(), "更多").performClick();
        Intent history = shadowOf(list).getNextStartedActivity();
        assertNotNull(history);
        assertEquals(MockExamActivity.class.getName(), history.getComponent().getClassName());

        Activity exams = Robolectric.buildActivity(MockExamActivity.class, history).setup().get();
        android.widget.ListView rows = exams.findViewById(com.evdanix_mock.R.id.lv_mock_exam);
        idleUntil(() -> StubServer.get().lastRequest("openMock/getUserMockExamHistory") != null
                && rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertEquals("1001", StubServer.get().lastRequest("openMock/getUserMockExamHistory").param("userId"));
        // Of the SKU's mock contests the user took one (the seed user's paper of it).
        assertEquals(1, rows.getAdapter().getCount());
        com.evdanix.mock.entity.ClassMockExamsBean taken =
                (com.evdanix.mock.entity.ClassMockExamsBean) rows.getAdapter().getItem(0);
        assertEquals(true, taken.getName().startsWith("初级会计"));
        assertNotNull(withText(rows.getAdapter().getView(0, null, rows), taken.getName()));
    }
}
