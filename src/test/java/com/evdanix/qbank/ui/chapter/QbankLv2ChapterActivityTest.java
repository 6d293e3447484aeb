/*
 * Calls QbankTransferHelper.goLv2Chapter from a bare FragmentActivity with chapter 101, then polls
 * StartedActivities until the chapter activity's intent appears and checks its chapterId extra. It
 * builds that activity and waits for paper rows, then checks that the papers request carried
 * chapter id 101. The first row's texts come from QbankPSCListActivityTest.texts. Tapping that
 * row's begin button must start an activity in a report package.
 */
package com.evdanix.qbank.ui.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.ui.list.QbankPSCListActivityTest;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.CourseHelper;

/**
 * The second-level chapter page as other modules open it (QbankTransferHelper.goLv2Chapter over the
 * question bank's request bus): the chapter's papers come from the server stand-in; a handed-in
 * paper opens its report.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankLv2ChapterActivityTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void chapterPapersAndAHandedInPaperOpensItsReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
        // A plain FragmentActivity is the only host the helper needs here; no real calling module
        // is built.
        FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StartedActivities.clear();
        QbankTransferHelper.goLv2Chapter(owner, 101L);
        Intent[] start = new Intent[1];
        // The chapter intent does not appear right away, so it is polled rather than read once.
        idleUntil(() -> (start[0] = StartedActivities.next()) != null);
        assertNotNull(start[0]);
        assertEquals(QbankLv2ChapterActivity.class.getName(), start[0].getComponent().getClassName());
        assertEquals(101L, start[0].getLongExtra("chapterId", -1));

        QbankLv2ChapterActivity activity = Robolectric.buildActivity(QbankLv2ChapterActivity.class, start[0]).setup().get();
        RecyclerView papers = activity.findViewById(R.id.qbank_rc_chapter_test_lev2);
        // Rows appear only after the papers response is bound, so the test waits for the first
        // child.
        idleUntil(() -> papers.getChildCount() > 0);
        assertEquals("101", StubServer.get().lastRequest("papers/chapters").param("chapterId"));
        String row = QbankPSCListActivityTest.texts(papers.getChildAt(0));
        // Each expected text is matched together with the '|' that follows it in texts' output;
        // "查看报告" on the row marks the paper as handed in.
        assertTrue(row, row.contains("第一章 会计概述 章节练习|") && row.contains("查看报告|"));

        StartedActivities.clear();
        View begin = papers.getChildAt(0).findViewById(R.id.qbank_tv_begin_btn);
        // On a handed-in paper the begin button opens its report, and the intent is read at once,
        // with no wait.
        begin.performClick();
        Intent report = StartedActivities.next();
        assertNotNull(report);
        // Only the ".report." part of the package is checked, not a single report class.
        assertTrue(report.getComponent().getClassName(), report.getComponent().getClassName().contains(".report."));
    }
}
