/*
 * Opens the question bank main screen on the second subject for signed-in user 1001. It taps the
 * 专项练习 cell on the home tab, then checks the VIP dialog and that its right button adds a
 * RedeemDialog. The home fragment is found by its tag. The test waits until the VIP SKU and the
 * cell both exist, and the subject/modelinfos request must carry subject 12. cell searches the
 * view tree depth first for a TextView with the given text, and redeem scans the home fragment's
 * child fragments.
 */
package app.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.integral.dialog.RedeemDialog;
import com.evdanix.qbank.MainScreen;
import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.home.QbankHomeFragment;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home tab of a subject whose specials are for VIP members only: a student who is not a VIP
 * member taps "专项练习" and is offered the VIP for points (the exam type has a VIP item in the
 * points shop); "积分兑换" opens the points exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class VipRefreshDialogTest extends ServerTest {

    /**
     * Kept so the After method can take the activity through pause, stop and destroy. It stays
     * null if opening failed.
     */
    private ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void logout() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        // The user is signed out only after the screen is torn down.
        signOut1001();
    }

    @Test
    public void vipModuleOffersTheVipForPoints() throws Exception {
        signIn1001();
        // The second subject of the exam type: its specials are VIP-only.
        AQbankMainActivity activity = (mainScreen = MainScreen.openThroughPickers(1)).get();
        QbankHomeFragment home = (QbankHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_tab_home");
        idleUntil(() -> home.getVipSku() != null && cell(home.getView(), "专项练习") != null);
        assertEquals("12", StubServer.get().lastRequest("subject/modelinfos").param("subId"));

        cell(home.getView(), "专项练习").performClick();
        // The dialog is read right after the click without idling, so it must be shown
        // synchronously.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(offer);
        assertEquals("本项目只有VIP成员可以学习哈!",
                ((TextView) offer.findViewById(R.id.qbank_dialog_common_content)).getText().toString());
        assertEquals("积分兑换", ((TextView) offer.findViewById(R.id.qbank_dialog_common_right_tv)).getText().toString());
        offer.findViewById(R.id.qbank_dialog_common_right_tv).performClick();
        // The RedeemDialog is added as a child fragment of the home tab after the click, so the
        // test waits for it.
        idleUntil(() -> redeem(home) != null);
        assertTrue(redeem(home) != null && redeem(home).isAdded());
    }

    private static RedeemDialog redeem(QbankHomeFragment home) {
        for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof RedeemDialog) {
                return (RedeemDialog) f;
            }
        }
        return null;
    }

    private static View cell(View v, String text) {
        // contentEquals compares the text's characters, so styled text matches too. The first
        // match in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = cell(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
