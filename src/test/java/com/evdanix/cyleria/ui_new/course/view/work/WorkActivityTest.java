package com.evdanix.cyleria.ui_new.course.view.work;

import static com.evdanix.cyleria.ui_new.course.view.course.CourseActivityTest.lessonNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.CommonUtils2;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import pay.webview.PayWebActivity;
import tormevel.chapter.ChapterCourseAdapter;

/**
 * Homework as the class home's homework entry opens it: of the class's lessons from the server only
 * those with a homework paper are listed, by chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest extends ServerTest {

    private ActivityController<WorkActivity> screen;

    @After
    public void signOut() {
        // the screen leaves the app's event bus, as when the user goes back
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void listsTheLessonsWithHomework() throws Exception {
        ViewPager pager = openWithLessons(signInToRunningClass());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("会计的概念与目标", "会计要素"), lessonNames(pager));
    }

    /**
     * An AI homework first listed as not uploaded (no exam points yet) and then done: once the list
     * is loaded again, its row offers the review with the play button shown.
     */
    @Test
    public void doneAiHomeworkShowsThePlayButtonAgain() throws Exception {
        ViewPager pager = openWithLessons(signInToRunningClass());
        WorkActivity activity = screen.get();

        // the chapters handed to the screen again, as the presenter does on each load
        List<ChapterBean> chapters = CommonUtils2.deepCopyList(activity.chapters);
        CourseBean lesson = chapters.get(0).getCourseList().get(0);
        lesson.setAiStatus(1);
        activity.showChapters(chapters, 1);
        idleUntil(() -> "未上传".equals(classType(pager)));
        lesson.setExamPointsNum(2);
        lesson.setDoTestPaperId("up-1");
        lesson.setHomeworkStatus(3);
        lesson.setAccuracy("80");
        activity.showChapters(chapters, 1);
        idleUntil(() -> "作业解析".equals(classType(pager)));

        assertEquals("作业解析", classType(pager));
        assertEquals(View.VISIBLE, firstRow(pager).findViewById(R.id.rl_play).getVisibility());
    }

    /**
     * A chapter the student has not bought starts with the upgrade row, and a tap on it opens the upgrade page.
     * (The homework list marks the chapters it keeps bought, so the chapter is handed to the first page's list.)
     */
    @Test
    public void upgradeRowOfAnUnboughtChapterOpensTheUpgradePage() throws Exception {
        ClassListBean bean = signInToRunningClass();
        TormeVelFrameHelper.getInstance().setWorkLists(new ArrayList<>(Collections.singletonList(bean)));
        TormeVelFrameHelper.getInstance().setClassLists();
        ViewPager pager = openWithLessons(bean);
        WorkActivity activity = screen.get();

        RecyclerView lessons = (RecyclerView) firstRow(pager).getParent();
        ChapterBean unbought = CommonUtils2.deepCopyList(activity.chapters).get(0);
        unbought.setChapterIsBuy(false);
        ((ChapterCourseAdapter) lessons.getAdapter()).updateChapter(unbought);
        idleUntil(() -> firstRow(pager) != null && firstRow(pager).findViewById(R.id.rl_upgrade) != null);
        firstRow(pager).performClick();

        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertNotNull(upgrade);
        assertEquals(PayWebActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("8", upgrade.getStringExtra("urlType"));
    }

    /** Opens the homework screen for the class and waits until its two lessons are listed. */
    private ViewPager openWithLessons(ClassListBean bean) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class);
        intent.putExtra("classBean", bean);
        screen = Robolectric.buildActivity(WorkActivity.class, intent).setup();
        ViewPager pager = screen.get().findViewById(R.id.moretab_viewPager);
        // the chapters come first, then the homework and progress of their lessons are merged in
        idleUntil(() -> StubServer.get().lastRequest("classes/getClassHomeWorkAndStudyProgress") != null);
        idleUntil(() -> lessonNames(pager).size() == 2);
        return pager;
    }

    /** The first lesson row of the first chapter page, or null while it is not laid out. */
    private static View firstRow(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            RecyclerView lessons = page.findViewById(R.id.recycle_view);
            if (lessons != null && ReflectionHelpers.<Integer>getField(page.getLayoutParams(), "position") == 0) {
                RecyclerView.ViewHolder row = lessons.findViewHolderForAdapterPosition(0);
                return row == null ? null : row.itemView;
            }
        }
        return null;
    }

    private static String classType(ViewPager pager) {
        View row = firstRow(pager);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_class_type)).getText().toString();
    }
}
