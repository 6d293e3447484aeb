/*
 * Drives the settings screen under Robolectric by clicking its rows and reading the Intent each
 * click starts from the activity's shadow. The about-us test builds the web page from that same
 * Intent, runs the main looper, and finds the page's WebView by walking the window's views by
 * type. The offline-cache test checks that each row click flips a stored AppPrefs flag. It then
 * clicks each row again so both flags end as they began.
 */
package com.evdanix.qbankapp.appqbank.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.other.H5WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evdanix.tool_core.helper.AppPrefs;

/**
 * The settings screen's pages: "about us" opens the web page of the test environment's about page,
 * and the offline cache page keeps the user's switches.
 */
@RunWith(RobolectricTestRunner.class)
public class AQbankSettingPagesTest {

    @Test
    public void aboutUsOpensItsWebPage() {
        AQbankSettingActivity settings = Robolectric.buildActivity(AQbankSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AQbankSettingActivity.class)).setup().get();
        settings.findViewById(R.id.aqbank_setting_cl_about_us).performClick();
        // getNextStartedActivity hands back the Intent the click asked to start; no activity is
        // actually launched, so the test builds the page itself below.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("https://muc.test.learning.example/aboutLicense", about.getStringExtra("url"));

        Activity page = Robolectric.buildActivity(H5WebViewActivity.class, about).setup().get();
        // Runs the work the page posted during setup before its WebView's last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals("https://muc.test.learning.example/aboutLicense", shadowOf(web).getLastLoadedUrl());
        // The back row finishing the page is checked through isFinishing, since Robolectric does
        // not destroy it on its own.
        page.findViewById(R.id.rl_back).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Depth-first, pre-order search of the view tree; gives the first WebView met, or null when
     * the tree holds none.
     */
    private static android.webkit.WebView findWebView(android.view.View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void offlineCachePageKeepsTheSwitches() {
        AQbankSettingActivity settings = Robolectric.buildActivity(AQbankSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AQbankSettingActivity.class)).setup().get();
        settings.findViewById(R.id.aqbank_setting_cl_offline_setting).performClick();
        Intent offline = shadowOf(settings).getNextStartedActivity();
        assertEquals(AQbankOfflineSettingActivity.class.getName(), offline.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(AQbankOfflineSettingActivity.class, offline).setup().get();
        // The flags are read live rather than assumed, because their stored values carry over from
        // earlier runs in the same process.
        boolean wasMobile = AppPrefs.isLoginIsOpen234GCache();
        CheckBox mobile = page.findViewById(R.id.cb_234g_cache);
        // The checkbox opens showing the stored flag.
        assertEquals(wasMobile, mobile.isChecked());
        page.findViewById(R.id.rl_234g).performClick();
        // Only the stored flag is checked here, so the row click must write AppPrefs, not just
        // toggle the checkbox.
        assertNotEquals(wasMobile, AppPrefs.isLoginIsOpen234GCache());
        boolean wasAuto = AppPrefs.isLoginIsOpenAppAutoCache();
        page.findViewById(R.id.rl_appcache).performClick();
        assertNotEquals(wasAuto, AppPrefs.isLoginIsOpenAppAutoCache());

        // switched back (the settings outlive the test: the player's downloads read them)
        page.findViewById(R.id.rl_234g).performClick();
        page.findViewById(R.id.rl_appcache).performClick();
        // Two clicks per row must return each flag to its starting value, so each click toggles
        // exactly once.
        assertEquals(wasMobile, AppPrefs.isLoginIsOpen234GCache());
        assertEquals(wasAuto, AppPrefs.isLoginIsOpenAppAutoCache());
    }
}
