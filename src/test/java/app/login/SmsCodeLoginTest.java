package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.VerifyCodeLoginActivity;

/**
 * Code login as the login screen runs it: the phone number with the agreement ticked asks the server
 * to send a text code and moves on to the code screen, where the code the server sent logs the
 * stored user in.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginTest extends ServerTest {

    @After
    public void logout() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        StubServer.get().store().logout(1001);
    }

    @Test
    public void sentCodeLogsTheUserIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        login.findViewById(R.id.iv_verify_read_state).performClick();
        login.findViewById(R.id.btn_get_verify_code).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(VerifyCodeLoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("13800000001", next[0].getStringExtra("phone"));
        List<JsonObject> sent = StubServer.get().store().where("verifyCodes", "phone", "13800000001");
        JsonObject code = sent.get(sent.size() - 1);
        assertEquals(1, Store.num(code, "sendType", 0));

        VerifyCodeLoginActivity verify = Robolectric.buildActivity(VerifyCodeLoginActivity.class, next[0]).setup().get();
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(Store.str(code, "code"));
        verify.findViewById(R.id.btn_verity_login).performClick();
        idleUntil(() -> LoginUserInfoHelper.getInstance().isLogin());
        assertTrue(LoginUserInfoHelper.getInstance().isLogin());
        assertEquals(1001, LoginUserInfoHelper.getInstance().getUserInfo().getId());
    }
}
