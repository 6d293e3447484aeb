/*
 * Drives the daily sign-in end to end under Robolectric. The test signs user 1001 in, opens the
 * points centre activity and clicks the sign button once its label has loaded. It then waits for
 * the success dialog and checks that the store has recorded task 1. Next it clicks the share text
 * and checks that the card dialog wrote a non-empty image file. The controller is kept in a field
 * so that the @After method can end the activity before signing out, and shown finds a dialog by
 * scanning the support fragment manager.
 */
package com.evdanix.integral.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.integral.R;
import com.evdanix.integral.helper.SignCardHelper;
import com.evdanix.integral.ui.view.IntegralCenterActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The daily sign-in of the points centre: signing in shows the sign success dialog, and its "查看日签卡"
 * draws the user's sign card (days from the server stand-in) and shows it in the share dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SignSuccessDialogTest extends ServerTest {

    /**
     * Set only when the activity is built, so it stays null if the test stops before that point,
     * which is why logout checks it.
     */
    private org.robolectric.android.controller.ActivityController<IntegralCenterActivity> centre;

    @After
    public void logout() {
        // Ends the activity's lifecycle before signOut1001, so the screen is torn down while the
        // user is still signed in and no live activity carries into the next test.
        if (centre != null) {
            centre.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void signInShowsTheDailySignCard() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        Intent intent = new Intent(ApplicationHolder.getApplication(), IntegralCenterActivity.class);
        IntegralCenterActivity activity = (centre = Robolectric.buildActivity(IntegralCenterActivity.class, intent)).setup().get();
        TextView sign = activity.findViewById(R.id.tv_sign);
        // The click waits for this label, so it acts on the screen's not-yet-signed state rather
        // than on one still loading.
        idleUntil(() -> "签到领积分".contentEquals(sign.getText()));
        sign.performClick();

        idleUntil(() -> shown(activity, SignSuccessDialog.class) != null);
        // Checked only after the dialog appears, by which time the server has recorded task 1 for
        // user 1001.
        assertTrue(store.taskDone(1001, 1));
        SignSuccessDialog success = shown(activity, SignSuccessDialog.class);
        TextView share = success.getView().findViewById(R.id.tv_share);
        assertEquals("查看日签卡，分享还可赚积分", share.getText().toString());
        // The share click waits for the helper's share data, because the card dialog opened by it
        // is drawn from that data.
        idleUntil(() -> SignCardHelper.INSTANCE.getUserSignShareEntity() != null);
        share.performClick();

        idleUntil(() -> shown(activity, DailySignCardDialog.class) != null);
        DailySignCardDialog card = shown(activity, DailySignCardDialog.class);
        // A non-empty file at imagePath shows the card was rendered and saved.
        assertTrue(new File(card.imagePath).length() > 0);
        TextView days = SignCardHelper.INSTANCE.getRl_daily_sign_card().findViewById(R.id.tv_sign_card_days);
        assertEquals("已连续签到1天", days.getText().toString());
    }

    /**
     * Returns the first fragment of the given type whose view exists, so a dialog that is added
     * but not yet created counts as not shown; returns null when none matches.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }
}
