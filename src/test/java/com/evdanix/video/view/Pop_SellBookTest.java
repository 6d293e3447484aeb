package com.evdanix.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.util3.AppContext;
import com.evdanix.tool_core.helper.ApplicationHolder;
import common.CourseHelper;
import app.util3.VideoIntentUtils;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The player's book ad (a course whose player shows the book sale): it opens the sale page of the
 * SKU's book from the server; paying the order in the app answers unpaid, and the page's paid notice
 * opens nothing while the order is unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class Pop_SellBookTest extends ServerTest {
    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void theBookAdOpensTheSalePageAndAnUnpaidOrderOpensNothing() throws Exception {
        VideoPlayActivity activity = openPlayerWithItsAd();
        View ad = activity.findViewById(R.id.sd_ad);

        ad.performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("sellbook") != null);
        Pop_SellBook sale = (Pop_SellBook) activity.getFragmentManager().findFragmentByTag("sellbook");
        assertNotNull(sale);
        WebView page = sale.webView;
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(sale.buildWapUrl("9301"), shadowOf(page).getLastLoadedUrl());

        // the page's pay button: the order's details from the server, then Alipay, which answers unpaid
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://payorder/{\"orderId\":\"B9301001\"}");
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("B9301001", StubServer.get().lastRequest("pay/bookDetails").param("orderId"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        // the page's paid notice: the server opens the SKU's area only for a paid order
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://m.learnhub.example/bookOrder/paySuccess");
        waitFor(() -> StubServer.get().lastRequest("area/startUpArea") != null);
        assertEquals("1003", StubServer.get().lastRequest("area/startUpArea").param("userId"));
        assertTrue(StubServer.get().store().where("bookAreaOpens", "userId", 1003).isEmpty());
    }

    /** With the online switch "bthree" on, the book ad opens the sale page all the same. */
    @Test
    public void withTheBthreeSwitchOnTheBookAdOpensTheSalePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject bthree = new JsonObject();
        bthree.addProperty("paramKey", "bthree");
        bthree.addProperty("paramValue", "true");
        bthree.addProperty("platform", 1);
        bthree.addProperty("appType", 1);
        long id = StubServer.get().store().add("onlineParams", bthree).get("id").getAsLong();
        try {
            SPUtils.getInstance("online-config").put("last_time", 0L);
            OnlineConfigManager.getInstance().fetchConfig(ApplicationHolder.getApplication());
            waitFor(() -> "true".equals(OnlineConfigManager.getInstance().getConfigValue(app, "bthree")));
            VideoPlayActivity activity = openPlayerWithItsAd();
            View ad = activity.findViewById(R.id.sd_ad);

            ad.performClick();
            waitFor(() -> activity.getFragmentManager().findFragmentByTag("sellbook") != null);
            assertNotNull(activity.getFragmentManager().findFragmentByTag("sellbook"));
        } finally {
            StubServer.get().store().remove("onlineParams", id);
            SPUtils.getInstance("online-config").remove("bthree");
        }
    }

    /** The player of a course of SKU 9 for user 1003, once its book ad shows. */
    private static VideoPlayActivity openPlayerWithItsAd() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1003);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        // the exam type the user picked (the book sale is the SKU's)
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        // a course of SKU 9, whose player shows the book sale, in the app's own web view (type 1)
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 301, 602, 9, 1, false, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        if (AppContext.getApplication() != app || started == null) {
            VideoIntentUtils.startVideoActivityById(app, VideoPlayActivity.class, 602, null, 0);
            started = shadowOf(app).getNextStartedActivity();
        }
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        View ad = activity.findViewById(R.id.sd_ad);
        waitFor(() -> ad.getVisibility() == View.VISIBLE && ad.getTag() != null);
        return activity;
    }

    /** Runs the main looper in 100 ms steps until done (the download and player tests wait the same way). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
