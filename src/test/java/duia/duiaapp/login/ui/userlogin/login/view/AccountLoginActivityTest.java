/*
 * Drives AccountLoginActivity under Robolectric against the stub server. login() fills the phone
 * and password fields, ticks the agreement box and clicks the login button. Each login test then
 * waits with the ServerTest base's idleUntil for the login state or for the error toast.
 * LoginUserInfoHelper is a shared singleton, so the teardown runs signOut1001 after every test.
 * The last two tests need no server: they check the password eye, the agreement box's drawables,
 * the phone grouping and the six-character rule for the button.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

/**
 * Password login as LoginActivity opens it: the right password of a stored user logs in on the
 * server stand-in and fills the user store; a wrong one shows the server's error and stays out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest extends ServerTest {

    /**
     * Without this, a login from one test would leave isLogin true, and the wrong-password test's
     * assertFalse would then fail.
     */
    @After
    public void logout() {
        signOut1001();
    }

    /**
     * Builds a fresh activity on each call. The enabled check comes before the click, so a change
     * to the field rules fails here at the form, not later inside a wait.
     */
    private static void login(String password) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class);
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class, in).setup().get();
        ((EditText) activity.findViewById(R.id.et_accont_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_account_pwd)).setText(password);
        // The enabled check that follows does not depend on this tick: the last test sees the
        // button enabled without it.
        activity.findViewById(R.id.iv_account_read_state).performClick();
        assertTrue(activity.findViewById(R.id.btn_login_pwd).isEnabled());
        activity.findViewById(R.id.btn_login_pwd).performClick();
    }

    /** The text of the last centred toast (ToastUtils.showCenter), or null. */
    public static String toast() {
        // getLatestToast is null when no toast has been shown yet, which lets idleUntil poll this
        // method safely.
        Toast t = ShadowToast.getLatestToast();
        // The text is read from the tv_toast view inside the toast's own view, not from the toast
        // object itself.
        return t == null ? null : ((TextView) t.getView().findViewById(com.evdanix.tool_core.R.id.tv_toast)).getText().toString();
    }

    @Test
    public void rightPasswordFillsTheUserStore() throws Exception {
        login("abc123");
        // idleUntil gets the same condition the next assert checks, so the assert only confirms
        // that the wait ended in success.
        idleUntil(() -> LoginUserInfoHelper.getInstance().isLogin());
        assertTrue(LoginUserInfoHelper.getInstance().isLogin());
        // The stored mobile is the eleven bare digits, even though the field can show them grouped
        // with spaces.
        assertEquals("13800000001", LoginUserInfoHelper.getInstance().getUserMobile());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOut() throws Exception {
        login("wrong99");
        // The wait is for this exact message, not just for any toast.
        idleUntil(() -> "账号或密码错误".equals(toast()));
        assertEquals("账号或密码错误", toast());
        // This is checked after the toast has appeared, so the failed response has already been
        // handled.
        assertFalse(LoginUserInfoHelper.getInstance().isLogin());
    }

    /** The eye shows and hides the password again, and it and the agree box draw each state apart. */
    @Test
    public void eyeAndAgreeBoxShowTheirStates() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class);
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class, in).setup().get();
        EditText pwd = activity.findViewById(R.id.et_account_pwd);
        ImageView eye = activity.findViewById(R.id.iv_account_pwd_show);
        ImageView agree = activity.findViewById(R.id.iv_account_read_state);
        // masked from the start; the eye shows once there is a password
        assertEquals(129, pwd.getInputType());
        assertFalse(eye.isShown());
        pwd.setText("abc123");
        assertTrue(eye.isShown());
        // getCreatedFromResId tells which drawable resource the ImageView was given, which is how
        // the icon state is checked here.
        assertEquals(R.drawable.login_not_show_pwd, Shadows.shadowOf(eye.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.v3_0_login_icon_nochecked, Shadows.shadowOf(agree.getDrawable()).getCreatedFromResId());
        eye.performClick();
        // 145 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144). The second
        // click goes back to 129, so the eye toggles rather than only revealing.
        assertEquals(145, pwd.getInputType());
        assertEquals(R.drawable.login_show_pwd, Shadows.shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertEquals(129, pwd.getInputType());
        assertEquals(R.drawable.login_not_show_pwd, Shadows.shadowOf(eye.getDrawable()).getCreatedFromResId());
        agree.performClick();
        assertEquals(R.drawable.v3_0_login_icon_checked, Shadows.shadowOf(agree.getDrawable()).getCreatedFromResId());
    }

    /** A space typed after the number is dropped; the button waits for a six-character password. */
    @Test
    public void phoneDropsATypedSpaceAndTheButtonWaitsForSixChars() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class);
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class, in).setup().get();
        EditText phone = activity.findViewById(R.id.et_accont_phone);
        phone.setText("13800000001");
        // The typed space does not stay as an extra character: the field comes out in 3-4-4 groups
        // instead.
        phone.append(" ");
        assertEquals("138 0000 0001", phone.getText().toString());
        ((EditText) activity.findViewById(R.id.et_account_pwd)).setText("abc12");
        // Five characters keep the button off and six turn it on, the edge of the length rule.
        assertFalse(activity.findViewById(R.id.btn_login_pwd).isEnabled());
        ((EditText) activity.findViewById(R.id.et_account_pwd)).setText("abc123");
        assertTrue(activity.findViewById(R.id.btn_login_pwd).isEnabled());
    }
}
