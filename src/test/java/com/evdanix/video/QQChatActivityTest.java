/*
 * Opens the consult page with a qqUrl extra and checks that its web view loaded exactly that
 * address.
 */
package com.evdanix.video;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consult page opened from the player's function tab loads the consult address it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class QQChatActivityTest {

    @Test
    public void loadsTheConsultAddressOfTheFunctionItem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QQChatActivity.class);
        intent.putExtra("qqUrl", "http://127.0.0.1/consult/chat?course=77");

        QQChatActivity activity = Robolectric.buildActivity(QQChatActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.web_qqchat);
        // The WebView shadow records the last url passed to it, so this checks the load request
        // without any network fetch.
        assertEquals("http://127.0.0.1/consult/chat?course=77", shadowOf(webView).getLastLoadedUrl());
    }
}
