package com.evdanix.integral.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.integral.R;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The points centre as the main screen's points tab shows it for a logged-in user: the balance from
 * the server stand-in, the daily sign-in that adds its points, and the task centre it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralCenterFragmentTest extends ServerTest {

    private org.robolectric.android.controller.ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void logout() {
        // the points tab keeps one fragment for the process: the next main screen takes it over
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void balanceSignInAndTasks() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        long points = store.points(1001);
        Application app = RuntimeEnvironment.getApplication();
        AQbankMainActivity main = (mainScreen = Robolectric.buildActivity(AQbankMainActivity.class,
                new Intent(app, AQbankMainActivity.class))).setup().get();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_integral).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tag_tab_integral");
        idleUntil(() -> tab.getView() != null
                && String.valueOf(points).equals(((TextView) tab.getView().findViewById(R.id.tv_integral_num)).getText().toString()));
        TextView balance = tab.getView().findViewById(R.id.tv_integral_num);
        assertEquals(String.valueOf(points), balance.getText().toString());

        TextView sign = tab.getView().findViewById(R.id.tv_sign);
        assertEquals("签到领积分", sign.getText().toString());
        sign.performClick();
        idleUntil(() -> store.points(1001) > points && !"签到领积分".equals(sign.getText().toString()));
        assertTrue(store.points(1001) > points);
        assertTrue(sign.getText().toString().startsWith("查看日签卡"));

        shadowOf(app).clearNextStartedActivities();
        tab.getView().findViewById(R.id.tv_tasks_center).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IntegralTasksCenterActivity.class.getName(), next.getComponent().getClassName());
        IntegralTasksCenterActivity tasks = Robolectric.buildActivity(IntegralTasksCenterActivity.class, next).setup().get();
        RecyclerView list = tasks.findViewById(R.id.rv_integral_task);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(store.all("pointsTasks").size(), list.getAdapter().getItemCount());
    }
}
