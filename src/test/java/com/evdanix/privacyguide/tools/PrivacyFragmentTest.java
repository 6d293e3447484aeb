/*
 * Builds a PrivacyInitializer with PrivacyInitBuilder, registers it on PrivacyManager's current
 * instance and inits it with the application before any screen exists. addPrivacyFragment then
 * puts the fragment on a HostActivity. HostActivity's exitPrivacy only sets a flag the tests read.
 * The notice helper finds a PrivacyGuideDialog among the PrivacyFragment's child fragments. The
 * main looper is idled after adding the fragment and after the tap, so queued fragment and click
 * work runs before the checks.
 */
package com.evdanix.privacyguide.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.privacyguide.PrivacyGuide;
import com.evdanix.privacyguide.PrivacyHost;
import com.evdanix.privacyguide.PrivacyManager;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privacy.PrivacyInitBuilder;
import privacy.PrivacyInitializer;

/**
 * The privacy consent flow: the initializer built at start is registered, the first screen adds
 * the headless PrivacyFragment, which shows the privacy notice while no consent is given; "agree"
 * records the consent and the flow ends by telling the host screen (exitPrivacy). Once consent is
 * given, the fragment ends the flow at once, without a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyFragmentTest {

    /**
     * The AppCompat theme is set before super.onCreate, so it is in place before any view or
     * dialog is created on this screen.
     */
    public static class HostActivity extends FragmentActivity implements PrivacyHost {
        boolean exited;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void exitPrivacy() {
            exited = true;
        }
    }

    /**
     * Registers the initializer, then inits it. It returns the initializer so the test can add the
     * fragment through it and check isInitialized.
     */
    private PrivacyInitializer start() {
        PrivacyInitializer initializer = new PrivacyInitBuilder().build();
        PrivacyManager.Companion.getInstance().current().setInitializer(initializer);
        initializer.init(RuntimeEnvironment.getApplication());
        return initializer;
    }

    /**
     * Looks only among the child fragments of a PrivacyFragment and returns null when no notice is
     * there.
     */
    private static PrivacyGuideDialog notice(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof PrivacyGuideDialog) {
                        return (PrivacyGuideDialog) c;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void noticeShowsUntilTheUserAgreesThenTheHostIsTold() {
        PrivacyInitializer initializer = start();
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        initializer.addPrivacyFragment(activity);
        shadowOf(Looper.getMainLooper()).idle();

        PrivacyGuideDialog dialog = notice(activity);
        assertNotNull(dialog);
        assertFalse(activity.exited);
        assertFalse(PrivacyGuide.INSTANCE.consentInfo().isAccepted());
        // While the notice is open and no consent is given, the initializer does not report itself
        // initialized.
        assertFalse(initializer.isInitialized());

        // The tap is made on the dialog's own view. After idling, the checks show that consent is
        // recorded, init has finished and the host was told to exit.
        dialog.getView().findViewById(R.id.privacy_guide_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrivacyGuide.INSTANCE.consentInfo().isAccepted());
        assertTrue(activity.exited);
        assertTrue(initializer.isInitialized());
    }

    @Test
    public void withConsentGivenTheFlowEndsWithoutANotice() {
        // Consent is recorded before start, so the initializer already reports initialized before
        // any screen is built.
        PrivacyGuide.INSTANCE.consentInfo().accept();
        PrivacyInitializer initializer = start();
        assertTrue(initializer.isInitialized());
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        initializer.addPrivacyFragment(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // No notice is added, yet exitPrivacy is still called on the host.
        assertTrue(notice(activity) == null);
        assertTrue(activity.exited);
        assertTrue(initializer.isInitialized());
    }
}
