/*
 * Walks a guest's first run: the exam-type list, then the subject list, then the register guide.
 * The guide's login button must start the main screen with the intent_login target and finish the
 * guide. The main screen is then built from that intent, and the activities it starts are scanned
 * for the login screen. Each screen is built from the intent the previous one started, taken from
 * StartedActivities.
 */
package com.evdanix.qbankapp.appqbank.ui.choicesku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * First run without an account: after the exam type and the subject, the register guide opens; its
 * login button opens the main screen, which sends the user on to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AQBankRegisterGuideActivityTest extends ServerTest {

    /**
     * The main screen is the only activity here kept as a controller, so leave() can pause, stop
     * and destroy it after the test.
     */
    private ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void leave() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
    }

    @Test
    public void guestPicksASubjectThenLogsInFromTheGuide() throws Exception {
        // Signing the test user out first makes the flow run as a guest.
        signOut1001();
        Application app = RuntimeEnvironment.getApplication();
        Activity types = Robolectric.buildActivity(SelectExamTypeActivity.class).setup().get();
        ListView skus = types.findViewById(R.id.listView_sku);
        idleUntil(() -> skus.getChildCount() > 0);
        // Row 0 is the first exam type the server lists; clicking it starts the subject screen,
        // whose intent is read next.
        skus.performItemClick(skus.getChildAt(0), 0, 0);
        Activity subjects = Robolectric.buildActivity(AQBankSelectSubjectActivity.class,
                StartedActivities.next()).setup().get();
        RecyclerView list = subjects.findViewById(R.id.qbank_home_select_subject_rv);
        idleUntil(() -> list.getChildCount() > 0);
        // Ticking the first subject's checkbox is the step that starts the register guide here.
        list.getChildAt(0).findViewById(R.id.qbank_home_select_subject_item_cb).performClick();
        Intent guideIntent = StartedActivities.next();
        assertEquals(AQBankRegisterGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(AQBankRegisterGuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.tv_register_guide_login).performClick();
        Intent main = StartedActivities.next();
        assertEquals(AQbankMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("intent_login", main.getStringExtra("intent_key_target"));
        assertTrue(guide.isFinishing());

        // Cleared so the scan below sees only what the main screen starts while it is set up.
        StartedActivities.clear();
        mainScreen = Robolectric.buildActivity(AQbankMainActivity.class, main).setup();
        Intent login = null;
        // Stops at the first start of the login screen; any other activity the main screen starts
        // before it is skipped.
        for (Intent next = StartedActivities.next(); next != null && login == null; next = StartedActivities.next()) {
            if ("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity".equals(next.getComponent().getClassName())) {
                login = next;
            }
        }
        assertNotNull(login);
    }
}
