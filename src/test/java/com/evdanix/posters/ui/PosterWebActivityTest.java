/*
 * Builds type-2 posters and starts PosterWebActivity through its static webLauncher from a host
 * Activity. The screen is then built from the Intent that was recorded. The tests check the title
 * view, the WebView's last loaded URL and that the back button finishes the page. The last test
 * checks that starting from the Application context sets FLAG_ACTIVITY_NEW_TASK.
 */
package com.evdanix.posters.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdanix.posters.R;
import com.evdanix.posters.model.PosterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * A type-2 poster (not jump type 22) opens the plain poster web page through PosterWebActivity's
 * launcher, as the poster banner and the notice list do; the page shows the poster's title, loads
 * its content URL and closes from its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterWebActivityTest {

    /**
     * The title fills two constructor positions, and the address fills another. All other values
     * are fixed, so the tests differ only in title and address.
     */
    private static PosterBean poster(String title, String url) {
        return new PosterBean(url, "", 2, 0, "", 11, null, "#ffffff", "#333333", "查看", "{}", 2, 0, 0, "",
                title, title, 2, "", "", 0L, 0, 0, 0);
    }

    /**
     * The start is only recorded on the host's shadow. The Intent is taken from there and must
     * name PosterWebActivity before it is used to build the screen.
     */
    private static Intent launch(PosterBean bean) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PosterWebActivity.webLauncher.start(host, bean);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull("the launcher starts a screen", intent);
        assertEquals(PosterWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void posterPageShowsTitleAndLoadsTheContentUrl() {
        Intent intent = launch(poster("春季招生活动", "http://advert.api.test.example/h5/spring.html"));
        PosterWebActivity activity = Robolectric.buildActivity(PosterWebActivity.class, intent).setup().get();

        assertEquals("春季招生活动", ((TextView) activity.findViewById(R.id.poster_web_title)).getText().toString());
        WebView web = activity.findViewById(R.id.poster_web_view);
        // The address is loaded exactly as given, with no os or button-text parameters added to
        // it.
        assertEquals("http://advert.api.test.example/h5/spring.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backButtonClosesThePage() {
        Intent intent = launch(poster("公告", "http://advert.api.test.example/h5/notice.html"));
        ActivityController<PosterWebActivity> controller = Robolectric.buildActivity(PosterWebActivity.class, intent).setup();
        controller.get().findViewById(R.id.poster_web_back).performClick();
        // The controller is not advanced after the click, so finishing comes from the back
        // button's handler.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void launchingFromTheApplicationContextStartsANewTask() {
        // An Application is not an Activity context, so a start from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        PosterWebActivity.start(RuntimeEnvironment.getApplication(), poster("活动", "http://advert.api.test.example/a.html"));
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tests only that bit, so other flags may be set as well.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
