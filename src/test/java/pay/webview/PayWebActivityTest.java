/*
 * Robolectric tests of PayWebActivity. Before each test, initPay registers a fresh Host with
 * PayCreater so payment results are recorded on it. goodsDetailIntent runs
 * WapJumpUtils.jumpToGoodsDetail and captures the intent it starts; the tests build the page from
 * that intent. The payment tests call startPayment, then poll with waitFor until the stub server
 * has recorded the expected request or a toast appears. The last test reaches the page's
 * JavaScript bridge object and follows the activity it starts into the main screen.
 */
package pay.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pay.clientZfb.PayChannel;
import pay.clientZfb.R;
import pay.clientZfb.paypost.creater.Cet4Callback;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFreeUser;

/**
 * The goods page opens from the goods-detail jump with its login-free address; paying an order on it
 * reads the order's payment details and Alipay signature from the server, and the payment answers
 * "not paid" (the host hears of no success); a WeChat payment whose parameters the server refuses
 * says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest extends ServerTest {

    /** The host's side of the payment SDK, as the app's initializer sets it, recording results. */
    static class Host extends Cet4Callback {
        /**
         * paid collects order ids from both paySuccess and payBookSuccess, and failed from both
         * fail methods, so the tests cannot tell a book payment from an ordinary one.
         */
        final List<String> paid = new ArrayList<>();
        final List<String> failed = new ArrayList<>();

        /**
         * The remaining overrides do nothing or return fixed values; only the context, the user,
         * the token and the four result methods carry data.
         */
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        /**
         * The login-free user's token matches the one getToken returns.
         */
        @Override public WapLoginFreeUser getWapLoginUser() { return new WapLoginFreeUser(7, "13800000001", "device-7", "token-7"); }
        @Override public void toGoodsDetail(String goodsId) { }
        @Override public void onBackBtnClick() { }
        @Override public void jumpToGoodsDetail(Bundle bundle) { }
        @Override public void joinWechatGroup() { }
        @Override public boolean openCookie() { return false; }
        @Override public String getToken() { return "token-7"; }
        @Override public void updateUserState() { }
        @Override public void login(Bundle bundle) { }
        @Override public void jumpToLogin(Context context, String loginFeedback) { }
        @Override public void jumpToClass(Bundle extraParams) { }
        @Override public void jumpToClassList(int classListId) { }
        @Override public void jumpToIntegralCenter(Context context) { }
        @Override public void jumpToZhichi(Bundle extraParams) { }
        @Override public void jumpToChatRobot(int skuId, String pos) { }
        @Override public void jumpToInsurance(String url) { }
        @Override public void jumpToPingjia(String url) { }
        @Override public void js_jumpToGoodsDetail(String goodsId) { }
        @Override public void js_jumpToGoodsList(String classId) { }
        @Override public void jsToDayPractice(Context context) { }
        @Override public void jsToBookOrderList(Context context) { }
        @Override public void notifyClassCourseType(String isClassOpen, String classNo) { }
        @Override public boolean showRobot() { return false; }
        @Override public void operate(Bundle bundle) { }
        @Override public void onClickGoodsDetailBuyBtn() { }
        @Override public void paySuccess(String orderId) { paid.add(orderId); }
        @Override public void payBookSuccess(String orderId) { paid.add(orderId); }
        @Override public void payFail(String orderId) { failed.add(orderId); }
        @Override public void payBookFail(String orderId) { failed.add(orderId); }
    }

    /**
     * A new Host is created for each test, so paid and failed start empty.
     */
    private Host host;

    @Before
    public void initPay() {
        host = new Host();
        // PayCreater.init replaces the shared configuration on every run, which makes this test's
        // host the callback that the page reports to.
        PayCreater.init(new PayCreater.PayBuilder()
                .setCompany(PayChannel.duia)
                .setAppID("wx-test")
                .clearCache(false)
                .setCallBack(host)
                .build());
    }

    /**
     * Polls at most 200 times, idling the main looper and then sleeping 50 ms, about ten seconds
     * in all. On timeout it returns without failing and leaves the following assertions to fail;
     * an exception thrown by the condition propagates.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * The jump starts its activity from the application context, so the intent is queued on the
     * application's shadow. getNextStartedActivity takes it off the queue, and assertNotNull fails
     * fast if no page was started.
     */
    private Intent goodsDetailIntent() {
        Application app = RuntimeEnvironment.getApplication();
        WapJumpUtils.jumpToGoodsDetail(app, "123", "my_index");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the goods jump starts a page", intent);
        return intent;
    }

    @Test
    public void goodsDetailJumpOpensThePaymentPageWithItsLoginFreeAddress() {
        Intent intent = goodsDetailIntent();
        assertEquals(PayWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("urlType"));
        assertEquals("my_index", intent.getStringExtra("scene"));
        // The URL itself is passed as the failure message, so a failing run shows the address it
        // received.
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").startsWith("http"));

        // setup() runs the page through resume before the visibility checks; the final back click
        // only exercises its handler and asserts nothing.
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.fl_pay_robot).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_title_share).getVisibility());
        page.findViewById(R.id.iv_back).performClick();
    }

    @Test
    public void payingAnOrderReadsItsAlipaySignatureAndAnswersNotPaid() throws Exception {
        final PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, goodsDetailIntent()).setup().get();
        // The three empty strings leave the channel and the other arguments unset. The wait ends
        // once the sign request is recorded, and the details request is expected to have been made
        // before it.
        page.startPayment("9001", "", "", "");
        waitFor(() -> StubServer.get().lastRequest("pay/alipay/sign") != null);

        assertNotNull("the order's payment details are read", StubServer.get().lastRequest("pay/details"));
        // The sign request carries "P9001", a value other than the order id 9001 passed to
        // startPayment.
        assertEquals("P9001", StubServer.get().lastRequest("pay/alipay/sign").param("payNum"));
        // One more idle lets any result callback posted to the main thread run before paid is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no payment succeeded", host.paid.isEmpty());
        // PayCreater's orderId keeps the id of the payment that was started.
        assertEquals("9001", PayCreater.getInstance().orderId);
    }

    @Test
    public void payingAPaidOrderByWeChatSaysItsPaymentParametersFailed() throws Exception {
        // The order is stored as already paid under "payOrders" before the page is built, so the
        // pay/data request for 9002 finds it.
        JsonObject paid = new JsonObject();
        paid.addProperty("orderId", "9002");
        paid.addProperty("payNum", "P9002");
        paid.addProperty("price", "0.01");
        paid.addProperty("paid", true);
        StubServer.get().store().add("payOrders", paid);

        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, goodsDetailIntent()).setup().get();
        // the page names the WeChat channel, which the payment details answer as the payment type
        page.startPayment("9002", "wxpay", "", "");
        // The wait ends on the first toast shown, whatever its text; the text is checked after the
        // request.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("9002", StubServer.get().lastRequest("pay/data").param("orderId"));
        assertEquals("获取微信支付信息失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The page says its course is a special class and sends a student who has a student id to the class: the app's
     * pay callback opens the main screen (from the Application), and it shows the course tab.
     */
    @Test
    public void specialClassJumpOpensTheMainScreenForAStudent() {
        Application app = RuntimeEnvironment.getApplication();
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, goodsDetailIntent()).setup().get();
        // The initializer's initPay runs after the page is built and before the bridge calls, so
        // the app's own pay callback handles the jump that follows.
        com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer.getInstance().initPay(app);
        signInToRunningClass();
        // The bridge is the object registered under "supportJs" on the first WebView found in the
        // page. Its methods are then called directly on the test thread, with no JavaScript run.
        pay.jsbridge.PayJsBridge bridge = (pay.jsbridge.PayJsBridge) shadowOf(webView(page.getWindow().getDecorView()))
                .getJavascriptInterface("supportJs");
        try {
            bridge.getClassCourseType("{\"courseType\":1}");
            bridge.h5PresentNativeZiXunWindow("{\"site\":3,\"courseType\":1}");
            // The main screen is started from the application, so its intent is read from the
            // application's shadow.
            Intent main = shadowOf(app).getNextStartedActivity();
            assertNotNull("the main screen is started", main);
            assertEquals("com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity", main.getComponent().getClassName());
            // Building the main screen from that intent shows which tab it opens; the test
            // destroys it afterwards.
            org.robolectric.android.controller.ActivityController<?> mainScreen = Robolectric.buildActivity(
                    com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity.class, main).setup();
            androidx.fragment.app.Fragment course = ((androidx.fragment.app.FragmentActivity) mainScreen.get())
                    .getSupportFragmentManager().findFragmentByTag("tag_tab_course");
            assertTrue("the main screen opens on the course tab", course != null && course.isVisible());
            mainScreen.pause().stop().destroy();
        } finally {
            // The finally block resets shared state even when an assertion fails: target tab 0, no
            // sticky SelectTabEvent and an empty user. Without this, later tests would open on the
            // course tab or run signed in.
            com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer.getInstance().setTargetTab(0);
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent.class);
            duia.duiaapp.login.core.helper.LoginUserInfoHelper.getInstance().setUserInfo(new duia.duiaapp.login.core.model.UserInfoEntity());
        }
    }

    /**
     * Depth-first search that returns the first WebView found, or null. The loop condition
     * rechecks that the view is a ViewGroup, so a plain view skips the loop.
     */
    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
