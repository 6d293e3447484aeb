package app.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.evdanix.integral.entity.RedActivityEntity;
import com.evdanix.integral.ui.view.RedEnvelopeActivity;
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
import org.robolectric.util.ReflectionHelpers;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The red-packet page as the points entrance opens it for a signed-in user: the red-packet model asks
 * the server (sealed ticket) for the activities and the page takes the one still running that the
 * user can grab, with its exchange price.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        StubServer.get().store().logout(1001);
    }

    @Test
    public void runningActivityTheUserCanGrabIsShown() throws Exception {
        JsonObject account = StubServer.get().store().login("13800000001", "abc123");
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setLoginToken(Store.str(account, "loginToken"));
        LoginUserInfoHelper.getInstance().setUserInfo(user);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedEnvelopeActivity.class)
                .putExtra("showIntgCenterBtn", true);
        RedEnvelopeActivity activity = Robolectric.buildActivity(RedEnvelopeActivity.class, intent).setup().get();
        idleUntil(() -> ReflectionHelpers.getField(activity, "redActivity") != null);

        RedActivityEntity shown = ReflectionHelpers.getField(activity, "redActivity");
        assertNotNull(shown);
        // activity 61 ended in 2025; 62 runs until 2099
        assertEquals(62, shown.getRedPackageExecuteId());
        assertEquals(40, shown.getUseIntegralNum());
        assertEquals(StubServer.get().store().points(1001) >= 40,
                (boolean) ReflectionHelpers.getField(activity, "conversionEnabled"));
    }
}
