/*
 * Drives the wrong-question list from the homework page. WorkActivity opens for a running class,
 * its wrong-questions entry is clicked, and the started intent opens QbankListActivity against the
 * stub server. The first test reads the chapter list and the request's mold parameter. The second
 * test opens a lesson's wrong questions in QbankAnswerActivity, removes them one at a time and
 * checks that the list ends up empty. The second test edits stored paper 1003-901-1, so signOut
 * closes the homework page and puts the paper back after each test.
 */
package com.evdanix.cyleria.ui_new.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.LanleRexBeam;
import com.evdanix.cyleria.ui_new.course.view.work.WorkActivity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The homework's wrong-question list as the homework page's "wrong questions" entry opens it: the
 * lessons whose submitted homework has wrong answers come from the server, by chapter, with the count.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankListActivityTest extends ServerTest {

    /**
     * Kept in a field so that signOut can take the homework page through pause, stop and destroy
     * after either test.
     */
    private ActivityController<WorkActivity> homework;

    @After
    public void signOut() {
        if (homework != null) {
            homework.pause().stop().destroy();
        }
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        // Drops the "removed" property and sets answer 5002 back to A,B,D, so the next test starts
        // from the same paper 1003-901-1 whatever this one changed.
        StubServer.get().store().find("qbankUserPapers", "userPaperId", "1003-901-1").remove("removed");
        StubServer.get().store().find("qbankUserPapers", "userPaperId", "1003-901-1").getAsJsonObject("answers").addProperty("5002", "A,B,D");
    }

    @Test
    public void wrongQuestionsOfTheSubmittedHomework() throws Exception {
        ClassListBean bean = signInToRunningClass();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WorkActivity.class);
        intent.putExtra("classBean", bean);
        homework = Robolectric.buildActivity(WorkActivity.class, intent).setup();
        // The entry view exists only once the page has loaded, so the looper runs until it appears
        // before it is clicked.
        idleUntil(() -> homework.get().findViewById(R.id.rl_wdct) != null);
        homework.get().findViewById(R.id.rl_wdct).performClick();
        Intent wrong = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankListActivity.class.getName(), wrong.getComponent().getClassName());

        QbankListActivity activity = Robolectric.buildActivity(QbankListActivity.class, wrong).setup().get();
        idleUntil(() -> StubServer.get().lastRequest("classes/getWrokCollect") != null);
        // The list asks the server for its wrong questions with mold CT.
        assertEquals("CT", StubServer.get().lastRequest("classes/getWrokCollect").param("mold"));
        RecyclerView list = activity.findViewById(R.id.class_qbank_list_recyclerview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        BaseQuickAdapter<?, ?> chapters = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // One chapter comes back, with a work number of 1 and its first lesson listed by name.
        assertEquals(1, chapters.getData().size());
        LanleRexBeam chapter = (LanleRexBeam) chapters.getData().get(0);
        assertEquals("第一章 会计概述", chapter.getChapterName());
        assertEquals(1L, chapter.getWorkNumber());
        assertEquals("会计的概念与目标", chapter.getCourseList().get(0).getCourseName());
    }

    /**
     * A lesson's row shows its count of wrong questions; a wrong question removed on the answer screen
     * ("学会了", 确认) leaves the lesson, which shows the other; with none left the lesson goes.
     */
    @Test
    public void removedWrongQuestionLeavesTheList() throws Exception {
        // With answer 5002 set to A, the lesson holds two wrong questions, 5002 and 5003. That is
        // why its row shows 2 and why only 5003 is left after the first removal.
        StubServer.get().store().find("qbankUserPapers", "userPaperId", "1003-901-1").getAsJsonObject("answers").addProperty("5002", "A");
        homework = Robolectric.buildActivity(WorkActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class)
                .putExtra("classBean", signInToRunningClass())).setup();
        idleUntil(() -> homework.get().findViewById(R.id.rl_wdct) != null);
        // Clearing StartedActivities before each click makes next return the intent that this
        // click started, not an earlier one.
        StartedActivities.clear();
        homework.get().findViewById(R.id.rl_wdct).performClick();
        Intent wrong = StartedActivities.next();
        QbankListActivity activity = Robolectric.buildActivity(QbankListActivity.class, wrong).setup().get();
        RecyclerView list = activity.findViewById(R.id.class_qbank_list_recyclerview);
        idleUntil(() -> list.getChildCount() > 0);
        // Clicking the chapter row shows its lessons in a nested list, which is laid out before
        // its children are read.
        list.getChildAt(0).performClick();
        RecyclerView courses = list.getChildAt(0).findViewById(R.id.class_qbank_list_chapter_course);
        layOut(list);
        idleUntil(() -> courses.getChildCount() > 0);
        assertEquals("2", ((TextView) courses.getChildAt(0).findViewById(R.id.class_qbank_list_chapter_num)).getText().toString());
        StartedActivities.clear();
        courses.getChildAt(0).performClick();
        Intent lesson = StartedActivities.next();
        // The first removal sends titles/save for paper 901 with title 5002.
        removeShownQuestion(openLesson(lesson));
        assertEquals("901", StubServer.get().lastRequest("titles/save").param("id"));
        assertEquals("5002", StubServer.get().lastRequest("titles/save").param("titleId"));
        // Reopening the same lesson intent gives a paper that now holds one question, 5003.
        // Removing it empties the lesson.
        QbankAnswerActivity left = openLesson(lesson);
        assertEquals(1, left.mViewModel.getPaper().getTotalCount());
        assertEquals(5003, left.mViewModel.getTitle(0).getTitleId());
        removeShownQuestion(left);

        // A new list page built from the same intent shows the empty text once both questions are
        // gone.
        QbankListActivity again = Robolectric.buildActivity(QbankListActivity.class, wrong).setup().get();
        TextView info = again.findViewById(R.id.class_qbank_list_error_info);
        idleUntil(() -> "暂无错题".equals(info.getText().toString()));
        assertEquals("暂无错题", info.getText().toString());
    }

    /**
     * The looper runs until the answer view model reports that it has finished loading.
     */
    private QbankAnswerActivity openLesson(Intent lesson) throws Exception {
        QbankAnswerActivity answer = Robolectric.buildActivity(QbankAnswerActivity.class, lesson).setup().get();
        idleUntil(() -> answer.mViewModel.isDone());
        return answer;
    }

    /** Removes the question shown (the remove icon, 确认) and leaves the answer screen. */
    private void removeShownQuestion(QbankAnswerActivity answer) throws Exception {
        // The last titles/save request is kept, so the wait below ends only when lastRequest
        // returns a different request object, meaning a new save went out.
        com.evdanix.stubserver.Request saved = StubServer.get().lastRequest("titles/save");
        answer.findViewById(com.evdanix.qbank.R.id.qbank_title_iv_remove).performClick();
        idleUntil(() -> shownDialogWith(com.evdanix.qbank.R.id.qbank_dialog_common_right_tv) != null);
        shownDialogWith(com.evdanix.qbank.R.id.qbank_dialog_common_right_tv).findViewById(com.evdanix.qbank.R.id.qbank_dialog_common_right_tv).performClick();
        idleUntil(() -> StubServer.get().lastRequest("titles/save") != saved);
        // Closes the answer screen, so the next openLesson builds a fresh one.
        answer.finish();
    }
}
