/*
 * Tests the account screen reached from the main screen's me tab, and the real-name sync. The
 * nickname test signs in user 1001, opens AQbankMainActivity, taps the me tab and then the head
 * picture, and follows the started intents to ChangeNickActivity. It then checks the saved name in
 * the stub server and the local user store, and checks that points grew. The second test runs
 * UpdateUserState and compares the stored nickname and student name. The main-screen controller is
 * a field so teardown can destroy it.
 */
package duia.duiaapp.login.ui.userinfo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.helper.UpdateUserState;

/**
 * The account screen as the me tab opens it for a logged-in user (the head picture), and the
 * nickname edit it opens: the new name is saved on the server stand-in and in the user store, and
 * earns the nickname points task.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends ServerTest {

    private org.robolectric.android.controller.ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void logout() {
        if (mainScreen != null) {
            // The screen is paused, stopped and destroyed in lifecycle order before signing out.
            mainScreen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void nicknameEditedFromTheAccountScreen() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        // The points balance before the edit, against which the nickname task's award is measured.
        long points = store.points(1001);
        Application app = RuntimeEnvironment.getApplication();
        AQbankMainActivity main = (mainScreen = Robolectric.buildActivity(AQbankMainActivity.class,
                new Intent(app, AQbankMainActivity.class))).setup().get();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_me).performClick();
        // The me tab builds its views asynchronously, so the test waits for the head picture
        // before clicking it.
        idleUntil(() -> main.findViewById(com.evdanix.qbankapp.appqbank.R.id.iv_head) != null);
        // Cleared so the next started intent is the one from the head picture click.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.iv_head).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        assertEquals("学员小明", ((TextView) info.findViewById(R.id.user_info_view_username_nickname)).getText().toString());
        info.findViewById(R.id.user_infor_edit_user_name).performClick();
        Intent nickScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeNickActivity.class.getName(), nickScreen.getComponent().getClassName());

        ChangeNickActivity nick = Robolectric.buildActivity(ChangeNickActivity.class, nickScreen).setup().get();
        ((EditText) nick.findViewById(R.id.act_edit_user_username_et)).setText(" 明 同学 ");
        java.util.ArrayList<android.view.View> confirm = new java.util.ArrayList<>();
        // The confirm button is located by its "确定" text inside the title bar, not by an id.
        nick.findViewById(R.id.changenick_title).findViewsWithText(confirm, "确定", android.view.View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        // Saving finishes the screen, and the points task is a separate request, so the test waits
        // for both.
        idleUntil(() -> nick.isFinishing() && StubServer.get().lastRequest("integral/completeTasks") != null);

        assertTrue(nick.isFinishing());
        assertEquals("明同学", Store.str(store.byId("users", 1001), "username"));
        assertEquals("明同学", LoginUserInfoHelper.getInstance().getUserInfo().getUsername());
        // The award may land after the request is logged, so the test waits for the balance to
        // rise.
        idleUntil(() -> store.points(1001) > points);
        assertTrue(store.points(1001) > points);
    }

    /** The student's real name from the server goes to the user store beside the nickname, which stays. */
    @Test
    public void realNameFromTheServerKeepsTheNickname() throws Exception {
        signIn1001();
        String nickname = LoginUserInfoHelper.getInstance().getUserInfo().getUsername();
        // Gives user 1001's student record a real name that differs from the nickname.
        StubServer.get().store().byId("studentRecords", 501).addProperty("name", "王晓明");
        boolean[] done = new boolean[1];
        // The callback sets the flag, which is the only signal that the update finished.
        UpdateUserState.getUpdateUserState(() -> done[0] = true);
        idleUntil(() -> done[0]);
        LoginUserInfoHelper.getInstance().resetUserInfoFormRAM();
        // After the update the nickname is unchanged and the real name sits beside it in the same
        // entity.
        assertEquals(nickname, LoginUserInfoHelper.getInstance().getUserInfo().getUsername());
        assertEquals("王晓明", LoginUserInfoHelper.getInstance().getUserInfo().getStudentName());
    }
}
