/*
 * Opens the main screen online for user 1001 on SKU 1, subject 11, and waits for the home frame.
 * It then turns the network off and pauses and resumes the screen, expecting the network-error
 * page in the home frame. After the network is restored and retry is clicked, it finds the last
 * module request made since the click, checks its subject id, and checks that the error page is
 * gone. The network info read at the start is kept so the teardown restores it before destroying
 * the screen.
 */
package com.evdanix.qbank.ui.home;

import static com.evdanix.qbank.MainScreen.homeFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

import com.evdanix.qbank.MainScreen;
import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.home.fragment.QbankNetWorkErrorFragment;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import common.CourseHelper;

/**
 * The home tab opened without a network shows the question bank's network-error page; once the
 * network is back, its retry link loads the subject's modules from the server and the page gives
 * way to the default module.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankNetWorkErrorFragmentTest extends ServerTest {

    private ActivityController<AQbankMainActivity> screen;
    private NetworkInfo online;

    @After
    public void leave() {
        setNetwork(online);
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        signOut1001();
    }

    private static void setNetwork(NetworkInfo info) {
        shadowOf(connectivity()).setActiveNetworkInfo(info);
    }

    @Test
    public void homeWithoutNetworkShowsErrorPageAndRetryLoadsModules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        // Read before any change, so both the later restore and the teardown put back the same
        // network.
        online = connectivity().getActiveNetworkInfo();
        screen = MainScreen.open();
        AQbankMainActivity main = screen.get();
        idleUntil(() -> homeFrame(main) != null && homeFrame(main).getView() != null);

        // the user leaves the app and comes back without a network
        setNetwork(null);
        // Pausing and resuming stands for leaving the app and returning; nothing else happens
        // between turning the network off and waiting for the error page.
        screen.pause().resume();
        idleUntil(() -> homeFrame(main) instanceof QbankNetWorkErrorFragment && homeFrame(main).getView() != null);
        Fragment error = homeFrame(main);
        assertTrue(String.valueOf(error), error instanceof QbankNetWorkErrorFragment);

        setNetwork(online);
        // Counting requests first lets the loop skip those made by the opening and the resume.
        int asked = StubServer.get().requests().size();
        error.getView().findViewById(R.id.qbank_status_retry).performClick();
        idleUntil(() -> !(homeFrame(main) instanceof QbankNetWorkErrorFragment));
        Request modules = null;
        List<Request> all = StubServer.get().requests();
        for (Request r : all.subList(asked, all.size())) {
            if (r.path().endsWith("subject/modelinfos")) {
                modules = r;
            }
        }
        assertEquals("11", modules.param("subId"));
        assertTrue(String.valueOf(homeFrame(main)), homeFrame(main) != null
                && !(homeFrame(main) instanceof QbankNetWorkErrorFragment));
    }
}
