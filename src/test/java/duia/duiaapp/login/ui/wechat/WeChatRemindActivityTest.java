/*
 * Signs user 1002 in through the stub server's store and puts the result into LoginUserInfoHelper.
 * It then taps the WeChat row on the me tab of the main screen and builds the reminder screen from
 * the intent that was started. The test presses the reminder button and checks both the button's
 * label and the server store. The teardown destroys the main screen, clears the stored user and
 * logs 1002 out, so the next test starts signed out.
 */
package duia.duiaapp.login.ui.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The WeChat study reminder as the me tab opens it for a user who follows the official account:
 * the screen shows the stored state and its button turns the reminder on at the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatRemindActivityTest extends ServerTest {

    /**
     * Kept as a field so the teardown can destroy the main screen even when an assertion fails
     * partway through.
     */
    private ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void logout() {
        // This is null when the test failed before the main screen was built.
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        // An empty entity takes the place of the signed-in user.
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        StubServer.get().store().logout(1002);
    }

    @Test
    public void followerTurnsTheReminderOn() throws Exception {
        Store store = StubServer.get().store();
        // store.login checks the phone and password, and publicUser gives the user's public JSON.
        // Gson maps that JSON to a UserInfoEntity, the user that the final check reads as 1002.
        LoginUserInfoHelper.getInstance().insertDBUserInfo(new Gson().fromJson(
                store.publicUser(store.login("13800000002", "red456")), UserInfoEntity.class));
        Application app = RuntimeEnvironment.getApplication();
        AQbankMainActivity main = (mainScreen = Robolectric.buildActivity(AQbankMainActivity.class,
                new Intent(app, AQbankMainActivity.class))).setup().get();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_me).performClick();
        // The me tab's views appear only after the tab click, so the test waits for the row.
        idleUntil(() -> main.findViewById(com.evdanix.qbankapp.appqbank.R.id.rl_wx_stu) != null);
        // Clears intents started during the main screen's set-up, so the next call returns the one
        // from the row click.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.rl_wx_stu).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WeChatRemindActivity.class.getName(), next.getComponent().getClassName());

        WeChatRemindActivity remind = Robolectric.buildActivity(WeChatRemindActivity.class, next).setup().get();
        TextView button = remind.findViewById(R.id.tv_wechat_btn);
        // Both must hold: the state request has reached the server, and the button shows the
        // turn-on label, which means the reminder is off.
        idleUntil(() -> StubServer.get().lastRequest("users/wechatRemind/state") != null && "开启学习提醒".contentEquals(button.getText()));
        assertEquals("开启学习提醒", button.getText().toString());
        button.performClick();
        idleUntil(() -> "关闭学习提醒".contentEquals(button.getText()));

        assertEquals("关闭学习提醒", button.getText().toString());
        // The store entry shows the click reached the server, not just that the label changed.
        assertTrue(store.byId("users", 1002).get("wechatRemind").getAsBoolean());
    }
}
