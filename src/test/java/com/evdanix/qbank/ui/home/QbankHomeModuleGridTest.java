/*
 * Opens the main screen through the exam-type and subject pickers, waits for the home tab's module
 * grid to receive data, and checks that the grid has a size and sits inside the window. A second
 * test signs in, clicks two grid tiles found by their labels and checks the screen each one
 * starts. The controller is kept in a field so the teardown can pause, stop and destroy it and
 * sign user 1001 out whatever the outcome.
 */
package com.evdanix.qbank.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evdanix.qbank.MainScreen;
import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.gridviewpager.GridViewPager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home tab, opened as the start opens it (exam type and subject picked), shows the subject's
 * module grid inside the window.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeModuleGridTest extends ServerTest {

    private ActivityController<AQbankMainActivity> screen;

    @After
    public void leave() {
        // Null when opening failed before the assignment, in which case there is nothing to tear
        // down.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void moduleGridIsOnScreen() throws Exception {
        // Assigning inside the expression stores the controller before get(), so leave() can
        // destroy it even if a later step throws.
        AQbankMainActivity main = (screen = MainScreen.openThroughPickers(0)).get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tag_tab_home");
        idleUntil(() -> home.getView() != null
                && !((GridViewPager) home.getView().findViewById(R.id.qbank_home_gv)).getData().isEmpty());
        // Advancing the main looper by 100 ms lets the layout and posted work that follow the data
        // run, so the grid has its final size and position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridViewPager grid = home.getView().findViewById(R.id.qbank_home_gv);
        View window = main.getWindow().getDecorView();
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        String where = "grid " + grid.getWidth() + "x" + grid.getHeight() + " at " + at[1] + " in " + window.getHeight();
        assertTrue(where, grid.isShown() && grid.getWidth() > 0 && grid.getHeight() > 0);
        // at[1] is the grid's top edge in window coordinates; it must lie between 0 and the decor
        // view's height.
        assertTrue(where, at[1] >= 0 && at[1] < window.getHeight());
    }

    /** The subject's questions give the grid quick training and smart assembly, which open their screens. */
    @Test
    public void quickTrainingAndSmartAssemblyOpenTheirScreens() throws Exception {
        signIn1001();
        AQbankMainActivity main = (screen = MainScreen.openThroughPickers(0)).get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tag_tab_home");
        // The smart-assembly label appearing is the sign that the tiles built from the subject's
        // questions are in the grid.
        idleUntil(() -> home.getView() != null && viewWithText(home.getView(), "智能组卷") != null);
        StartedActivities.clear();
        viewWithText(home.getView(), "快速练习").performClick();
        assertEquals(QbankFastTrainActivity.class.getName(), StartedActivities.next().getComponent().getClassName());
        viewWithText(home.getView(), "智能组卷").performClick();
        assertEquals(QbankTopicTrainingActivity.class.getName(), StartedActivities.next().getComponent().getClassName());
    }
}
