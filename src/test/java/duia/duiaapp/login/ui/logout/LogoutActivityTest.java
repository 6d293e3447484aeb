/*
 * Tests the account-deletion flows started from UserInfoActivity against the stub server. For an
 * SMS account the flow is: deletion screen, then code screen fed the latest stored code, then
 * result screen, which must report deletion, remove user 1002 and log out. For an account set to
 * logoutMode 1 the flow goes straight to the result screen after a face-check token is issued, and
 * the account remains. The third test builds the code screen directly with the extras used after a
 * failed send.
 */
package duia.duiaapp.login.ui.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;

/**
 * Account deletion as the account screen opens it: the server stand-in asks for an SMS code, the
 * code screen checks it and the result screen deletes the account and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest extends ServerTest {

    /**
     * Replacing the stored user with an empty entity after each test clears any signed-in state
     * left behind.
     */
    @After
    public void logout() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void accountDeletedWithTheSmsCode() throws Exception {
        Store store = StubServer.get().store();
        // Signs in locally by converting the stub server's public view of a fresh login into the
        // app's user entity and saving it.
        LoginUserInfoHelper.getInstance().insertDBUserInfo(new Gson().fromJson(
                store.publicUser(store.login("13800000002", "red456")), UserInfoEntity.class));
        Application app = RuntimeEnvironment.getApplication();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(app, UserInfoActivity.class)).setup().get();
        // The logout row starts LogoutActivity directly, so the intent is read without idling.
        info.findViewById(R.id.act_user_info_logout).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), next.getComponent().getClassName());

        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, next).setup().get();
        // The delete button sends the SMS code request; the code screen starts only after it
        // returns.
        logout.findViewById(R.id.act_logout).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent codeScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutVerifyCodeActivity.class.getName(), codeScreen.getComponent().getClassName());

        // The last stored code for the phone is the one that request produced.
        List<JsonObject> codes = store.where("verifyCodes", "phone", "13800000002");
        String code = Store.str(codes.get(codes.size() - 1), "code");
        LogoutVerifyCodeActivity verify = Robolectric.buildActivity(LogoutVerifyCodeActivity.class, codeScreen).setup().get();
        ((EditText) verify.findViewById(R.id.act_verifyvcode_inputvcode)).setText(code);
        verify.findViewById(R.id.tv_verifyvcode_next).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceCheckResultActivity.class.getName(), result.getComponent().getClassName());

        FaceCheckResultActivity done = Robolectric.buildActivity(FaceCheckResultActivity.class, result).setup().get();
        TextView title = done.findViewById(R.id.tv_face_check_result);
        // The test waits for both the result text and the logged-out state, since they may settle
        // at different times.
        idleUntil(() -> "账号已注销".contentEquals(title.getText()) && !LoginUserInfoHelper.getInstance().isLogin());
        assertEquals("账号已注销", title.getText().toString());
        // User 1002 is the account behind 13800000002, as the third test's extras also pair them;
        // its row must be gone.
        assertNull(store.byId("users", 1002));
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
    }

    /**
     * An account whose deletion goes by face check (logoutMode 1): the server stand-in issues the
     * check's token, the liveness stand-in does not verify the face, and the result screen says so
     * with the checks left.
     */
    @Test
    public void faceCheckThatDoesNotVerifyLeavesTheAccount() throws Exception {
        Store store = StubServer.get().store();
        JsonObject user = store.byId("users", 1001);
        // The flag is set on the stub server's live user object, so the finally block must remove
        // it to keep other tests on the SMS path.
        user.addProperty("logoutMode", 1);
        try {
            LoginUserInfoHelper.getInstance().insertDBUserInfo(new Gson().fromJson(
                    store.publicUser(store.login("13800000001", "abc123")), UserInfoEntity.class));
            Application app = RuntimeEnvironment.getApplication();
            // Granting the camera beforehand keeps the face check from stopping at a permission
            // request.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                    new Intent(app, UserInfoActivity.class)).setup().get();
            info.findViewById(R.id.act_user_info_logout).performClick();
            LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            logout.findViewById(R.id.act_logout).performClick();
            idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent result = shadowOf(app).getNextStartedActivity();
            assertEquals(FaceCheckResultActivity.class.getName(), result.getComponent().getClassName());
            // Exactly one face token for user 1001 shows the check was started once.
            assertEquals(1, store.where("faceBizTokens", "userId", 1001).size());

            FaceCheckResultActivity done = Robolectric.buildActivity(FaceCheckResultActivity.class, result).setup().get();
            assertEquals("人脸验证未通过", ((TextView) done.findViewById(R.id.tv_face_check_result)).getText().toString());
            // The description gives the number of checks left today, which must read 2 here.
            assertEquals("今日还可验证2次", ((TextView) done.findViewById(R.id.tv_face_check_result_desc)).getText().toString());
            assertNotNull(store.byId("users", 1001));
        } finally {
            user.remove("logoutMode");
            // Logs user 1001 out on the stub server to undo the login made in this test.
            store.logout(1001);
        }
    }

    /** After a failed send (LogoutActivity.onSendCodeFail) the code screen says nothing was sent. */
    @Test
    public void codeScreenAfterAFailedSendOffersToSendAgain() {
        // These are the extras the code screen receives after a failed send; "sendCodeType" set to
        // "sendCodeError" selects the failure branch.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LogoutVerifyCodeActivity.class)
                .putExtra("myphone", "13800000002").putExtra("userId", 1002L)
                .putExtra("sendCodeType", "sendCodeError");
        LogoutVerifyCodeActivity verify = Robolectric.buildActivity(LogoutVerifyCodeActivity.class, in).setup().get();
        // No toast appears, because nothing was sent.
        assertNull(ShadowToast.getLatestToast());
        TextView obtain = verify.findViewById(R.id.tv_verifyvcode_vcodeobtain);
        // The resend label is shown and clickable at once instead of counting down.
        assertEquals("重新获取", obtain.getText().toString());
        assertTrue(obtain.isClickable());
    }
}
