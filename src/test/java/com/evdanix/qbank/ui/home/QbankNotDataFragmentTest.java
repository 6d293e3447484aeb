/*
 * Signs user 1001 in, saves SKU 2 with subject 22, opens the main screen and waits until the home
 * tab's child frame holds the no-data page. It then checks that the module request asked for
 * subject 22.
 */
package com.evdanix.qbank.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.home.fragment.QbankNotDataFragment;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import common.CourseHelper;

/**
 * The home tab of a subject the server has no practice for (no chapters, points, specials or papers):
 * its practice area shows the no-data page.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankNotDataFragmentTest extends ServerTest {

    private ActivityController<AQbankMainActivity> screen;

    @After
    public void logout() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        signOut1001();
        // Puts the saved choice back to SKU 1, subject 11, the choice the other tests set up, so
        // this test's subject 22 does not carry over.
        CourseHelper.setSkuId(RuntimeEnvironment.getApplication(), 1);
        CourseHelper.saveSubjectId(RuntimeEnvironment.getApplication(), 1, 11);
    }

    @Test
    public void subjectWithoutPracticeShowsNoData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 2);
        CourseHelper.saveSubjectId(app, 2, 22);
        screen = com.evdanix.qbank.MainScreen.open();
        AQbankMainActivity main = screen.get();
        Fragment[] shown = new Fragment[1];
        idleUntil(() -> {
            Fragment home = main.getSupportFragmentManager().findFragmentByTag("tag_tab_home");
            // The home tab fragment may not be added yet on early checks, hence the null test
            // before reading its child fragment manager.
            shown[0] = home == null ? null : home.getChildFragmentManager().findFragmentById(R.id.qbank_home_frame);
            return shown[0] instanceof QbankNotDataFragment;
        });
        // lastRequest gives the most recent module request, which shows the modules were asked for
        // subject 22 and not for the earlier subject 11.
        assertEquals("22", StubServer.get().lastRequest("subject/modelinfos").param("subId"));
        assertTrue(String.valueOf(shown[0]), shown[0] instanceof QbankNotDataFragment);
    }
}
