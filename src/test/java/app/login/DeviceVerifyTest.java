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
import duia.duiaapp.login.ui.userlogin.login.view.DeviceVerifyActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginIdentityVerifyActivity;

/**
 * Login on a new device as the code login sends it there (state -4): the identity screen asks the
 * server for a code to the account's phone (kind 3) and moves on to the device check, where the code
 * logs the account in; a wrong code keeps it out.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceVerifyTest extends ServerTest {

    private static final String PHONE = "13800000002";

    @After
    public void logout() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        StubServer.get().store().logout(1002);
    }

    @Test
    public void codeToTheAccountsPhoneLogsInOnTheNewDevice() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginIdentityVerifyActivity.class)
                .putExtra("phone", PHONE);
        LoginIdentityVerifyActivity identity = Robolectric.buildActivity(LoginIdentityVerifyActivity.class, in).setup().get();
        identity.findViewById(R.id.tv_login_status_verify).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(identity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(DeviceVerifyActivity.class.getName(), next[0].getComponent().getClassName());
        List<JsonObject> sent = StubServer.get().store().where("verifyCodes", "phone", PHONE);
        JsonObject code = sent.get(sent.size() - 1);
        assertEquals(3, Store.num(code, "verifyCodeType", 0));

        DeviceVerifyActivity verify = Robolectric.buildActivity(DeviceVerifyActivity.class, next[0]).setup().get();
        EditText input = verify.findViewById(R.id.et_verify_code);
        input.setText("000000".equals(Store.str(code, "code")) ? "111111" : "000000");
        verify.findViewById(R.id.btn_verity_login).performClick();
        idleUntil(() -> StubServer.get().lastRequest("users/changeLogin") != null);
        assertTrue(!LoginUserInfoHelper.getInstance().isLogin());

        input.setText(Store.str(code, "code"));
        verify.findViewById(R.id.btn_verity_login).performClick();
        idleUntil(() -> LoginUserInfoHelper.getInstance().isLogin());
        assertTrue(LoginUserInfoHelper.getInstance().isLogin());
        assertEquals(1002, LoginUserInfoHelper.getInstance().getUserInfo().getId());
    }
}
