package com.evdanix.qbankapp.appqbank.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.posters.model.PosterBean;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.share.PosterManager;

/**
 * A tap on a poster whose jump the poster module leaves to the app (a web page, jump type 1) reaches
 * the app's poster receiver as the local broadcast, which opens the poster's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SSXPosterReceiverTest {

    @Test
    public void webPosterTapOpensItsPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StartedActivities.clear();
        PosterBean poster = new Gson().fromJson("{\"id\":1502,\"appAdManageId\":1502,\"title\":\"备考季活动\","
                + "\"jumpType\":1,\"position\":1,\"jumpParam\":\"{\\\"param\\\":\\\"https://m.example/act/1502\\\"}\"}",
                PosterBean.class);

        PosterManager.INSTANCE.handleJump(activity, poster);
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = StartedActivities.next();
        assertNotNull(page);
        assertEquals(NormalWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example/act/1502", page.getStringExtra("url"));
        assertEquals("备考季活动", page.getStringExtra("title"));
    }
}
