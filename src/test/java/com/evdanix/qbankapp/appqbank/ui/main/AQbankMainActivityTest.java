package com.evdanix.qbankapp.appqbank.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.ManagedPopup;
import app.popup.PuwManager;
import com.evdanix.qbank.MainScreen;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent;
import com.evdanix.qbankapp.appqbank.ui.choicesku.AQBankSelectSubjectActivity;
import com.evdanix.qbankapp.appqbank.ui.choicesku.SelectExamTypeActivity;
import com.evdanix.qbankapp.appqbank.utils.ChatNotificationHelper;
import com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer;
import com.evdanix.qbankapp.appqbank.utils.RouteUtils;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen as the subject picker opens it for a logged-in user: the home tab shows the
 * home of the picked subject (asked of the server stand-in), and the tab bar switches to course, points, me;
 * the home tab offers the newer version the start fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class AQbankMainActivityTest extends ServerTest {

    private org.robolectric.android.controller.ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void logout() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void pickedSubjectsHomeThenTheOtherTabs() throws Exception {
        signIn1001();
        Application app = RuntimeEnvironment.getApplication();
        Activity types = Robolectric.buildActivity(SelectExamTypeActivity.class).setup().get();
        ListView skus = types.findViewById(R.id.listView_sku);
        idleUntil(() -> skus.getChildCount() > 0);
        skus.performItemClick(skus.getChildAt(0), 0, 0);
        Activity subjects = Robolectric.buildActivity(AQBankSelectSubjectActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = subjects.findViewById(R.id.qbank_home_select_subject_rv);
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.qbank_home_select_subject_item_cb).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(AQbankMainActivity.class.getName(), main.getComponent().getClassName());

        AQbankMainActivity activity = (mainScreen = Robolectric.buildActivity(AQbankMainActivity.class, main)).setup().get();
        idleUntil(() -> StubServer.get().lastRequest("subject/examinfos") != null);
        assertEquals("11", StubServer.get().lastRequest("subject/examinfos").param("subId"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tag_tab_home").isVisible());
        // The subject's one exam (seed: 42 days ahead) drives the home tab's countdown.
        com.evdanix.qbank.ui.home.QbankHomeFragment home = (com.evdanix.qbank.ui.home.QbankHomeFragment)
                activity.getSupportFragmentManager().findFragmentByTag("tag_tab_home");
        idleUntil(() -> "2".equals(home.day2.getText().toString()));
        assertEquals("042", "" + home.day1.getText() + home.day2.getText() + home.day3.getText());
        assertEquals("考试倒计时", home.daytv1.getText().toString());

        int[] tabs = {R.id.aqbank_main_tab_ll_course, R.id.aqbank_main_tab_ll_integral, R.id.aqbank_main_tab_ll_me};
        String[] tags = {"tag_tab_course", "tag_tab_integral", "tag_tab_me"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            idleUntil(() -> true);
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i], shown != null && shown.isVisible());
            assertTrue(!activity.getSupportFragmentManager().findFragmentByTag("tag_tab_home").isVisible());
        }
    }

    /**
     * The start asks the server for the newest version (the stand-in's 9.9.0 is newer than this
     * build): the main screen's home tab offers it in the update dialog.
     */
    @Test
    public void homeOffersTheNewerVersionTheStartFetched() throws Exception {
        // an earlier main screen's update offer was left open: popups are allowed again as on its closing
        PuwManager.getInstance().allowShow();
        idleUntil(() -> StubServer.get().lastRequest("appBack/getVersion") != null);
        mainScreen = MainScreen.openThroughPickers(0);
        Dialog[] update = new Dialog[1];
        idleUntil(() -> (update[0] = shownDialogWith(com.evdanix.onlineconfig.R.id.online_tv_title)) != null);
        assertEquals("发现新版本9.9.0", ((TextView) update[0].findViewById(
                com.evdanix.onlineconfig.R.id.online_tv_title)).getText().toString());
    }

    /** The home's toggle opens the drawer; its exam types: picking another one shows its first subject on the home header. */
    @Test
    public void drawerSwitchShowsTheNewSubjectOnTheHomeHeader() throws Exception {
        AQbankMainActivity activity = (mainScreen = MainScreen.openThroughPickers(0)).get();
        androidx.drawerlayout.widget.DrawerLayout drawer = activity.findViewById(R.id.aqbank_main_drawer_layout);
        activity.findViewById(com.evdanix.qbank.R.id.qbank_home_toggle).performClick();
        // the drawer slides open as it is drawn (its scroll computed frame by frame)
        idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            drawer.computeScroll();
            return drawer.isDrawerOpen(androidx.core.view.GravityCompat.START);
        });
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
        RecyclerView skus = activity.findViewById(R.id.aqbank_navigation_rv_skus);
        idleUntil(() -> skus.getChildCount() > 1);
        skus.getChildAt(1).performClick();
        TextView header = activity.findViewById(com.evdanix.qbank.R.id.qbank_home_title_tv);
        idleUntil(() -> "综合素质".equals(header.getText().toString()));
        assertEquals(2, common.CourseHelper.getSkuId(activity));
        assertEquals("综合素质", header.getText().toString());
    }

    /** The home page scrolled down and back: the home tab turns to its to-top form and back to home. */
    @Test
    public void homeScrollStateSwapsTheHomeTab() throws Exception {
        AQbankMainActivity activity = (mainScreen = MainScreen.openThroughPickers(0)).get();
        TextView label = activity.findViewById(R.id.aqbank_main_tab_tv_home);
        com.airbnb.lottie.LottieAnimationView icon = activity.findViewById(R.id.aqbank_main_tab_lav_home);
        app.player2.QbankActionSender.sendHomeScrollState(true);
        idleUntil(() -> "回顶部".contentEquals(label.getText()) && icon.getComposition() != null);
        assertEquals("回顶部", label.getText().toString());
        assertTrue(icon.isShown() && icon.getAlpha() == 1f);
        com.airbnb.lottie.LottieComposition toTop = icon.getComposition();
        app.player2.QbankActionSender.sendHomeScrollState(false);
        idleUntil(() -> icon.getComposition() != toTop);
        assertEquals("首页", label.getText().toString());
        assertTrue(icon.getComposition() != toTop);
    }

    /** After a drawer switch, the exam type and subject then picked at the start's pickers are the ones the main screen keeps. */
    @Test
    public void pickersChoiceAfterADrawerSwitchStands() throws Exception {
        AQbankMainActivity first = (mainScreen = MainScreen.openThroughPickers(0)).get();
        RecyclerView skus = first.findViewById(R.id.aqbank_navigation_rv_skus);
        idleUntil(() -> skus.getChildCount() > 1);
        skus.getChildAt(1).performClick();
        TextView switched = first.findViewById(com.evdanix.qbank.R.id.qbank_home_title_tv);
        idleUntil(() -> "综合素质".equals(switched.getText().toString()));
        mainScreen.pause().stop().destroy();

        AQbankMainActivity main = (mainScreen = MainScreen.openThroughPickers(1)).get();
        idleUntil(() -> "12".equals(StubServer.get().lastRequest("subject/examinfos").param("subId")));
        assertEquals(1, common.CourseHelper.getSkuId(main));
        assertEquals("12", StubServer.get().lastRequest("subject/examinfos").param("subId"));
        assertEquals("经济法基础", ((TextView) main.findViewById(com.evdanix.qbank.R.id.qbank_home_title_tv)).getText().toString());
    }

    /** The points center asked for while no main screen is open: the main screen it starts opens on the points tab. */
    @Test
    public void pointsCenterOpensTheMainScreenOnThePointsTab() throws Exception {
        signIn1001();
        StartedActivities.clear();
        RouteUtils.jumpToCenter(RuntimeEnvironment.getApplication());
        try {
            AQbankMainActivity activity = (mainScreen = Robolectric.buildActivity(AQbankMainActivity.class,
                    StartedActivities.next())).setup().get();
            Fragment points = activity.getSupportFragmentManager().findFragmentByTag("tag_tab_integral");
            assertTrue(points != null && points.isVisible());
        } finally {
            QbankAppInitializer.getInstance().setTargetTab(0);
            EventBus.getDefault().removeStickyEvent(SelectTabEvent.class);
        }
    }

    /** A popup for the home tab alone, handed over while the home tab shows, is shown. */
    @Test
    public void homeTabPopupShowsWhileTheHomeTabShows() throws Exception {
        AQbankMainActivity activity = (mainScreen = MainScreen.open()).get();
        PuwManager.getInstance().allowShow();
        DialogFragment popup = new DialogFragment();
        try {
            PuwManager.getInstance().addDialogFragment(activity.getSupportFragmentManager(), popup, "home-tab-popup",
                    -10000, ManagedPopup.DisplayScope.HOME_FRAGMENT);
            idleUntil(popup::isAdded);
            assertTrue(popup.isAdded());
        } finally {
            PuwManager.getInstance().removeDialogFragment("home-tab-popup", true);
        }
    }

    /**
     * The exam type's mock tip (seed: mock exam 801 and estimate 802 open, each with its own picture): once the
     * update offer and the mock's tip are closed, the estimate's tip shows the estimate's picture, not the mock's.
     */
    @Test
    public void estimateTipShowsTheEstimatesOwnPicture() throws Exception {
        // popups earlier main screens left in the queue (the queue and its check timer outlive them)
        PuwManager.getInstance().allowShow();
        ReflectionHelpers.<java.util.List<?>>getField(PuwManager.getInstance(), "queue").clear();
        ReflectionHelpers.setField(PuwManager.getInstance(), "lastShown", null);
        ReflectionHelpers.callInstanceMethod(PuwManager.getInstance(), "cancelTimer");
        AQbankMainActivity activity = (mainScreen = MainScreen.openThroughPickers(0)).get();
        androidx.fragment.app.FragmentManager fragments = activity.getSupportFragmentManager();
        android.widget.ImageView[] tips = new android.widget.ImageView[2];
        for (int i = 0; i < 2; i++) {
            String tag = i == 0 ? "801" : "802";
            int at = i;
            idleUntil(() -> {
                Dialog update = shownDialogWith(com.evdanix.onlineconfig.R.id.online_tv_title);
                if (update != null) {
                    update.dismiss();
                }
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
                DialogFragment tip = (DialogFragment) fragments.findFragmentByTag(tag);
                return tip != null && tip.getView() != null
                        && (tips[at] = tip.getView().findViewById(R.id.aqbank_mock_tip_iv)).getDrawable() != null;
            });
            tips[at].getRootView().findViewById(R.id.aqbank_mock_tip_close).performClick();
        }
        int mockColour = ((android.graphics.drawable.BitmapDrawable) tips[0].getDrawable()).getBitmap().getPixel(1, 1);
        int estimateColour = ((android.graphics.drawable.BitmapDrawable) tips[1].getDrawable()).getBitmap().getPixel(1, 1);
        assertTrue(mockColour != estimateColour);
    }

    /** Once the main screen is closed, a consult tip is no longer counted by it. */
    @Test
    public void closedMainScreenNoLongerCountsConsultTips() throws Exception {
        AQbankMainActivity activity = (mainScreen = MainScreen.open()).get();
        mainScreen.pause().stop().destroy();
        mainScreen = null;
        int unread = ChatNotificationHelper.getXiaonengUnreadCount();
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcastSync(
                new Intent(ChatNotificationHelper.buildActionName(".livingsdk.action.xntips")));
        assertEquals(unread, ChatNotificationHelper.getXiaonengUnreadCount());
    }
}
