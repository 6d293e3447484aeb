/*
 * Opens a jump-type-19 poster through PosterManager.handleJump and builds PosterHtmlActivity from
 * the Intent that was recorded. It taps share and waits until the app starts another screen. The
 * local server's request log and the ShareConfig instance then show what the share sent and used.
 */
package com.evdanix.posters.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evdanix.library.share.selfshare.ShareActivity;
import com.evdanix.library.share.selfshare.ShareConfig;
import com.evdanix.posters.R;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.share.PosterManager;

/**
 * A poster page with sharing (jump type 19, as a tapped poster opens it): its share button asks the
 * server for the poster share texts and opens the share panel with them.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterHtmlActivityTest extends ServerTest {

    @Test
    public void shareButtonSharesWithTheServersTexts() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        // jumpParam is a JSON string nested inside the poster's JSON, so its inner quotes are
        // escaped once for Gson and once for Java.
        PosterBean poster = new Gson().fromJson("{\"id\":1501,\"appAdManageId\":1501,\"topTitle\":\"备考季活动\","
                + "\"jumpType\":19,\"jumpParam\":\"{\\\"param\\\":\\\"<p>活动</p>\\\"}\"}", PosterBean.class);
        PosterManager.INSTANCE.handleJump(home, poster);
        PosterHtmlActivity page = Robolectric.buildActivity(PosterHtmlActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.poster_web_share).performClick();
        // The share-text request runs asynchronously. idleUntil keeps running until the share
        // screen's start is recorded, so the request is finished when the next line reads it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("6", StubServer.get().lastRequest("share/getShareContent").param("shareType"));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The title is checked on ShareConfig's instance, not on the Intent, and it must equal the
        // text the server answered.
        assertEquals("这张海报送给你", ShareConfig.getInstance().getTitle());
    }
}
