/*
 * Starts PosterAgentWebActivity through Companion.start from a plain host Activity, then builds
 * the screen from the Intent that was recorded. The WebView is found by walking the content view
 * tree. The tests read its last loaded URL and its registered script interface from the shadow.
 * The second test also checks that the back button finishes the screen.
 */
package com.evdanix.posters.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdanix.posters.R;
import com.evdanix.posters.model.PosterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * A jump-type-22 poster opens the poster page in the web wrapper through the screen's own launcher
 * (as the poster banner and the notice list do): the two button texts of the poster go to the page
 * on its address (URL-encoded), and the page's script bridge is in place.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterAgentWebActivityTest {

    /**
     * Only the button-text string and the address differ between the tests; every other
     * constructor value is fixed.
     */
    private static PosterBean poster(String buttons, String url) {
        return new PosterBean(url, "", 2, 0, "", 12, null, "#ffffff", "#333333", buttons, "{}", 22, 0, 0, "",
                "报名活动", "报名活动", 2, "", "", 0L, 0, 0, 0);
    }

    /**
     * Under Robolectric the start is only recorded on the host's shadow. The recorded Intent must
     * target PosterAgentWebActivity, and it is then used to build that screen, so the extras the
     * launcher wrote reach it unchanged.
     */
    private static Intent launch(PosterBean bean) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PosterAgentWebActivity.Companion.start(host, bean);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull("the launcher starts a screen", intent);
        assertEquals(PosterAgentWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null if the
     * subtree holds none. This lets the page sit in nested layouts under rl_content.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void buttonTextsGoToThePageWithItsAddress() {
        // The poster's button string joins two texts with "+". The expected URL carries them as
        // btnText1 and btnText2 after os=2, each one percent-encoded, and the "+" itself does not
        // appear.
        Intent intent = launch(poster("立即领取+稍后再说", "http://advert.api.test.example/h5/sign.html"));
        PosterAgentWebActivity activity = Robolectric.buildActivity(PosterAgentWebActivity.class, intent).setup().get();

        WebView web = findWebView(activity.findViewById(R.id.rl_content));
        assertNotNull("the page is in the content area", web);
        assertEquals("http://advert.api.test.example/h5/sign.html?os=2&btnText1=%E7%AB%8B%E5%8D%B3%E9%A2%86%E5%8F%96&btnText2=%E7%A8%8D%E5%90%8E%E5%86%8D%E8%AF%B4",
                Shadows.shadowOf(web).getLastLoadedUrl());
        // A non-null result means an object was registered with the WebView under the name
        // "supportJs".
        assertNotNull(Shadows.shadowOf(web).getJavascriptInterface("supportJs"));
    }

    @Test
    public void oneButtonTextAndBackCloses() {
        Intent intent = launch(poster("立即领取", "http://advert.api.test.example/h5/one.html"));
        ActivityController<PosterAgentWebActivity> controller =
                Robolectric.buildActivity(PosterAgentWebActivity.class, intent).setup();
        WebView web = findWebView(controller.get().findViewById(R.id.rl_content));
        // With a single text only btnText1 is appended; no empty btnText2 parameter follows.
        assertEquals("http://advert.api.test.example/h5/one.html?os=2&btnText1=%E7%AB%8B%E5%8D%B3%E9%A2%86%E5%8F%96",
                Shadows.shadowOf(web).getLastLoadedUrl());

        controller.get().findViewById(R.id.poster_web_back).performClick();
        // The controller is not moved on after the click, so isFinishing shows that the click
        // itself called finish.
        assertTrue(controller.get().isFinishing());
    }
}
