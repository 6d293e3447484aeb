/*
 * Each test reaches the homework's wrong-question list the same way. It builds WorkActivity for a
 * signed-in running class, taps rl_wdct, then builds QbankListActivity from the intent that tap
 * started. The more menu is read back as the application's latest PopupWindow. @After destroys the
 * homework screen, signs out and removes the cleared flag from the server record, so the clear
 * test leaves no empty list behind for later tests.
 */
package ui.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evdanix.qbank.StartedActivities;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dialog.TwoBtContentDialog;
import com.evdanix.cyleria.ui_new.course.view.work.WorkActivity;
import com.evdanix.cyleria.ui_new.list.QbankListActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The more menu of the homework's wrong-question list: keeping right answers is switched and kept,
 * and the export entry turns the list (reloaded from the server stand-in) into a selectable one.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongMorePopupWindowTest extends ServerTest {

    private ActivityController<WorkActivity> homework;

    @After
    public void signOut() {
        if (homework != null) {
            homework.pause().stop().destroy();
        }
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        // Undoes the clear-all test: the "wrongCleared" flag is removed from the record with
        // userPaperId "1003-901-1".
        StubServer.get().store().find("qbankUserPapers", "userPaperId", "1003-901-1").remove("wrongCleared");
    }

    @Test
    public void keepRightAnswersThenExport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // signInToRunningClass signs the user in, and the class bean it returns is passed as the
        // "classBean" extra.
        homework = Robolectric.buildActivity(WorkActivity.class,
                new Intent(app, WorkActivity.class).putExtra("classBean", signInToRunningClass())).setup();
        idleUntil(() -> homework.get().findViewById(R.id.rl_wdct) != null);
        homework.get().findViewById(R.id.rl_wdct).performClick();
        // StartedActivities.next() returns the intent started by the rl_wdct tap.
        QbankListActivity list = Robolectric.buildActivity(QbankListActivity.class,
                StartedActivities.next()).setup().get();
        RecyclerView rows = list.findViewById(R.id.class_qbank_list_recyclerview);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The setting is read before toggling, and the check expects 1 - keep afterwards. With
        // values 0 and 1 this holds whichever value the run starts with.
        int keep = SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0);

        list.findViewById(R.id.class_qbank_list_iv_more).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.qbank_cl_more_wrong_right_remove).performClick();
        assertEquals(1 - keep, SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0));
        // The menu stays open after the toggle; only the export entry closes it.
        assertTrue(menu.isShowing());

        // The request count taken before export lets the later wait prove that a new load
        // happened, not just an earlier one.
        long loads = wrongListLoads();
        menu.getContentView().findViewById(R.id.qbank_cl_more_wrong_export).performClick();
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, list.findViewById(R.id.class_qbank_list_iv_more).getVisibility());
        idleUntil(() -> wrongListLoads() > loads);
        assertEquals("CT", StubServer.get().lastRequest("classes/getWrokCollect").param("mold"));
    }

    /** "Clear all wrong questions", confirmed: the homework's wrong answers are cleared and the list reloads empty. */
    @Test
    public void clearAllEmptiesTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        homework = Robolectric.buildActivity(WorkActivity.class,
                new Intent(app, WorkActivity.class).putExtra("classBean", signInToRunningClass())).setup();
        idleUntil(() -> homework.get().findViewById(R.id.rl_wdct) != null);
        homework.get().findViewById(R.id.rl_wdct).performClick();
        QbankListActivity list = Robolectric.buildActivity(QbankListActivity.class,
                StartedActivities.next()).setup().get();
        RecyclerView rows = list.findViewById(R.id.class_qbank_list_recyclerview);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);

        list.findViewById(R.id.class_qbank_list_iv_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.qbank_cl_more_wrong_clear).performClick();
        // The confirmation is shown as a TwoBtContentDialog fragment; its right button confirms
        // the clear.
        fragment(list, TwoBtContentDialog.class).getView().findViewById(R.id.tv_action_right).performClick();
        TextView info = list.findViewById(R.id.class_qbank_list_error_info);
        // The wait ends only when the empty-list message shows, which happens after the reload
        // finishes.
        idleUntil(() -> "暂无错题".equals(info.getText().toString()));
        // The submit request names the cleared paper by the id "901".
        assertEquals("901", StubServer.get().lastRequest("subject/userinfo/submit").param("ids"));
        assertEquals("暂无错题", info.getText().toString());
    }

    /**
     * Counts every recorded request whose path ends with the wrong-list endpoint, whatever prefix
     * it has.
     */
    private static long wrongListLoads() {
        return StubServer.get().requests().stream().filter(r -> r.path().endsWith("classes/getWrokCollect")).count();
    }
}
