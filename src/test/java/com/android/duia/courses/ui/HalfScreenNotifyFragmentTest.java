/*
 * Signs user 1001 in against the stub server, opens the main screen through its pickers, switches
 * to the course tab and back to home, and waits for the home tab's child fragment manager to hold
 * the half-screen sheet with a view. The first test reads the suggested course, taps 换一个 for the
 * next one, then taps 立即购买 and expects a PayWebActivity whose url holds the course page. The
 * second test recreates the activity and expects the sheet back with the first course. The
 * suggestion's loaded flag and data live in the companion object, so leave resets them after each
 * test.
 */
package com.android.duia.courses.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.duia.courses.R;
import com.evdanix.qbank.MainScreen;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pay.webview.PayWebActivity;

/**
 * The half-screen course suggestion, as a signed-in user meets it going from the course tab back
 * to the home tab: it shows the first suggested course of the exam type, and 换一个 the next; its
 * 立即购买 opens that course's goods page.
 */
@RunWith(RobolectricTestRunner.class)
public class HalfScreenNotifyFragmentTest extends ServerTest {

    /**
     * Kept in a field so leave can tear the screen down after a failed assertion; it stays null if
     * the test failed before opening it.
     */
    private ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void leave() {
        if (mainScreen != null) {
            // Pause, stop, destroy follows the lifecycle order the controller expects.
            mainScreen.pause().stop().destroy();
        }
        // the suggestion's state is the process's
        HalfScreenNotifyFragment.Companion.setSuggestLoaded(false);
        HalfScreenNotifyFragment.Companion.getSuggestData().clear();
        // Signing out comes after the screen is destroyed and the suggestion state is reset.
        signOut1001();
    }

    @Test
    public void courseTabThenHomeShowsTheSuggestedCourses() throws Exception {
        signIn1001();
        AQbankMainActivity main = (mainScreen = MainScreen.openThroughPickers(0)).get();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_course).performClick();
        // Lets the course tab's pending work finish before the switch back to home, where the
        // sheet is expected.
        idle();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_home).performClick();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tag_tab_home");
        // A one-element array lets the lambda store the fragment it finds, since a lambda can only
        // capture effectively final locals.
        HalfScreenNotifyFragment[] sheet = new HalfScreenNotifyFragment[1];
        // Waits until the sheet is attached and has created its view; before that, getView is
        // null.
        idleUntil(() -> (sheet[0] = (HalfScreenNotifyFragment) home.getChildFragmentManager()
                .findFragmentByTag("half_screen_notify")) != null && sheet[0].getView() != null);

        View view = sheet[0].getView();
        assertTrue(sheet[0].getDialog().isShowing() && view.isShown());
        TextView title = view.findViewById(R.id.ssx_course_tv_item_special_title);
        assertEquals("经济法基础专项课", title.getText().toString());
        TextView next = view.findViewById(R.id.ssx_course_tv_dialog_notify_next);
        assertEquals("换一个", next.getText().toString());
        // The title changes in place without an idle, so the next course is already held by the
        // sheet.
        next.performClick();
        assertEquals("会计分录专项课", title.getText().toString());
        TextView buy = view.findViewById(R.id.ssx_course_tv_dialog_notify_jump2pay);
        assertEquals("立即购买", buy.getText().toString());

        // Clearing first makes next() return the page opened by this click rather than an earlier
        // start.
        StartedActivities.clear();
        buy.performClick();
        Intent[] page = new Intent[1];
        idleUntil(() -> (page[0] = StartedActivities.next()) != null);
        assertEquals(PayWebActivity.class.getName(), page[0].getComponent().getClassName());
        // The url is the failure message, so a mismatch shows the actual address.
        assertTrue(page[0].getStringExtra("url"), page[0].getStringExtra("url").contains("/c/9503.html"));
    }

    @Test
    public void aRotationKeepsTheSuggestionShown() throws Exception {
        signIn1001();
        AQbankMainActivity main = (mainScreen = MainScreen.openThroughPickers(0)).get();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_course).performClick();
        idle();
        main.findViewById(com.evdanix.qbankapp.appqbank.R.id.aqbank_main_tab_ll_home).performClick();
        idleUntil(() -> sheetOf(mainScreen.get()) != null && sheetOf(mainScreen.get()).getView() != null);

        // After recreate, the old activity and its fragments are gone, so the sheet is looked up
        // again on the new activity.
        mainScreen.recreate();
        HalfScreenNotifyFragment[] sheet = new HalfScreenNotifyFragment[1];
        idleUntil(() -> (sheet[0] = sheetOf(mainScreen.get())) != null && sheet[0].getView() != null);

        TextView title = sheet[0].getView().findViewById(R.id.ssx_course_tv_item_special_title);
        assertEquals("经济法基础专项课", title.getText().toString());
    }

    /**
     * Returns null while the home tab is not attached, otherwise whatever the home tab's child
     * manager holds under the sheet's tag, which may be null.
     */
    private static HalfScreenNotifyFragment sheetOf(AQbankMainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tag_tab_home");
        return home == null ? null
                : (HalfScreenNotifyFragment) home.getChildFragmentManager().findFragmentByTag("half_screen_notify");
    }
}
