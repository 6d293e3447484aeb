/*
 * Signs in, saves SKU 1 and subject 11, and opens the main screen through MainScreen.open. It then
 * taps the home tab's WeChat button and finds the dialog fragment that appears. Tapping the
 * dialog's ll_5 row must put the qbank_wx_wxid string on the clipboard. The screen's controller is
 * kept in a field so teardown can pause, stop and destroy it before signing out.
 */
package com.evdanix.qbank.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evdanix.qbank.R;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import common.CourseHelper;

/**
 * The home tab's "follow us on WeChat" button: its dialog copies the account name for the user to
 * paste into WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankFocusOnWxDialogTest extends ServerTest {

    /**
     * Set only once the screen is opened; it stays null if the test fails earlier, hence the null
     * check in logout.
     */
    private ActivityController<AQbankMainActivity> screen;

    @After
    public void logout() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void followButtonCopiesTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        screen = com.evdanix.qbank.MainScreen.open();
        AQbankMainActivity main = screen.get();
        // The button is awaited because it exists only once the home tab's view is in place.
        idleUntil(() -> main.findViewById(R.id.iv_wechat) != null);

        main.findViewById(R.id.iv_wechat).performClick();
        // One-element array so the lambda can hand the found dialog out, since a lambda may
        // capture only effectively final locals.
        QbankFocusOnWxDialog[] dialog = new QbankFocusOnWxDialog[1];
        idleUntil(() -> (dialog[0] = find(main)) != null);
        assertNotNull(dialog[0]);
        dialog[0].getView().findViewById(R.id.ll_5).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(main.getString(R.string.qbank_wx_wxid), clipboard.getText().toString());
    }

    /**
     * Returns the first QbankFocusOnWxDialog that has a view, searching first the manager the home
     * tab sits in and then the home tab's child manager. Returns null when the tab is not added
     * yet or no such dialog has a view. Requiring getView() to be non-null passes over a dialog
     * that is added but whose view is not built yet.
     */
    private static QbankFocusOnWxDialog find(AQbankMainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tag_tab_home");
        if (home == null) return null;
        for (Fragment f : home.getParentFragmentManager().getFragments()) {
            if (f instanceof QbankFocusOnWxDialog && f.getView() != null) return (QbankFocusOnWxDialog) f;
        }
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof QbankFocusOnWxDialog && f.getView() != null) return (QbankFocusOnWxDialog) f;
        }
        return null;
    }
}
