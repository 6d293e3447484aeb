package com.evdanix.qbankapp.appqbank.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.MainScreen;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseLeftFragment;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.popup.FragmentPuw;
import app.popup.ManagedPopup;
import app.popup.PuwManager;
import common.CourseHelper;

/**
 * The course tab's mini-program sheet: a signed-in user without a consultant books an open class
 * on the class-package page; the sheet comes through the popup queue, its body asks for the guide
 * mini program (no WeChat here: the app says so) and its close icon closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class YYGhsWxMiniDialogTest extends ServerTest {

    private ActivityController<AQbankMainActivity> mainScreen;

    /**
     * The popup queue is one for the process: the popups earlier main screens showed or queued are
     * taken off it as the main screen takes off a popup it no longer wants (removeDialogFragment),
     * and popups are allowed again as after the update offer is closed.
     */
    @Before
    public void takeEarlierPopupsOffTheQueue() {
        PuwManager manager = PuwManager.getInstance();
        manager.allowShow();
        // its check timer ran on an earlier test's main looper, whose messages are gone: a timer
        // that no longer ticks would keep the queue from starting a new one
        ReflectionHelpers.callInstanceMethod(manager, "cancelTimer");
        ManagedPopup last = ReflectionHelpers.getField(manager, "lastShown");
        if (last instanceof FragmentPuw) {
            try {
                manager.removeDialogFragment(((FragmentPuw) last).tag, true);
            } catch (IllegalStateException gone) {
                // its screen is gone: dismissing it has marked it closed, the queue drops it next time
            }
        }
        List<ManagedPopup> queued = new ArrayList<>(ReflectionHelpers.<List<ManagedPopup>>getField(manager, "queue"));
        for (ManagedPopup popup : queued) {
            if (popup instanceof FragmentPuw) {
                manager.removeDialogFragment(((FragmentPuw) popup).tag, false);
            }
        }
    }

    @After
    public void leave() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        signOut1001();
    }

    /** The user closes the main screen's own popups (update offer, mock tip) and waits for the next check. */
    private static void closeOtherPopups(AQbankMainActivity activity) {
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing()) {
                shown.dismiss();
            }
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    /** The list row of the first open class not yet started (state 0), or -1. */
    private static int bookableRow(RecyclerView list) {
        List<Object> rows = list.getAdapter() == null ? null : ReflectionHelpers.getField(list.getAdapter(), "dataList");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (rows.get(i) instanceof OpenClassesEntity && ((OpenClassesEntity) rows.get(i)).getStates() == 0) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void bookingAnOpenClassOffersTheMiniProgramSheet() throws Exception {
        signIn1001();
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        // open class 802 begins at the day's end: a class of today not yet begun, whatever the hour of the run
        StubServer.get().store().byId("openLives", 802).addProperty("startTime", "24:00");
        StubServer.get().store().byId("openLives", 802).addProperty("endTime", "24:00");
        mainScreen = MainScreen.open();
        AQbankMainActivity activity = mainScreen.get();
        activity.findViewById(R.id.aqbank_main_tab_ll_course).performClick();
        FragmentManager[] courseFm = new FragmentManager[1];
        AQbankCourseLeftFragment[] left = new AQbankCourseLeftFragment[1];
        idleUntil(() -> {
            Fragment course = activity.getSupportFragmentManager().findFragmentByTag("tag_tab_course");
            for (Fragment f : course.getChildFragmentManager().getFragments()) {
                if (f instanceof AQbankCourseLeftFragment) {
                    left[0] = (AQbankCourseLeftFragment) f;
                    courseFm[0] = course.getChildFragmentManager();
                }
            }
            return left[0] != null && left[0].getView() != null;
        });
        RecyclerView list = left[0].getView().findViewById(R.id.rlv_course_left);
        // the open classes and the pass-guarantee classes load apart: wait for a bookable open class's row
        int[] found = {-1};
        idleUntil(() -> (found[0] = bookableRow(list)) >= 0);
        int row = found[0];
        list.scrollToPosition(row);
        int at = row;
        idleUntil(() -> list.findViewHolderForAdapterPosition(at) != null);
        // once today's class has begun, the only one not started is the one the user booked: cancelled first
        OpenClassesEntity open = ReflectionHelpers.<List<OpenClassesEntity>>getField(list.getAdapter(), "dataList").get(row);
        if (open.getState() == 1) {
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_open_course_state).performClick();
            idleUntil(() -> open.getState() == 0 && list.findViewHolderForAdapterPosition(at) != null);
        }
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_open_course_state).performClick();

        idleUntil(() -> StubServer.get().lastRequest("wxMini/queryAdvisory") != null);
        Fragment[] sheet = new Fragment[1];
        idleUntil(() -> {
            for (Fragment f : courseFm[0].getFragments()) {
                if (f instanceof YYGhsWxMiniDialog && f.getView() != null) {
                    sheet[0] = f;
                }
            }
            if (sheet[0] == null) {
                closeOtherPopups(activity);
            }
            return sheet[0] != null;
        });
        assertTrue("no sheet", sheet[0] != null);
        sheet[0].getView().findViewById(R.id.cl_dialog).performClick();
        idleUntil(() -> "下载微信后可跳转".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast(), "下载微信后可跳转".equals(ShadowToast.getTextOfLatestToast()));
        sheet[0].getView().findViewById(R.id.iv_close).performClick();
        idleUntil(() -> !sheet[0].isAdded());
        assertTrue(!sheet[0].isAdded());
    }
}
