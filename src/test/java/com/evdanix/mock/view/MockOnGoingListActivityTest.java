package com.evdanix.mock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The home tab's mock exam button: the question bank asks the app (local broadcast) to start the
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
        LoginUserInfoHelper.getInstance().resetUserInfo();
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        StubServer.get().store().logout(1001);
    }

    @Test
    public void homeMockButtonOpensOngoingMocksThenTheExam() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = StubServer.get().store();
        LoginUserInfoHelper.getInstance().insertDBUserInfo(new Gson().fromJson(
                store.publicUser(store.login("13800000001", "abc123")), UserInfoEntity.class));
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        screen = com.evdanix.qbank.MainScreen.open();
        AQbankMainActivity main = screen.get();
        idleUntil(() -> main.findViewById(com.evdanix.qbank.R.id.ll_mock) != null);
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
    }
}
