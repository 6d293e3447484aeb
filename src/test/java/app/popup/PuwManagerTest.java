package app.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home screen's popup queue: while popups are held back (another dialog is up) they wait; once
 * allowed, the next check shows the one with the smaller priority value first, one at a time, and the
 * other only after it has closed.
 */
@RunWith(RobolectricTestRunner.class)
public class PuwManagerTest {

    private final PuwManager manager = PuwManager.getInstance();

    /** A home popup (the app's popups are DialogFragment subclasses). */
    public static class HomeDialog extends DialogFragment {
    }

    /**
     * The manager is the process's: popups an earlier test's main screen queued (with the screen's dead
     * fragment manager) and its check timer, whose ticks went with that test's looper, are dropped.
     */
    @Before
    public void noEarlierPopups() {
        manager.queue.clear();
        manager.lastShown = null;
        if (manager.checkTimer != null) {
            manager.checkTimer.cancel();
            manager.checkTimer = null;
        }
    }

    @After
    public void leaveHome() {
        manager.removeDialogFragment("puw-test-first", true);
        manager.removeDialogFragment("puw-test-second", true);
        manager.allowShow();
        manager.onHomePagePause();
    }

    private static void nextCheck() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    @Test
    public void heldPopupsShowBySmallerPriorityOneAtATime() {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        FragmentManager fm = home.getSupportFragmentManager();
        manager.forbidShow();
        manager.onHomePageResume();
        manager.addDialogFragment(fm, new HomeDialog(), "puw-test-second", -1000, ManagedPopup.DisplayScope.HOME_PAGE);
        manager.addDialogFragment(fm, new HomeDialog(), "puw-test-first", -2000, ManagedPopup.DisplayScope.HOME_PAGE);
        nextCheck();
        assertNull(fm.findFragmentByTag("puw-test-first"));
        assertNull(fm.findFragmentByTag("puw-test-second"));

        manager.allowShow();
        nextCheck();
        DialogFragment first = (DialogFragment) fm.findFragmentByTag("puw-test-first");
        assertNotNull(first);
        assertNull(fm.findFragmentByTag("puw-test-second"));
        assertTrue(manager.isPuwShowing());

        nextCheck();
        assertNull(fm.findFragmentByTag("puw-test-second"));

        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        nextCheck();
        assertNotNull(fm.findFragmentByTag("puw-test-second"));
        assertFalse(first.isAdded());
    }
}
