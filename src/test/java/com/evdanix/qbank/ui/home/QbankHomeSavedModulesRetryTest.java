/*
 * Opens the main screen twice for user 1001 on SKU 1, subject 11. The first opening runs online,
 * waits until the home frame is something other than the network-error page, and is then
 * destroyed. The second runs with no active network and waits for the error page over a grid that
 * still has data. With the network restored, a click on the page's retry is checked by scanning
 * only the requests made after it for the module request and its subject id. The network info read
 * before going offline is kept in a field so the teardown restores it.
 */
package com.evdanix.qbank.ui.home;

import static com.evdanix.qbank.MainScreen.homeFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.gridviewpager.GridViewPager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import common.CourseHelper;

/**
 * The home tab opened without a network, after an earlier visit saved the subject's module list,
 * shows the saved grid and the network-error page; once the network is back, that page's retry
 * loads the modules from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeSavedModulesRetryTest extends ServerTest {

    private ActivityController<AQbankMainActivity> screen;
    private NetworkInfo online;

    @After
    public void leave() {
        // Restores the network before teardown so later tests do not start offline; online is null
        // only if the test stopped before reading it.
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        signOut1001();
    }

    private static GridViewPager savedGrid(AQbankMainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tag_tab_home");
        return home.getView().findViewById(R.id.qbank_home_gv);
    }

    @Test
    public void retryOnErrorPageOverSavedModulesLoadsModules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        online = connectivity().getActiveNetworkInfo();
        // a first visit online saves the module list
        screen = MainScreen.open();
        AQbankMainActivity first = screen.get();
        idleUntil(() -> homeFrame(first) != null && homeFrame(first).getView() != null
                && !(homeFrame(first) instanceof QbankNetWorkErrorFragment));
        screen.pause().stop().destroy();
        // Cleared so that a failure before the second open does not make leave() destroy this
        // controller a second time.
        screen = null;

        // the app is opened again without a network: the saved list is shown with the error page
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        screen = MainScreen.open();
        AQbankMainActivity main = screen.get();
        // Both conditions are needed: the error page alone does not show that the saved list was
        // put into the grid.
        idleUntil(() -> homeFrame(main) instanceof QbankNetWorkErrorFragment && homeFrame(main).getView() != null
                && !savedGrid(main).getData().isEmpty());
        assertTrue(savedGrid(main).getData().size() > 0);
        Fragment page = homeFrame(main);
        assertTrue(String.valueOf(page), page instanceof QbankNetWorkErrorFragment);

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // Requests before this index belong to the two openings; the loop below looks only at
        // those after the retry and keeps the last module request among them.
        int asked = StubServer.get().requests().size();
        page.getView().findViewById(R.id.qbank_status_retry).performClick();
        idleUntil(() -> !(homeFrame(main) instanceof QbankNetWorkErrorFragment));
        Request modules = null;
        List<Request> all = StubServer.get().requests();
        for (Request r : all.subList(asked, all.size())) {
            if (r.path().endsWith("subject/modelinfos")) {
                modules = r;
            }
        }
        assertNotNull("no module request after retry", modules);
        assertEquals("11", modules.param("subId"));
        assertTrue(String.valueOf(homeFrame(main)), homeFrame(main) != null
                && !(homeFrame(main) instanceof QbankNetWorkErrorFragment));
    }
}
