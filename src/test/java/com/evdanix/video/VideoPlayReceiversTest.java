package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.StartedActivities;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.view.Pop_SellBook;
import com.evdanix.video.view.Pop_complain;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.util3.AppContext;
import app.util3.SpUtils;
import app.util3.VideoIntentUtils;
import com.evdanix.tool_core.net.ACache;
import common.CourseHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import manager.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player's three receivers, with a lecture playing for a signed-in user: the system's network
 * change to a mobile network pauses it and asks first; the home key keeps the phone typed in the
 * open complaint form; after a sign-in made from the book sale, the app's pay broadcast opens the
 * chosen book's page for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayReceiversTest extends ServerTest {
    private ActivityController<VideoPlayActivity> player;
    private long urlsAsked;

    @After
    public void signOut() {
        if (player != null) {
            player.pause().stop().destroy();
        }
        LoginManager.getInstance().logout(null);
        idle(1);
    }

    /** Opens course 301's lecture 602 (SKU {@code sku}) the way a course screen does. */
    private VideoPlayActivity openPlayer(int sku, int webViewType, boolean bookSale) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // course 301 not started yet ("study" + course: the player's settings outlive a test)
        SpUtils.putBoolean(app, "study301", true);
        Intent started = openFromCourse(app, sku, webViewType, bookSale);
        urlsAsked = urlRequests();
        // (the window gains focus as it shows)
        player = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().windowFocusChanged(true);
        return player.get();
    }

    private static Intent openFromCourse(Application app, int sku, int webViewType, boolean bookSale) {
        if (bookSale) {
            VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 301, 602, sku, webViewType, false, true);
        } else {
            VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 301, 602, sku, webViewType);
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        // the opener starts it from AppContext's Application, which an earlier test class may have
        // fixed to its own: the same Intent (VideoManager.playLecture's) from this test's Application
        if (AppContext.getApplication() != app || started == null) {
            VideoIntentUtils.startVideoActivityById(app, VideoPlayActivity.class, 602, null, 0);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    /** Signs user 1003 in as the login screens do. */
    private static void signIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1003);
        user.setStudentId(503);
        LoginManager.getInstance().onLoginSuccess(null, user);
        idle(1);
    }

    /** The network the system reports as active. */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // (the shadow keeps the type but not its name, which the player reads)
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void aMobileNetworkPausesTheLectureAndAsks() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        signIn();
        VideoPlayActivity activity = openPlayer(401, 2, false);
        play(activity);
        assertTrue(activity.videoView.isPlaying());
        assertEquals(1003, UserVideoInfoDao.getInstence().getUser(activity).getUserId());

        network(ConnectivityManager.TYPE_MOBILE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(2);

        assertFalse(activity.videoView.isPlaying());
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ask.isShowing());
        assertEquals("流量提醒", ((TextView) ask.getContentView().findViewById(R.id.runoff_title)).getText().toString());
    }

    /** The Home key (the system closes its dialogs for it) keeps the phone typed in the open complaint form. */
    @Test
    public void theHomeKeyKeepsThePhoneOfTheOpenComplaint() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        signIn();
        VideoPlayActivity activity = openPlayer(401, 2, false);
        play(activity);
        assertTrue(activity.videoView.isPlaying());

        // the function tab under the player: its first item, "吐槽"
        RecyclerView functions = activity.findViewById(R.id.rv_function);
        idleUntil(() -> functions.getAdapter() != null && functions.getAdapter().getItemCount() > 0);
        functions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        functions.layout(0, 0, 1080, 200);
        functions.getChildAt(0).performClick();
        idle(1);
        Pop_complain form = (Pop_complain) activity.getFragmentManager().findFragmentByTag("complain");
        ((EditText) form.getView().findViewById(R.id.complain_phone)).setText("13800000001");
        ACache drafts = ACache.get(new File(activity.getFilesDir(), "myComplain"), 50 * 1000 * 1000, Integer.MAX_VALUE);
        assertNull(drafts.getAsString("complainPhone"));

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(1);

        assertEquals("13800000001", drafts.getAsString("complainPhone"));
    }

    /**
     * A signed-out user picks the book on the sale page, which asks for a sign-in; the sign-in
     * syncs the video user and the app's pay broadcast opens that book's page for the user.
     */
    @Test
    public void aSignInFromTheBookSaleOpensThePickedBookForTheUser() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // the exam type the user picked (the book sale is the SKU's)
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        // a course of SKU 9, whose player shows the book sale, in the app's own web view (type 1)
        VideoPlayActivity activity = openPlayer(9, 1, true);
        View ad = activity.findViewById(R.id.sd_ad);
        idleUntil(() -> ad.getVisibility() == View.VISIBLE && ad.getTag() != null);
        ad.performClick();
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("sellbook") != null);
        Pop_SellBook sale = (Pop_SellBook) activity.getFragmentManager().findFragmentByTag("sellbook");
        WebView page = sale.webView;
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        String bookPage = shadowOf(page).getLastLoadedUrl();
        // the user goes on to the site's book list
        String bookList = "https://item.learnsite.example/b/list.html";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, bookList);
        assertEquals(bookList, shadowOf(page).getLastLoadedUrl());
        StartedActivities.clear();

        // and picks the book there: a signed-out user is sent to the login screen
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://comdetail/{\"comId\":\"9301\"}");
        Intent[] login = new Intent[1];
        idleUntil(() -> (login[0] = StartedActivities.next()) != null);
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity", login[0].getComponent().getClassName());
        assertEquals(bookList, shadowOf(page).getLastLoadedUrl());
        signIn();
        idleUntil(() -> !bookList.equals(shadowOf(page).getLastLoadedUrl()));

        // the video user is the signed-in one, and the picked book's page is open for them
        assertEquals(1003, UserVideoInfoDao.getInstence().getUser(activity).getUserId());
        assertEquals(bookPage, shadowOf(page).getLastLoadedUrl());
        assertEquals(sale.buildWapUrl("9301"), shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Forced sharing is off in the online settings (no "ForceShare"): a user who signs out and in again while
     * the lecture plays and goes on with it ("继续学习") is shown no forced share, though the server's share
     * info (due at once) is cached.
     */
    @Test
    public void goingOnWithTheLectureShowsNoForcedShareWhenItIsOff() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        JsonObject share = StubServer.get().store().where("forceShares", "appType", 1L).get(0);
        long startTime = share.get("startTime").getAsLong();
        share.addProperty("startTime", 0);
        try {
            signIn();
            // the first opening caches the share info, which the player reads as it opens
            VideoPlayActivity first = openPlayer(401, 2, false);
            ACache cache = ACache.get(new File(first.getFilesDir(), "MyACache"), 50000000L, Integer.MAX_VALUE);
            idleUntil(() -> cache.getAsString("ShareInfo") != null);
            player.pause().stop().destroy();
            VideoPlayActivity activity = openPlayer(401, 2, false);
            play(activity);

            LoginManager.getInstance().logout(null);
            idle(1);
            player.pause().resume();
            signIn();
            player.pause().resume();
            activity.findViewById(R.id.bt_study).performClick();
            Thread.sleep(100);
            idle(1);

            assertTrue(activity.videoView.isPlaying());
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup == null || popup.getContentView().findViewById(R.id.ll_share) == null);
        } finally {
            share.addProperty("startTime", startTime);
        }
    }

    /** The player's surface comes up as the window shows; the user starts the lecture ("开始学习"). */
    private void play(VideoPlayActivity activity) throws Exception {
        SurfaceView surface = surfaceOf(activity.videoView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 608);
        }
        // the prompt shows once the lecture's address has come (asked 500 ms after the screen opens)
        View study = activity.findViewById(R.id.bt_study);
        for (int i = 0; i < 200 && !study.isShown(); i++) {
            idle(1);
            Thread.sleep(25);
        }
        assertTrue(urlRequests() > urlsAsked);
        assertTrue(study.isShown());
        study.performClick();
        idleUntil(() -> activity.videoView.isPlaying());
    }

    private static long urlRequests() {
        return StubServer.get().requests().stream().filter(r -> r.path().endsWith("video/getVideoUrl")).count();
    }

    private static SurfaceView surfaceOf(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = surfaceOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle(int times) {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
