package com.evdanix.integral.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.integral.R;
import com.evdanix.integral.dialog.ChangeSkuDialog;
import com.evdanix.integral.ui.presenter.IntegralJsBridge;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The points mall as the points tab opens it ("more" of the hot books): the mall page, and the
 * exchange result screen its script opens through the page's bridge once the exchange is made on
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralWebActivityTest extends ServerTest {

    private org.robolectric.android.controller.ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void logout() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        signOut1001();
        // the drawer's switch keeps the picked exam type for the main screen (SPUtils keeps its files a process)
        com.blankj.utilcode.util.SPUtils.getInstance("aqbank_sp_setting").remove("aqbank_sp_before_change_sku");
        com.blankj.utilcode.util.SPUtils.getInstance("aqbank_sp_setting").remove("aqbank_sp_before_change_sku_name");
    }

    @Test
    public void mallExchangeShowsItsResult() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        Application app = RuntimeEnvironment.getApplication();
        AQbankMainActivity main = (mainScreen = Robolectric.buildActivity(AQbankMainActivity.class,
                new Intent(app, AQbankMainActivity.class))).setup().get();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_integral).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tag_tab_integral");
        idleUntil(() -> tab.getView() != null);
        shadowOf(app).clearNextStartedActivities();
        tab.getView().findViewById(R.id.tv_more_rmjc).performClick();
        Intent next = started("getNextStartedActivity");
        assertEquals(IntegralWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith("http"));
        IntegralWebActivity mall = Robolectric.buildActivity(IntegralWebActivity.class, next).setup().get();
        assertTrue(!mall.isFinishing());

        // the mall page's own request, then its script's call of the bridge (window.supportJs)
        long before = store.points(1001);
        JsonObject exchanged = post("integral/commodity/exchange", "userId=1001&commodityId=3001&num=1");
        assertEquals(0, exchanged.get("state").getAsInt());
        int changeId = exchanged.getAsJsonObject("resInfo").get("changeId").getAsInt();
        assertEquals(before - 100, store.points(1001));
        new IntegralJsBridge(mall, mall, next.getBundleExtra("jumpBundle"), null).jumpToExchangeResult(new int[]{3001, changeId});
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ExchangeResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(mall.isFinishing());

        ExchangeResultActivity shown = Robolectric.buildActivity(ExchangeResultActivity.class, result).setup().get();
        TextView middle = shown.findViewById(R.id.tv_middle);
        idleUntil(() -> "去学习".contentEquals(middle.getText()));
        assertEquals("去学习", middle.getText().toString());
    }

    /**
     * A certificate of another exam type than the one picked (the drawer's second): the page's
     * script asks to exchange it, and the switch dialog names both exam types.
     */
    @Test
    public void anotherSubjectsCertificateAsksToSwitch() throws Exception {
        signIn1001();
        AQbankMainActivity main = (mainScreen = com.evdanix.qbank.MainScreen.openThroughPickers(0)).get();
        androidx.recyclerview.widget.RecyclerView skus = main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_navigation_rv_skus);
        idleUntil(() -> skus.getChildCount() > 1);
        skus.getChildAt(1).performClick();
        idleUntil(() -> common.CourseHelper.getSkuId(main) == 2);
        com.evdanix.qbank.StartedActivities.clear();
        com.evdanix.integral.helper.IntegralFreeLoginHelper.jumpToMyExchangeList();
        Intent next = com.evdanix.qbank.StartedActivities.next();
        IntegralWebActivity page = Robolectric.buildActivity(IntegralWebActivity.class, next).setup().get();
        new IntegralJsBridge(page, page, next.getBundleExtra("jumpBundle"), null).exchangeCertificate("{\"skuId\":1,\"type\":0}");
        idleUntil(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChangeSkuDialog));
        android.view.View dialog = fragment(page, ChangeSkuDialog.class).getView();
        assertEquals("教师资格", ((TextView) dialog.findViewById(R.id.tv_current_skuName)).getText().toString());
        assertEquals("初级会计", ((TextView) dialog.findViewById(R.id.tv_change_skuName)).getText().toString());
    }

    /**
     * The exchange list as the "me" tab opens it: a link to another site is not loaded in the page
     * that carries the bridge, and a start address on another site gets no bridge.
     */
    @Test
    public void foreignPagesGetNoBridge() {
        com.evdanix.qbank.StartedActivities.clear();
        com.evdanix.integral.helper.IntegralFreeLoginHelper.jumpToMyExchangeList();
        Intent next = com.evdanix.qbank.StartedActivities.next();
        IntegralWebActivity page = Robolectric.buildActivity(IntegralWebActivity.class, next).setup().get();
        android.webkit.WebView web = webView(page);
        assertTrue(shadowOf(web).getJavascriptInterface("supportJs") instanceof IntegralJsBridge);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other-site.org/page");
        assertEquals(next.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

        next.putExtra("url", "https://other-site.org/page");
        IntegralWebActivity foreign = Robolectric.buildActivity(IntegralWebActivity.class, next).setup().get();
        assertEquals(null, shadowOf(webView(foreign)).getJavascriptInterface("supportJs"));
    }

    private static android.webkit.WebView webView(IntegralWebActivity page) {
        android.view.ViewGroup content = page.findViewById(R.id.rl_content);
        return (android.webkit.WebView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:"
                + System.getProperty(StubServer.PORT_PROPERTY) + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /**
     * The points module starts its pages from the process's Application (ApplicationHolder), which
     * is the first test's one when several test classes run in one process.
     */
    private static Intent started(String which) {
        android.app.Application holder = com.evdanix.tool_core.helper.ApplicationHolder.getApplication();
        android.app.ActivityThread thread = org.robolectric.util.ReflectionHelpers.getField(holder.getBaseContext(), "mMainThread");
        return org.robolectric.util.ReflectionHelpers.callInstanceMethod(shadowOf(thread.getInstrumentation()), which);
    }
}
