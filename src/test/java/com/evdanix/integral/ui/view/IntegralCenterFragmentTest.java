/*
 * Runs the points centre as the main screen's points tab for user 1001 and checks it against the
 * stub store. The first test covers the balance, the sign-in, the week row and the task centre,
 * including a claim that a second task list must reflect. The next two tests read the adapters'
 * data in the limit-buy and knowledge rows. The last test opens the centre both in the tab and as
 * its own activity, then returns to the tab through the single-task main screen. Each test stores
 * its controller in mainScreen so that @After can end it before signing out.
 */
package com.evdanix.integral.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.IntegralBuyExecuteEntity;
import com.evdanix.integral.entity.IntegralKnowledgeVip;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntgHelper;
import com.evdanix.qbank.MainScreen;
import com.evdanix.qbank.StartedActivities;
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

import java.util.List;

import app.util.BaseRecyclerAdapter;

/**
 * The points centre as the main screen's points tab shows it for a logged-in user: the balance from
 * the server stand-in, the daily sign-in that adds its points, and the task centre it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralCenterFragmentTest extends ServerTest {

    /**
     * Assigned by each test when it builds the main screen, so logout can finish it.
     */
    private org.robolectric.android.controller.ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void logout() {
        // Null when a test stopped before building the screen.
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void balanceSignInAndTasks() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        // Balance before the sign-in; the tab must first show exactly this number.
        long points = store.points(1001);
        Application app = RuntimeEnvironment.getApplication();
        AQbankMainActivity main = (mainScreen = Robolectric.buildActivity(AQbankMainActivity.class,
                new Intent(app, AQbankMainActivity.class))).setup().get();
        // Clicking the points tab adds its fragment under tag_tab_integral, which is looked up
        // right after.
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_integral).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tag_tab_integral");
        // Waits for both the view and the balance text, since the fragment's view and its server
        // data arrive separately.
        idleUntil(() -> tab.getView() != null
                && String.valueOf(points).equals(((TextView) tab.getView().findViewById(R.id.tv_integral_num)).getText().toString()));
        TextView balance = tab.getView().findViewById(R.id.tv_integral_num);
        assertEquals(String.valueOf(points), balance.getText().toString());

        TextView sign = tab.getView().findViewById(R.id.tv_sign);
        assertEquals("签到领积分", sign.getText().toString());
        sign.performClick();
        // Waits until the store's balance has grown and the label has changed, so the checks below
        // see the signed state both on the server and on screen.
        idleUntil(() -> store.points(1001) > points && !"签到领积分".equals(sign.getText().toString()));
        assertTrue(store.points(1001) > points);
        assertTrue(sign.getText().toString().startsWith("查看日签卡"));
        View week = tab.getView();
        // In the week row, day 1 awards +5 and the last slot reads 7天.
        assertEquals("1天", ((TextView) week.findViewById(R.id.tv_sign_days_1)).getText().toString());
        assertEquals("+5", ((TextView) week.findViewById(R.id.tv_sign_integral_1)).getText().toString());
        assertEquals("7天", ((TextView) week.findViewById(R.id.tv_sign_days_7)).getText().toString());

        // Cleared so getNextStartedActivity returns the intent from the tasks click.
        shadowOf(app).clearNextStartedActivities();
        tab.getView().findViewById(R.id.tv_tasks_center).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IntegralTasksCenterActivity.class.getName(), next.getComponent().getClassName());
        IntegralTasksCenterActivity tasks = Robolectric.buildActivity(IntegralTasksCenterActivity.class, next).setup().get();
        RecyclerView list = tasks.findViewById(R.id.rv_integral_task);
        // Moves the main looper's clock on by 600 ms so that delayed posts in the task centre run
        // before the wait on the adapter.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list has one row per pointsTasks record in the store.
        assertEquals(store.all("pointsTasks").size(), list.getAdapter().getItemCount());

        // the day's sign-in is claimed once: the task list opened again shows its points, not 领取
        TextView claim = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_integral_num);
        // Position 0 is the sign-in task; after the sign-in on the tab it still waits to be
        // claimed.
        assertEquals("领取", claim.getText().toString());
        // Clicking the row's state area claims the task.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_integral_state).performClick();
        idleUntil(() -> !"领取".equals(claim.getText().toString()));
        // A second activity built from the same intent loads the list again, so its text shows the
        // stored claim rather than the first list's local update.
        RecyclerView again = Robolectric.buildActivity(IntegralTasksCenterActivity.class, next).setup().get()
                .findViewById(R.id.rv_integral_task);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        idleUntil(() -> again.getAdapter() != null && again.getAdapter().getItemCount() > 0);
        // The new list is measured and laid out by hand at 1080 by 1920, so findViewByPosition has
        // a view for position 0.
        again.measure(0, 0);
        again.layout(0, 0, 1080, 1920);
        // 5 matches the day-one award shown as +5 in the week row.
        assertEquals("5", ((TextView) again.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_integral_num)).getText().toString());
    }

    /** The points tab's limit-buy row lists the stand-in's limit buys that end today or later. */
    @Test
    public void limitBuyRow() throws Exception {
        signIn1001();
        AQbankMainActivity main = (mainScreen = MainScreen.open()).get();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_integral).performClick();
        View tab = main.getSupportFragmentManager().findFragmentByTag("tag_tab_integral").getView();
        RecyclerView row = tab.findViewById(R.id.rcl_sw);
        // The row fills asynchronously, so the test waits for the adapter to hold items.
        idleUntil(() -> row.getAdapter().getItemCount() > 0);
        // The adapter's data field holds the entities in list order; the cast is unchecked.
        List<IntegralBuyExecuteEntity> items = ((BaseRecyclerAdapter<IntegralBuyExecuteEntity, ?>) row.getAdapter()).data;
        // Three of the stored limit buys are listed; the first has activity state 3 and the third
        // has state 1.
        assertEquals(3, items.size());
        assertEquals("初级会计3天VIP", items.get(0).getCommodityName());
        assertEquals(3, items.get(0).getActivityState());
        assertEquals("初级会计考点速记电子书", items.get(2).getCommodityName());
        assertEquals(1, items.get(2).getActivityState());
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    /** Under 教师资格 (SKU 2) the knowledge exchange row lists that exam type's goods only. */
    @Test
    public void knowledgeExchangeOfTheExamType() throws Exception {
        // Signs in under SKU 2, so the row is filtered to 教师资格 goods.
        signIn1001ToSubject(2, 21);
        AQbankMainActivity main = (mainScreen = MainScreen.open()).get();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_integral).performClick();
        View tab = main.getSupportFragmentManager().findFragmentByTag("tag_tab_integral").getView();
        RecyclerView row = tab.findViewById(R.id.rcl_zs);
        idleUntil(() -> row.getAdapter().getItemCount() > 0);
        List<IntegralKnowledgeVip> items = ((BaseRecyclerAdapter<IntegralKnowledgeVip, ?>) row.getAdapter()).data;
        // Only one of the stored goods belongs to this exam type.
        assertEquals(1, items.size());
        assertEquals("教师资格1天VIP", items.get(0).getName());
    }

    /**
     * The points centre opened twice: as the main screen's points tab, then as its own screen (as
     * AppJumpHelper opens it): each host shows its own fragment; then from the home tab, the mall page's
     * "back to the points centre" brings the main screen forward on its points tab.
     */
    @Test
    public void openedFromTheTabThenItsOwnScreen() throws Exception {
        signIn1001();
        AQbankMainActivity main = (mainScreen = MainScreen.open()).get();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_integral).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tag_tab_integral");
        // Visible here; the last line checks the same object is visible again after the round
        // trip.
        assertTrue(tab.isVisible());

        StartedActivities.clear();
        // With the tab already showing, the export helper still starts IntegralCenterActivity as a
        // separate screen.
        IntegralAExportHelper.getInstance().jumpIntegralCenterNewActivity(false);
        Intent next = StartedActivities.next();
        assertEquals(IntegralCenterActivity.class.getName(), next.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<IntegralCenterActivity> own =
                Robolectric.buildActivity(IntegralCenterActivity.class, next).setup();
        // The separate activity holds its fragment under the tag integral, an instance other than
        // the tab's.
        Fragment shown = own.get().getSupportFragmentManager().findFragmentByTag("integral");
        assertTrue(shown.isVisible());
        assertNotSame(tab, shown);
        String points = String.valueOf(StubServer.get().store().points(1001));
        TextView balance = shown.getView().findViewById(R.id.tv_integral_num);
        // The balance loads asynchronously, so the test waits for it to match the store's current
        // points.
        idleUntil(() -> points.equals(balance.getText().toString()));
        assertEquals(points, balance.getText().toString());
        // Only the main screen is used after this, so the separate activity is ended here.
        own.pause().stop().destroy();

        Thread.sleep(1100); // the tab bar takes one click of a tab a second
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_home).performClick();
        // Switching to the home tab hides the points fragment; the same object is shown again
        // later, so it stays in the fragment manager.
        assertTrue(!tab.isVisible());

        StartedActivities.clear();
        // This time the call goes through IntgHelper's callback and, from the home tab, starts the
        // main screen rather than IntegralCenterActivity.
        IntgHelper.getInstance().getIntgCallBack().jumpIntegralCenterNewActivity(false);
        Intent back = StartedActivities.next();
        // the one main screen (single task) is brought forward with the intent, and shows its points tab
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // newIntent hands the captured intent to the existing controller, as a single-task launch
        // would, and idle then runs the posted work that selects the points tab.
        mainScreen.newIntent(back);
        idle();
        assertTrue(tab.isVisible());
    }
}
