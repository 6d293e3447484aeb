/*
 * Opens LearnReportActivity for the signed-in running class and checks three things. The homework
 * tab lists the one graded homework. The question bank tab shows an error when there is no network
 * and no cache. The adapter's status text for a finished timed paper shows a zero score. The
 * screen controller is kept so that signOut can destroy the activity before it clears the user.
 */
package com.evdanix.cyleria.ui_new.report.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ClassLearnHWorkBean;
import com.evdanix.cyleria.entity.ClassLearnTkuBean;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.qbank_transfer.SceneConstants;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.tormevel.ui.LearnListAdapter;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The learning report of a class: its homework tab lists the user's submitted homework of the class
 * with the accuracy the server graded.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnReportActivityTest extends ServerTest {

    /**
     * This stays null in the test that builds no screen, because each test runs on a new instance.
     */
    private ActivityController<LearnReportActivity> screen;

    @After
    public void signOut() {
        // the screen leaves the app's event bus, as when the user goes back
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void homeworkTabListsTheSubmittedHomework() throws Exception {
        ClassListBean bean = signInToRunningClass();
        // the intent the course list's progress header builds (CourseFragment.openLearnReport); the
        // header shows only for a sku that has both question bank and video, which this app's sku
        // settings do not give
        Intent report = new Intent(RuntimeEnvironment.getApplication(), LearnReportActivity.class);
        report.putExtra("classBean", bean);
        screen = Robolectric.buildActivity(LearnReportActivity.class, report).setup();
        LearnReportActivity activity = screen.get();
        ViewPager pager = activity.findViewById(R.id.ai_report_moretab_viewPager);
        // The homework list is read from the pager's child at index 1. The wait needs that page to
        // exist and its list adapter to hold at least one row.
        idleUntil(() -> pager.getChildCount() > 1
                && ((RecyclerView) pager.getChildAt(1).findViewById(R.id.ai_report_rc_list)).getAdapter() != null
                && ((RecyclerView) pager.getChildAt(1).findViewById(R.id.ai_report_rc_list)).getAdapter().getItemCount() > 0);
        LearnListAdapter homework = (LearnListAdapter) ((RecyclerView) pager.getChildAt(1).findViewById(R.id.ai_report_rc_list)).getAdapter();
        assertEquals(1, homework.getItemCount());
        ClassLearnHWorkBean done = (ClassLearnHWorkBean) homework.getList().get(0);
        assertEquals("会计的概念与目标", done.getCourseName());
        // The accuracy is a percentage with two decimals, so 66.67 is compared within 0.001.
        assertEquals(66.67, done.getAccuracy(), 0.001);
    }

    /** Offline with no saved answer, the question bank tab shows the network error. */
    @Test
    public void questionBankTabOfflineWithoutCacheShowsTheError() throws Exception {
        ClassListBean bean = signInToRunningClass();
        // The current network info is kept so that the finally block can restore it even if an
        // assertion fails, which leaves later tests online.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        // With no active network, the device looks offline to the screen.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        try {
            Intent report = new Intent(RuntimeEnvironment.getApplication(), LearnReportActivity.class);
            report.putExtra("classBean", bean);
            screen = Robolectric.buildActivity(LearnReportActivity.class, report).setup();
            idle();
            LearnReportFragment bank = null;
            // The question bank tab is found by its tab index among the fragments, not by its
            // pager position. If no fragment matches, bank stays null and the wait below throws.
            for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof LearnReportFragment && ((LearnReportFragment) f).getTabIndex() == 3) {
                    bank = (LearnReportFragment) f;
                }
            }
            // A final copy, so the lambda can use it.
            LearnReportFragment tab = bank;
            idleUntil(() -> tab.progressLoading.isError());
            assertTrue(tab.progressLoading.isError());
        } finally {
            shadowOf(connectivity()).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void aFinishedTimedPaperScoredZeroShowsItsScore() {
        ClassLearnTkuBean paper = new ClassLearnTkuBean();
        // A mock contest paper with status 100 and a score of "0" must still show its score, as
        // 得分0分.
        paper.setPaperType(SceneConstants.codes.getMockContest());
        paper.setDoStatus(100);
        paper.setUserScore("0");
        assertEquals("得分0分", new LearnListAdapter().buildPaperStatusText(paper));
    }
}
