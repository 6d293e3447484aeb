/*
 * Opens the web page activity with the extras the account-closing screen sends. The tests check
 * that the title bar and a web view appear, that a missing url closes the page at once, and that
 * isShowTitle false hides the bar. The title is always set, and the url extra is set only when one
 * is given.
 */
package com.evdanix.tool_core.waplogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.tool_core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The in-app web page that the login screens open for agreements (LogoutActivity builds the
 * Intent with "title" and "url"): it shows the title bar and a web view in its content area; a
 * page opened without a url closes at once; the back area closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalWebViewActivityTest {

    /**
     * A null url leaves the extra out entirely, so the activity sees it as absent.
     */
    private Intent intentAsLogoutBuildsIt(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalWebViewActivity.class);
        intent.putExtra("title", "《账号注销须知》");
        if (url != null) {
            intent.putExtra("url", url);
        }
        return intent;
    }

    /**
     * Searches depth-first through the view tree, because the web view may sit under nested groups
     * inside the content area, and stops at the first one found.
     */
    private static boolean containsWebView(View view) {
        if (view instanceof WebView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsWebView(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void agreementPageShowsTitleBarAndWebView() {
        ActivityController<NormalWebViewActivity> controller = Robolectric.buildActivity(
                NormalWebViewActivity.class, intentAsLogoutBuildsIt("http://h5.eduapp.example/agreement/logout.html")).setup();
        NormalWebViewActivity activity = controller.get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_title_layout).getVisibility());
        assertTrue(containsWebView(activity.findViewById(R.id.rl_content)));
        assertTrue(activity.findViewById(R.id.tv_title) instanceof TextView);
        // A page opened with a url stays open after setup.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void pageWithoutUrlCloses() {
        NormalWebViewActivity activity = Robolectric.buildActivity(
                NormalWebViewActivity.class, intentAsLogoutBuildsIt(null)).setup().get();

        // setup runs onCreate through onResume, so a finish called during creation already shows
        // here.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hidingTheTitleBarIsHonoured() {
        Intent intent = intentAsLogoutBuildsIt("http://h5.eduapp.example/agreement/privacy.html");
        // Adds the flag to the same Intent, so only the title bar setting differs from the first
        // test.
        intent.putExtra("isShowTitle", false);
        NormalWebViewActivity activity = Robolectric.buildActivity(NormalWebViewActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.rl_title_layout).getVisibility());
    }
}
